package com.welnovex.marihome.Constructor;

/**
 * A min/max range of the general data, kept as the server's text. isLimit is the server's "limit"
 * flag, stored back as the same text.
 */
public class MinMaxRange {
    private String min;
    private String max;
    private String isLimit;

    public MinMaxRange(String min, String max, String isLimit) {
        this.min = min;
        this.max = max;
        this.isLimit = isLimit;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getIsLimit() {
        return isLimit;
    }
}
