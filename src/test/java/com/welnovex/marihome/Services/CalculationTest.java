/*
 * Checks Calculation's text formatting under Robolectric, which supplies the application context
 * the constructor needs. Keypad digits are read as cents and grouped with commas, whole numbers
 * are grouped, and dates are moved between the class's pattern constants, with unreadable input
 * giving a fallback value rather than an exception.
 */
package com.welnovex.marihome.Services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    private final Calculation calculation = new Calculation(RuntimeEnvironment.getApplication());

    @Test
    public void keypadAmountsAndCountsDisplayGrouped() {
        // the loan calculator keypad types cents
        assertEquals("1,234.56", calculation.currencyDisplay("123456"));
        // An empty keypad entry is expected to show as zero cents.
        assertEquals("0.00", calculation.currencyDisplay(""));
        assertEquals("1,250,000", calculation.numberDisplay(1250000));
        // A negative count is expected to show as zero.
        assertEquals("0", calculation.numberDisplay(-3));
    }

    @Test
    public void datesAreReformattedOrBlankWhenUnreadable() {
        assertEquals("31-12-2018", calculation.dateFormat_to_dateFormat("2018-12-31", Calculation.YYYY_MM_DD, Calculation.DD_MM_YYYY));
        // Text that does not match the source pattern is expected to give an empty string.
        assertEquals("", calculation.dateFormat_to_dateFormat("soon", Calculation.YYYY_MM_DD, Calculation.DD_MM_YYYY));
        // a listing's posted time, on the 12-hour clock
        assertEquals("2025-12-20 at 12:33 PM", calculation.dateFormat_to_dateFormat("2025-12-20 12:33:00",
                Calculation.YYYY_MM_DD_HH_MM_SS, Calculation.YYYY_MM_DD_HH_MM_A));
    }
}
