/*
 * Checks that Parsers turns invalid input into null instead of throwing. Dates are read from the
 * first array element with DateFormats.dateFormat, and any later elements are ignored.
 */
package com.telvebex.device.library

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import parsing.DateFormats
import parsing.Parsers

class ParsersTest {
    @Test
    fun badNumbersGiveNull() {
        assertEquals(42, Parsers.parseInteger("42"))
        // Null, empty, a leading space, a decimal, one past Int.MAX_VALUE and plain text all give
        // null. Each bad value also serves as the assertion message.
        for (bad in listOf(null, "", " 4", "4.2", "2147483648", "CHARGING")) {
            assertNull(bad, Parsers.parseInteger(bad))
        }
    }

    @Test
    fun datesReadTheFirstPartAndBadOrMissingGiveNull() {
        assertEquals(LocalDate.of(2024, 3, 5), Parsers.parseDate(arrayOf("05/03/24", "x"), DateFormats.dateFormat))
        assertNull(Parsers.parseDate(arrayOf("2024-03-05"), DateFormats.dateFormat))
        // An impossible day is rejected rather than rolled over into the next month.
        assertNull(Parsers.parseDate(arrayOf("32/01/24"), DateFormats.dateFormat))
        assertNull(Parsers.parseDate(arrayOf(), DateFormats.dateFormat))
    }
}
