/*
 * Device kinds, each with a fixed integer code from 1 to 5.
 */
package com.telvebex.device.library.enums;

public enum BleDeviceType {
    SFT(1),
    FDM(2),
    /**
     * Sylvac caliper device
     */
    SylvacCaliper(3),
    /**
     * Microtech caliper device
     */
    MicrotechCaliper(4),
    /**
     * DiFluid device
     */
    DiFluid(5);

    private final int value;

    BleDeviceType(int typevalue) {
        value = typevalue;
    }

    /**
     * Returns the assigned code, not the ordinal: SFT has ordinal 0 but value 1.
     */
    public int getValue() {
        return value;
    }
}
