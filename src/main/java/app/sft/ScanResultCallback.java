/*
 * Classifies each scan result into a device type and, on the first sighting of an address, wraps
 * it in an SftDeviceImpl, stores it in the manager's device map and announces it to the manager
 * delegate. Results whose device has no name are ignored.
 */
package app.sft;

import android.Manifest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

import com.telvebex.device.library.enums.DeviceType;
import com.telvebex.device.library.enums.LogType;

import java.time.Instant;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class ScanResultCallback extends ScanCallback {
    public final BleDeviceManager manager;

    public ScanResultCallback(BleDeviceManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    public void onScanResult(int callbackType, ScanResult result) {
        String key = result.getDevice().getAddress();

        @Nullable DiscoveredDevice device = null;

        String name = result.getDevice().getName();
        // An advertisement named exactly "SFT DFU" is typed SFT_DFU; any other name counts as SFT
        // only if manufacturer data under the ID below is present and its first byte equals 0x07,
        // otherwise device stays null and nothing is reported.
        if (name != null) {
            switch (name) {
                case "SFT DFU":
                    device = new DiscoveredDevice(result, DeviceType.SFT_DFU);
                    break;

                default:
                    // magic lookup deviceType
                    byte[] data = result.getScanRecord()
                            .getManufacturerSpecificData(5145);

                    if (data == null || data[0] != 0x07) {
                        break;
                    }
                    Log.d("BLE", "SftBluetoothDeviceAdvertisementEvent");

                    device = new DiscoveredDevice(result, DeviceType.SFT);
            }
        }

        // The containsKey check makes repeated advertisements from a known address a no-op, so the
        // delegate sees each device once until forgetDevice removes it.
        if (device != null && !manager.devices.containsKey(key)) {
            SftDeviceImpl discovered = new SftDeviceImpl(manager.context, device);
            manager.devices.put(key, discovered);
            if (manager.delegate != null) {
                manager.delegate.onSftDeviceFound(discovered);
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        Log.d("BLE", "Scanned Failed");
        if (manager.delegate != null) {
            manager.delegate.onLog(
                    Instant.now(),
                    LogType.MANAGER_SCANNING_STATUS,
                    String.format("Scan failed with error %d", errorCode)
            );
        }
        // Stopping clears the manager's scanning flag, so a later startScan is not refused as
        // already scanning.
        manager.stopScan();
    }
}
