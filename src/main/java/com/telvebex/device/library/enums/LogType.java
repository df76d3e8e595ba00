package com.telvebex.device.library.enums;

/**
 * Represents the types of log report from the managers
 */
public enum LogType {
	/**
	 * Manager is enabled
	 */
	MANAGER_ENABLED_STATUS,
	/**
	 * Scanning for BlueTooth LE devices status
	 */
	MANAGER_SCANNING_STATUS,
	/**
	 * The Manager's connection status
	 */
	MANAGER_CONNECTION_STATUS,
	/**
	 * Manager ready or not ready
	 */
	MANAGER_STATUS,
	/**
	 * Device found
	 */
	DEVICE_DISCOVERY_STATUS,
	/**
	 * Device connection state
	 */
	DEVICE_CONNECTION_STATUS,
}
