/*
 * Exposes the firmware version text reported by the device.
 */
package com.telvebex.device.library.response.interfaces;

public interface FirmwareResponse {
    String getFirmware();
}
