/*
 * Bath count range; a MinMaxRange with no fields of its own.
 */
package com.welnovex.marihome.Constructor;

public class BathRange extends MinMaxRange {

    public BathRange(String min, String max, String isLimit) {
        super(min, max, isLimit);
    }
}
