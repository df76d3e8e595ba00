/*
 * Represents one discovered device to the app: it records the Bluetooth device and type from the
 * scan, opens a connection through a per-device SftBleManager, and turns each read or write
 * request into a text command sent through that manager. Replies and connection changes reach the
 * app only through the SftDeviceDelegate, so setDelegate must be called before connect. Connection
 * status is updated by ConnectionStatusObserver via notifyConnectionStatus.
 */
package app.sft;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

import com.telvebex.device.library.bluetooth.interfaces.SftDevice;
import com.telvebex.device.library.bluetooth.interfaces.SftDeviceDelegate;
import com.telvebex.device.library.bluetooth.interfaces.WelDevice;
import com.telvebex.device.library.enums.ConnectionStatus;
import com.telvebex.device.library.enums.DeviceType;
import com.telvebex.device.library.enums.LogType;

import java.time.Instant;
import java.time.LocalDate;

import parsing.DateFormats;

public final class SftDeviceImpl implements SftDevice, WelDevice {
    public final BluetoothDevice bluetoothDevice;

    public final Context context;
    public final DeviceType deviceType;
    public ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
    /**
     * Connection attempts wait up to 30000 ms and are retried 3 times with 100 ms between tries.
     */
    public final int timeoutMs = 30000;
    public final int retryCount = 3;
    public final int retryDelayMs = 100;

    /**
     * bleManager marks an active connection and is cleared by disconnect; sftManager keeps the
     * last manager created for an SFT device and is what the command methods use.
     */
    public SftBleManager bleManager;
    public SftBleManager sftManager;

    public SftDeviceDelegate deviceDelegate;

    public SftDeviceImpl(@NonNull Context context, @NonNull DiscoveredDevice discoveredDevice) {
        this.context  = context;
        this.deviceType = discoveredDevice.deviceType;
        this.bluetoothDevice = discoveredDevice.scanResult.getDevice();
    }

    @Override
    public void connect() {

        // veto connect if no delegate set
        if (this.deviceDelegate == null) {
            logEvent(LogType.DEVICE_CONNECTION_STATUS, "Connection refused device delegate not set");
            return;
        }

        // veto connect if already connected
        if (bleManager != null) {
            logEvent(LogType.DEVICE_CONNECTION_STATUS, "Connection refused already connected to device");
            return;
        }

        // Only SFT devices get a manager; since deviceType is final and sftManager is set nowhere
        // else, an SFT_DFU device always leaves it null and is refused below.
        if (deviceType == DeviceType.SFT) {
            sftManager = new SftBleManager(context, deviceDelegate);
        }

        // veto connect if no manager for device type
        bleManager = sftManager;
        if (bleManager == null) {
            logEvent(LogType.DEVICE_CONNECTION_STATUS, "Connection refused unknown device");
            return;
        }

        // Connect for all device types
        bleManager.setConnectionObserver(
                new ConnectionStatusObserver(this)
        );

        // Direct connection without auto-connect, using the timeout and retry settings above.
        bleManager.connect(bluetoothDevice)
                .useAutoConnect(false)
                .timeout(timeoutMs)
                .retry(retryCount, retryDelayMs)
                .enqueue();
    }

    @Override
    public void disconnect() {
        if (bleManager != null) {
            bleManager.disconnect().enqueue();
        }
        // Cleared even when no manager existed, so a later connect builds a new manager.
        bleManager = null;
    }

    @Override
    public void setDelegate(SftDeviceDelegate deviceDelegate) {
        this.deviceDelegate = deviceDelegate;
    }

    public void logEvent(LogType logType, String event) {
        if (deviceDelegate != null) {
            deviceDelegate.onLog(Instant.now(), logType, event);
        }
    }

    /**
     * The status is stored before the delegate is notified, so getConnectionStatus already returns
     * the new value inside the callback.
     */
    public static void notifyConnectionStatus(SftDeviceImpl device, ConnectionStatus connectionStatus) {
        device.connectionStatus = connectionStatus;
        if (device.deviceDelegate != null) {
            device.deviceDelegate.onConnectionStatus(connectionStatus);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return bluetoothDevice.getName();
    }

    @NonNull
    @Override
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    @NonNull
    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

    @NonNull
    @Override
    public String getDescription() {
        return "Soft Fruit Tester";
    }

    @NonNull
    @Override
    public String getAddress() { return bluetoothDevice.getAddress();}

    /**
     * The command methods need a completed connect of an SFT device, since they send through
     * sftManager; replies come back asynchronously through the delegate.
     */
    @Override
    public void readBatteryPercentage() {
        sftManager.sendCommand("b");
    }

    @Override
    public void readDeviceName() {
        sftManager.sendCommand("dn");
    }

    @Override
    public void readFirmwareVersion() {
        sftManager.sendCommand("v");
    }

    @Override
    public void readSerialNumber() {
        sftManager.sendCommand("s");
    }

    @Override
    public void readCalibrationDate() {
        sftManager.sendCommand("d");
    }

    @Override
    public void readCheckDate() {
        sftManager.sendCommand("cd");
    }

    @Override
    public void writeCheckDate(LocalDate checkDate) {
        // The write is followed by a "cd" read so the delegate receives the stored check date via
        // onCheckDate; both go through the manager's queue in that order.
        String dateString = checkDate.format(DateFormats.dateFormat);
        sftManager.sendCommand("CD," + dateString);
        readCheckDate();
    }

    @Override
    public void takeMeasurement() {
        sftManager.sendCommand("go");
    }

    @Override
    public void readLastMeasurement() {
        sftManager.sendCommand("lm");
    }

    @Override
    public void readStats() {
        sftManager.sendCommand("st");
    }

}
