/*
 * An immutable pair of battery charge state and percentage, readable through the public final
 * fields or the BatteryResponse getters.
 */
package responses;

import com.telvebex.device.library.enums.BatteryState;
import com.telvebex.device.library.response.interfaces.BatteryResponse;

public final class BatteryReport implements BatteryResponse {

  public final BatteryState batteryState;
  /**
   * Stored as given; the constructor does not check that it lies between 0 and 100.
   */
  public final int batteryPercentage;

  public BatteryReport(BatteryState batteryState, int batteryPercentage) {
    this.batteryState = batteryState;
    this.batteryPercentage = batteryPercentage;
  }

  @Override
  public int getBatteryPercentage() {
    return batteryPercentage;
  }

  @Override
  public BatteryState getBatteryState() {
    return batteryState;
  }
}
