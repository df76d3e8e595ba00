// Stand-in for the SFT (Soft Fruit Tester) device under Robolectric, not product code.
package sftstub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.os.SystemClock;

import com.telvebex.device.library.enums.UUIDCommands;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.robolectric.shadows.ShadowBluetoothGatt;

import parsing.DateFormats;

/**
 * Stand-in for the SFT (Soft Fruit Tester) device, not product code: no machine here has Bluetooth
 * or the device. Under Robolectric's Bluetooth shadows it advertises (name, maker data 5145, the
 * SFT service), accepts the GATT connection (service with RX to write and TX to notify) and
 * answers each command line written to RX on TX, split into notifications of notificationSize
 * bytes, computed from its own state below, which its caller may set.
 */
public final class StandInSft {
    static final Map<String, StandInSft> inRange = new HashMap<>();

    public final String address;
    public String name = "SFT 0001";
    public byte makerDataFirstByte = 0x07;
    public int rssi = -60;
    public int notificationSize = 20;

    public String firmware = "1.0.20";
    public String serialNumber = "SN0001";
    public int batteryLevel = 80;
    public String batteryState = "DISCHARGING";
    public LocalDate calibrationDate = LocalDate.of(2024, 3, 5);
    public LocalDate checkDate = LocalDate.of(2024, 6, 1);
    /** The next measurement: gForce, width, floor, raw gForce; errorText, when set, marks it failed. */
    public double[] reading = {25.0, 3.5, 1.0, 26.0};
    public String errorText;
    public String lastMeasurement = "";
    public int totalMeasurements = 0;
    public int powerCycles = 1;
    public int usbPlugCycles = 0;

    private final StringBuilder line = new StringBuilder();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic tx;

    public StandInSft(String address) {
        this.address = address;
    }

    /** Comes in range: advertises once to running scans and to scans started later. */
    public BluetoothDevice advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        inRange.put(address, this);

        ByteBuffer record = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        record.put(new byte[] {2, 0x01, 0x06, 17, 0x07});
        record.putLong(UUIDCommands.SERVICE.value.getLeastSignificantBits());
        record.putLong(UUIDCommands.SERVICE.value.getMostSignificantBits());
        record.put(new byte[] {4, (byte) 0xFF}).putShort((short) 5145).put(makerDataFirstByte);
        ScanRecord scanRecord = ScanRecord.parseFromBytes(Arrays.copyOf(record.array(), record.position()));
        ScanResult result = new ScanResult(device, 0x1B, 1, 0, 0xFF, 127, rssi, 0, scanRecord,
                SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUIDCommands.SERVICE.value,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = characteristic(UUIDCommands.RX_CHAR,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        tx = characteristic(UUIDCommands.TX_CHAR, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(rx);
        shadow.allowCharacteristicNotification(tx);
        shadow.setRssi(rssi);
        line.setLength(0);
        shadow.notifyConnection(address);
    }

    private static BluetoothGattCharacteristic characteristic(UUIDCommands uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid.value, properties,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUIDCommands.CLIENT_CHARACTERISTIC_CONFIG.value,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        return characteristic;
    }

    /** Bytes written to RX; each complete "command\r\n" line gets its answer. */
    void receive(byte[] bytes) {
        line.append(new String(bytes, StandardCharsets.US_ASCII));
        for (int end; (end = line.indexOf("\r\n")) >= 0; ) {
            String command = line.substring(0, end);
            line.delete(0, end + 2);
            String reply = answer(command);
            if (reply != null) {
                send(reply);
            }
        }
    }

    private String answer(String command) {
        if (command.startsWith("CD,")) {
            checkDate = LocalDate.parse(command.substring(3), DateFormats.dateFormat);
            return null;
        }
        switch (command) {
            case "v":
                return "v," + firmware;
            case "s":
                return "s," + serialNumber;
            case "b":
                if (firmware.contains("1.0.17")) {
                    return "b," + (batteryState.equals("CHARGING") ? "CHARGING" : String.valueOf(batteryLevel));
                }
                return "b," + batteryLevel + "|x|" + batteryState;
            case "d":
                return "d," + calibrationDate.format(DateFormats.dateFormat);
            case "cd":
                return "cd," + checkDate.format(DateFormats.dateFormat);
            case "go":
                StringBuilder values = new StringBuilder();
                for (double value : reading) {
                    values.append(values.length() == 0 ? "" : "|").append(String.format(Locale.ROOT, "%.2f", value));
                }
                lastMeasurement = values + (errorText == null ? "" : "|ERROR:" + errorText);
                totalMeasurements++;
                return "MEASUREMENT:" + lastMeasurement;
            case "lm":
                return "lm," + lastMeasurement;
            case "st":
                return "st," + totalMeasurements + "|0|" + powerCycles + "|" + usbPlugCycles;
            case "dn":
                return "dn," + name;
            default:
                return null;
        }
    }

    /** Sends one line on TX, split into notifications of notificationSize bytes. */
    public void send(String reply) {
        byte[] bytes = (reply + "\r\n").getBytes(StandardCharsets.US_ASCII);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        for (int start = 0; start < bytes.length; start += notificationSize) {
            tx.setValue(Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + notificationSize)));
            app.onCharacteristicChanged(gatt, tx);
        }
    }
}
