package com.telvebex.device.library.enums;

/**
 * Represents the charging state of a device battery.
 */
public enum BatteryState {

  /**
   * UNKNOWN is ordinal 0; reordering changes every ordinal-based value.
   */
  UNKNOWN,
  DISCHARGING,
  CHARGING,
  CHARGED;
}
