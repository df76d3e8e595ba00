/*
 * Callbacks through which an SftDevice returns one typed response object per kind of reading.
 * Connection, ready status and log events come from the inherited WelDeviceDelegate methods.
 */
package com.telvebex.device.library.bluetooth.interfaces;

import com.telvebex.device.library.response.interfaces.BatteryResponse;
import com.telvebex.device.library.response.interfaces.CalibrationDateResponse;
import com.telvebex.device.library.response.interfaces.CheckDateResponse;
import com.telvebex.device.library.response.interfaces.DeviceStatsResponse;
import com.telvebex.device.library.response.interfaces.FirmwareResponse;
import com.telvebex.device.library.response.interfaces.MeasurementResponse;
import com.telvebex.device.library.response.interfaces.SerialNumberResponse;

/**
 * The `SftDeviceDelegate` interface receives events from an `SftDevice`.
 */
public interface SftDeviceDelegate extends WelDeviceDelegate {

    /**
     * The response holds a validity flag and an error message next to the force, width and floor
     * values, so check the flag before using the numbers.
     */
    void onMeasurement(MeasurementResponse measurementReport);

    void onSerialNumber(SerialNumberResponse serialNumberReport);

    void onBattery(BatteryResponse batteryReport);

    void onCheckDate(CheckDateResponse checkDateReport);

    void onCalibrationDate(CalibrationDateResponse calibrationDateReport);

    void onFirmware(FirmwareResponse firmwareReport);

    /**
     * The argument holds four integer counters, such as the total measurement count and the power
     * cycles.
     */
    void onDeviceStats(DeviceStatsResponse deviceStatsDto);

}
