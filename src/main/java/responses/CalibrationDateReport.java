/*
 * An immutable holder of one calibration date for CalibrationDateResponse; the constructor accepts
 * null.
 */
package responses;

import com.telvebex.device.library.response.interfaces.CalibrationDateResponse;

import java.time.LocalDate;

public final class CalibrationDateReport implements CalibrationDateResponse {

  public final LocalDate date;

  public CalibrationDateReport(LocalDate date) {
    this.date = date;
  }

  @Override
  public LocalDate getDate() {
    return date;
  }
}
