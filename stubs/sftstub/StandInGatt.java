// Part of the stand-in SFT device under Robolectric, not product code.
package sftstub;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in plumbing, not product code: Robolectric's GATT shadow with the one thing 4.18.1 lacks,
 * handing each characteristic the app writes to the stand-in SFT device that owns the connection.
 * Registered for all tests by robolectric.properties (shadows=).
 */
@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt {
    @RealObject
    private BluetoothGatt gatt;

    @Override
    public boolean writeIncomingCharacteristic(BluetoothGattCharacteristic characteristic) {
        boolean written = super.writeIncomingCharacteristic(characteristic);
        StandInSft device = StandInSft.inRange.get(gatt.getDevice().getAddress());
        if (written && device != null) {
            device.receive(characteristic.getValue());
        }
        return written;
    }
}
