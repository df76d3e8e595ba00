/*
 * Scans for nearby devices advertising the service UUID and keeps each discovered one in a map
 * keyed by Bluetooth address, which ScanResultCallback fills as results arrive. The scanning flag
 * is set by startScan and cleared by stopScan, which onScanFailed also calls, so a failed scan can
 * be started again. Progress and refusals go to the optional ManagerDelegate as timestamped log
 * entries rather than exceptions.
 */
package app.sft;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.telvebex.device.library.bluetooth.interfaces.ManagerDelegate;
import com.telvebex.device.library.bluetooth.interfaces.WelDevice;
import com.telvebex.device.library.bluetooth.interfaces.WelManager;
import com.telvebex.device.library.enums.LogType;
import com.telvebex.device.library.enums.UUIDCommands;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
@SuppressLint("MissingPermission")
public final class BleDeviceManager implements WelManager {
    public final Context context;
    public final ManagerDelegate delegate;

    public boolean scanning = false;
    /**
     * Keyed by address; ScanResultCallback adds an entry only for an address not yet present, so
     * each device is reported once until it is forgotten.
     */
    public final HashMap<String, SftDeviceImpl> devices = new HashMap<>();
    /**
     * One callback instance is kept so stopScan can pass the same object that startScan
     * registered.
     */
    public final ScanResultCallback scanCallback = new ScanResultCallback(this);
    public final BluetoothLeScannerCompat scanner;


    public BleDeviceManager(ManagerDelegate managerDelegate, @NonNull Context context) {
        this.delegate = managerDelegate;
        this.context = context;

        this.scanner = BluetoothLeScannerCompat.getScanner();
    }

    /**
     * Removing the entry lets the next scan result from that address create a fresh device and
     * report it again; an unknown address returns without logging.
     */
    @Override
    public void forgetDevice(WelDevice welDevice) {
        String key = welDevice.getAddress();
        if (!devices.containsKey(key)) {
            return;
        }

        devices.remove(key);

        if (this.delegate != null) {
            this.delegate.onLog(
                    Instant.now(),
                    LogType.DEVICE_DISCOVERY_STATUS,
                    String.format("Device %s forgotten", key)
            );
        }
    }

    @Override
    public boolean isEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    @Override
    public boolean isScanning() {
        return this.scanning;
    }

    @Override
    public void startScan() {
        if (scanning) {
            if (this.delegate != null) {
                this.delegate.onLog(Instant.now(), LogType.MANAGER_SCANNING_STATUS, "Already scanning for devices");
            }
            return;
        }

        // Checked after the scanning guard, so a repeated call logs "Already scanning" even if
        // Bluetooth has since been turned off.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (this.delegate != null) {
                this.delegate.onLog(Instant.now(), LogType.MANAGER_ENABLED_STATUS, "Bluetooth not enabled");
            }
            return;
        }

        // Low-latency mode with a report delay of zero delivers each advertisement through
        // onScanResult as it is seen instead of batching results.
        ScanSettings settings = new ScanSettings.Builder()
                .setLegacy(false)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0)
                .setUseHardwareBatchingIfSupported(false).build();
        List<ScanFilter> filters = new ArrayList<>();
        // Only advertisements carrying this service UUID reach the callback; ScanResultCallback
        // narrows them further by name and manufacturer data.
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(UUIDCommands.SERVICE.value)).build());
        scanner.startScan(filters, settings, scanCallback);
        // Set only after the scanner call, so the early returns above leave the flag unchanged.
        this.scanning = true;
        if (this.delegate != null) {
            this.delegate.onLog(Instant.now(), LogType.MANAGER_SCANNING_STATUS, "Scanning started");
        }
    }

    @Override
    public void stopScan() {
        // Runs without a check, so calling it when no scan is active still clears the flag, asks
        // the scanner to stop and logs.
        this.scanning = false;
        scanner.stopScan(scanCallback);
        if (this.delegate != null) {
            this.delegate.onLog(Instant.now(), LogType.MANAGER_SCANNING_STATUS, "Stopped scanning");
        }
    }
}
