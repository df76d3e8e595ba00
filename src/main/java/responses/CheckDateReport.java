/*
 * An immutable holder of one check date for CheckDateResponse, the same shape as
 * CalibrationDateReport; null is accepted.
 */
package responses;

import com.telvebex.device.library.response.interfaces.CheckDateResponse;

import java.time.LocalDate;

public final class CheckDateReport implements CheckDateResponse {

  public final LocalDate date;

  public CheckDateReport(LocalDate date) {
    this.date = date;
  }

  @Override
  public LocalDate getDate() {
    return date;
  }
}
