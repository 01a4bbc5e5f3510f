/*
 * Price range of the general data, kept as MinMaxRange's server text.
 */
package com.welnovex.marihome.Constructor;

public class PriceRange extends MinMaxRange {

    public PriceRange(String min, String max, String isLimit) {
        super(min, max, isLimit);
    }
}
