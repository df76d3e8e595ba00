/*
 * Translates the BLE library's connection events for one device into ConnectionStatus updates on
 * its SftDeviceImpl, which stores the status and forwards it to the device delegate. Both the
 * connected and ready events map to CONNECTED, so the delegate can receive CONNECTED twice for one
 * connection.
 */
package app.sft;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.telvebex.device.library.enums.ConnectionStatus;
import com.telvebex.device.library.enums.LogType;

import no.nordicsemi.android.ble.observer.ConnectionObserver;

public final class ConnectionStatusObserver implements ConnectionObserver {
    public final SftDeviceImpl owner;

    public ConnectionStatusObserver(SftDeviceImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
        SftDeviceImpl.notifyConnectionStatus(owner, ConnectionStatus.CONNECTING);
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        SftDeviceImpl.notifyConnectionStatus(owner, ConnectionStatus.CONNECTED);
    }

    @Override
    public void onDeviceFailedToConnect(@NonNull BluetoothDevice device, int reason) {
        // The library's reason code is only logged; the status then falls back to DISCONNECTED
        // just as for a normal disconnect.
        owner.logEvent(LogType.DEVICE_CONNECTION_STATUS,"Failed to connect reasonId: " + reason);
        SftDeviceImpl.notifyConnectionStatus(owner, ConnectionStatus.DISCONNECTED);
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
        SftDeviceImpl.notifyConnectionStatus(owner, ConnectionStatus.CONNECTED);
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
        SftDeviceImpl.notifyConnectionStatus(owner, ConnectionStatus.DISCONNECTING);
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device, int reason) {
        SftDeviceImpl.notifyConnectionStatus(owner, ConnectionStatus.DISCONNECTED);
    }
}
