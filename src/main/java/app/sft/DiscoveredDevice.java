/*
 * Pairs a raw scan result with the device type that ScanResultCallback chose for it, as input for
 * building an SftDeviceImpl.
 */
package app.sft;

import com.telvebex.device.library.enums.DeviceType;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public final class DiscoveredDevice
{
    public DiscoveredDevice(ScanResult result, DeviceType deviceType)
    {
        this.deviceType = deviceType;
        this.scanResult = result;
    }

    public final ScanResult scanResult;
    public final DeviceType deviceType;
}
