/*
 * Two whole-number ratio parts, fixed at construction and read back through getters.
 */
package com.welnovex.marihome.Constructor;

public class Ratio {
    private int ratioX;
    private int ratioY;

    public Ratio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }
}
