/*
 * Exposes the calibration date read from the device as LocalDate.
 */
package com.telvebex.device.library.response.interfaces;

import java.time.LocalDate;

public interface CalibrationDateResponse {
    LocalDate getDate();
}
