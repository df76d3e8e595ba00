/*
 * Exposes a battery reply's charge percentage and its charging state.
 */
package com.telvebex.device.library.response.interfaces;

import com.telvebex.device.library.enums.BatteryState;

public interface BatteryResponse {
    int getBatteryPercentage();
    BatteryState getBatteryState();
}
