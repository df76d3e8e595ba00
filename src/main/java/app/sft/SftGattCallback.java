/*
 * Sets up a new connection for SftBleManager: service discovery caches the two characteristics,
 * initialize queues MTU, PHY and notification setup and then asks for the firmware version, and
 * disconnection clears the cached state. The BLE library calls isRequiredServiceSupported before
 * initialize, so the characteristics are available when initialize uses them.
 */
package app.sft;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telvebex.device.library.enums.UUIDCommands;

import no.nordicsemi.android.ble.RequestQueue;

public final class SftGattCallback extends BaseSftBleManager.GattCallback {
    public final SftBleManager manager;

    public SftGattCallback(SftBleManager manager) {
        this.manager = manager;
    }

    @Override
    public void initialize() {
        // The atomic queue runs the MTU and PHY requests and the rx notification enable back to
        // back; MTU and PHY failures are only logged.
        RequestQueue queue = SftBleManager.beginQueue(manager)
                .add(SftBleManager.requestLargeMtu(manager)
                        .with(this::onMtuChanged)
                        .fail(this::onMtuRequestFailed))
                .add(SftBleManager.requestTwoMbPhy(manager)
                        .fail(this::onPhyRequestFailed));

        queue.add(SftBleManager.enableRxNotifications(manager, manager.rxCharacteristic))
                .done(this::onTargetInitialized)
                .enqueue();

        // Routes every txCharacteristic notification to the manager's onDataReceived, where lines
        // are assembled and parsed.
        SftBleManager.setTxNotificationCallback(manager, manager.txCharacteristic).with(manager);

        SftBleManager.enableTxNotifications(manager, manager.txCharacteristic).enqueue();

        // the signal strength is read but not used
        SftBleManager.readSignalStrength(manager).with((device, rssi) -> {
        }).enqueue();

        // The "v" reply stores the firmware version that battery parsing depends on and makes the
        // manager report READY.
        manager.sendCommand("v");
    }

    @Override
    public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
        BluetoothGattService sftService = gatt.getService(UUIDCommands.SERVICE.value);
        if (sftService != null) {
            manager.rxCharacteristic = sftService.getCharacteristic(UUIDCommands.RX_CHAR.value);
            manager.txCharacteristic = sftService.getCharacteristic(UUIDCommands.TX_CHAR.value);
        }
        // True only when the service and both characteristics exist.
        return sftService != null && manager.rxCharacteristic != null && manager.txCharacteristic != null;
    }

    @Override
    public void onDeviceDisconnected() {
        // Clearing these and firmwareVersion makes the next connection rediscover the
        // characteristics and request the version again.
        manager.rxCharacteristic = null;
        manager.txCharacteristic = null;

        // CLEAR CLIENT DATA
        manager.firmwareVersion = null;
    }

    private void onMtuChanged(@NonNull BluetoothDevice device, int mtu) {
        manager.log(Log.INFO, "MTU set to " + mtu);
    }

    private void onMtuRequestFailed(@NonNull BluetoothDevice device, int status) {
        manager.log(Log.WARN, "Requested MTU not supported: " + status);
    }

    private void onPhyRequestFailed(@NonNull BluetoothDevice device, int status) {
        manager.log(Log.WARN, "Requested PHY not supported: " + status);
    }

    private void onTargetInitialized(@NonNull BluetoothDevice device) {
        manager.log(Log.INFO, "Target initialized");

    }

    @Override
    public void onDeviceReady() {

    }
}
