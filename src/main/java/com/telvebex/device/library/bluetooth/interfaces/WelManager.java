/*
 * Starts and stops scanning, reports the enabled and scanning states, and forgets devices.
 */
package com.telvebex.device.library.bluetooth.interfaces;

public interface WelManager {
	boolean isEnabled();
	void startScan();
	void stopScan();
	boolean isScanning();

	void forgetDevice(WelDevice device);
}
