/*
 * Bed count range; a MinMaxRange with no fields of its own.
 */
package com.welnovex.marihome.Constructor;

public class BedRange extends MinMaxRange {

    public BedRange(String min, String max, String isLimit) {
        super(min, max, isLimit);
    }
}
