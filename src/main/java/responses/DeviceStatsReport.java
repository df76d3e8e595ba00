/*
 * An immutable set of four integer device counters, exposed through public final fields and the
 * DeviceStatsResponse getters.
 */
package responses;

import com.telvebex.device.library.response.interfaces.DeviceStatsResponse;

public final class DeviceStatsReport implements DeviceStatsResponse {

  public final int totalMeasurements;
  public final int unused;
  public final int powerCycles;
  public final int usbPlugCycles;

  /**
   * All four arguments are positional ints, so swapping two of them, such as powerCycles and
   * usbPlugCycles, still compiles; pass them as total, unused, power, USB.
   */
  public DeviceStatsReport(
    int totalMeasurements,
    int unused,
    int powerCycles,
    int usbPlugCycles
  ) {
    this.totalMeasurements = totalMeasurements;
    this.unused = unused;
    this.powerCycles = powerCycles;
    this.usbPlugCycles = usbPlugCycles;
  }

  @Override
  public int getPowerCycles() {
    return powerCycles;
  }

  @Override
  public int getTotalMeasurements() {
    return totalMeasurements;
  }

  @Override
  public int getUnused() {
    return unused;
  }

  @Override
  public int getUsbPlugCycles() {
    return usbPlugCycles;
  }
}
