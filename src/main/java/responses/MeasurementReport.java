/*
 * The immutable result of one measurement: a validity flag and an error message next to five
 * double values. Each is readable through a public final field and a MeasurementResponse getter.
 */
package responses;

import com.telvebex.device.library.response.interfaces.MeasurementResponse;

public final class MeasurementReport implements MeasurementResponse {

  public final String errorMessage;
  public final boolean isValidMeasurement;
  public final double kgForce;
  public final double gForce;
  public final double width;
  public final double floor;
  public final double rawGForce;

  /**
   * Five of the seven positional arguments are doubles, so the compiler cannot catch swapped
   * values; pass them in the order kgForce, gForce, width, floor, rawGForce.
   */
  public MeasurementReport(
    String errorMessage,
    boolean isValidMeasurement,
    double kgForce,
    double gForce,
    double width,
    double floor,
    double rawGForce
  ) {
    this.errorMessage = errorMessage;
    this.isValidMeasurement = isValidMeasurement;
    this.kgForce = kgForce;
    this.gForce = gForce;
    this.width = width;
    this.floor = floor;
    this.rawGForce = rawGForce;
  }

  @Override
  public String getErrorMessage() {
    return this.errorMessage;
  }

  @Override
  public double getFloor() {
    return this.floor;
  }

  @Override
  public double getGForce() {
    return this.gForce;
  }

  @Override
  public boolean getIsValidMeasurement() {
    return this.isValidMeasurement;
  }

  /**
   * Getter and field differ in case: getKGForce returns kgForce.
   */
  @Override
  public double getKGForce() {
    return this.kgForce;
  }

  @Override
  public double getRawGForce() {
    return this.rawGForce;
  }

  @Override
  public double getWidth() {
    return this.width;
  }
}
