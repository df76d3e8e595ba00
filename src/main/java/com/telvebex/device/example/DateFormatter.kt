/*
 * Shared formatter that renders dates as day, month and two-digit year.
 */
package com.telvebex.device.example

import java.time.format.DateTimeFormatter

val DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yy")
