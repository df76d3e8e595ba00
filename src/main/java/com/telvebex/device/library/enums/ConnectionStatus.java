package com.telvebex.device.library.enums;

/**
* Represents the connection state of a `WelDevice`. Changes to the connection state are reported
* through the `onConnectionStatus` function of the `WelDeviceDelegate` interface.
*/
public enum ConnectionStatus {
    /**
     * Switches over this enum must handle both transitional states as well.
     */
    DISCONNECTED,
	CONNECTING,
	CONNECTED,
	DISCONNECTING;
}
