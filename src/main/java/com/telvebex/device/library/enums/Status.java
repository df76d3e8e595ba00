package com.telvebex.device.library.enums;

/**
 * Represents whether a device is ready. Changes are reported through the `onStatus` function
 * of the `WelDeviceDelegate` interface.
 */
public enum Status {
	/**
	 * There is no unknown value; readiness is always one of these two.
	 */
	NOT_READY,
	READY;
}
