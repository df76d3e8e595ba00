package com.telvebex.device.library.bluetooth.interfaces;

import com.telvebex.device.library.enums.LogType;

import java.time.Instant;

/**
 * onLog matches WelDeviceDelegate.onLog, so one class implementing both needs just one method.
 */
public interface ManagerDelegate {

	/**
	 * Called when an SFT device is found.
	 */
	void onSftDeviceFound(SftDevice newDevice);

	/**
	 * Called with a log entry from the manager.
	 * @param time timestamp of the log
	 * @param logType pre defined Log Type
	 * @param details additional details if needed
	 */
	void onLog(Instant time, LogType logType, String details);
}
