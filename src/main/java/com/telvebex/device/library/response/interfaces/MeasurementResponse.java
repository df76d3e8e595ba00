/*
 * Exposes one measurement result: its validity, error text, force values, width and floor.
 */
package com.telvebex.device.library.response.interfaces;

public interface MeasurementResponse {
    String getErrorMessage();
    double getFloor();
    double getGForce();
    boolean getIsValidMeasurement();
    double getKGForce();
    double getRawGForce();
    double getWidth();
}
