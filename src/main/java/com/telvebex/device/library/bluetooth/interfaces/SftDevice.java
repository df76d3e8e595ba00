package com.telvebex.device.library.bluetooth.interfaces;

import java.time.LocalDate;

/**
 * An interface representing an SFT device that can take measurements and report its details.
 */
public interface SftDevice extends WelDevice {

    @Override
    public String getName();

    public void readDeviceName();

    public void setDelegate(SftDeviceDelegate deviceDelegate);

    /**
     * These calls return nothing; results can only come back through the SftDeviceDelegate
     * callbacks.
     */
    public void takeMeasurement();

    public void readLastMeasurement();

    public void readSerialNumber();

    public void readBatteryPercentage();

    public void readCheckDate();

    public void writeCheckDate(LocalDate date);

    public void readCalibrationDate();
    public void readFirmwareVersion();
    public void readStats();
}
