/*
 * Device kinds with no numeric codes; unlike BleDeviceType, it adds SFT_DFU and FDM_DFU.
 */
package com.telvebex.device.library.enums;

public enum DeviceType {
	SFT,
	SFT_DFU,
	FDM,
	FDM_DFU,
	SylvacCaliper,
	MicrotechCaliper,
	DiFluid
}
