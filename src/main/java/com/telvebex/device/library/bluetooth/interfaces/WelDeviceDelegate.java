/*
 * Receives a device's connection changes, its ready status and timestamped log entries. onLog has
 * the same signature as the one in ManagerDelegate.
 */
package com.telvebex.device.library.bluetooth.interfaces;

import com.telvebex.device.library.enums.ConnectionStatus;
import com.telvebex.device.library.enums.LogType;
import com.telvebex.device.library.enums.Status;

import java.time.Instant;

public interface WelDeviceDelegate {
	void onConnectionStatus(ConnectionStatus status);
	void onStatus(Status status);
	void onLog(Instant time, LogType logType, String details);
}
