/*
 * Exposes the serial number text read from the device.
 */
package com.telvebex.device.library.response.interfaces;

public interface SerialNumberResponse {
    String getSerialNumber();
}
