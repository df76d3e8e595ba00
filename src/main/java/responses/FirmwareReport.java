/*
 * An immutable holder of a firmware string for FirmwareResponse; the text is stored unchanged and
 * may be null.
 */
package responses;

import com.telvebex.device.library.response.interfaces.FirmwareResponse;

public final class FirmwareReport implements FirmwareResponse {

  public final String firmware;

  public FirmwareReport(String firmware) {
    this.firmware = firmware;
  }

  @Override
  public String getFirmware() {
    return firmware;
  }
}
