/*
 * Exposes four integer counters parsed from one device stats reply.
 */
package com.telvebex.device.library.response.interfaces;

public interface DeviceStatsResponse {
    int getPowerCycles();
    int getTotalMeasurements();
    int getUnused();
    int getUsbPlugCycles();
}
