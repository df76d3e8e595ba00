/*
 * The common contract for a connectable device: address, name, description, type and connection
 * state. Connect may throw a checked exception.
 */
package com.telvebex.device.library.bluetooth.interfaces;

import com.telvebex.device.library.enums.ConnectionStatus;
import com.telvebex.device.library.enums.DeviceType;

public interface WelDevice {

	public String getAddress();
	public String getDescription();
	public ConnectionStatus getConnectionStatus();
	public DeviceType getDeviceType();
	public String getName();
	public void connect() throws Exception;
	public void disconnect();
}
