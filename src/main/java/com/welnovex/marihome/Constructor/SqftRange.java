/*
 * Floor area range of the general data; a MinMaxRange with nothing added.
 */
package com.welnovex.marihome.Constructor;

public class SqftRange extends MinMaxRange {

    public SqftRange(String min, String max, String isLimit) {
        super(min, max, isLimit);
    }
}
