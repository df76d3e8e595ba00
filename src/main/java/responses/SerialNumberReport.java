/*
 * An immutable holder of a serial number string for SerialNumberResponse, returned unchanged by
 * both the field and getSerialNumber.
 */
package responses;

import com.telvebex.device.library.response.interfaces.SerialNumberResponse;

public final class SerialNumberReport implements SerialNumberResponse {

  public final String serialNumber;

  public SerialNumberReport(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  @Override
  public String getSerialNumber() {
    return serialNumber;
  }
}
