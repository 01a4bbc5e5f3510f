package com.welnovex.marihome.Constructor;

/**
 * The first and last date ("yyyy-MM-dd") the date-range filter may pick.
 */
public class DateRange extends MinMaxRange {

    public DateRange(String min, String max) {
        super(min, max, null);
    }
}
