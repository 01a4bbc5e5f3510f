package com.welnovex.marihome.Constructor;

/**
 * Screen width and height as Calculation measures them.
 */
public class ScreenSize {
    private double width;
    private double height;

    public ScreenSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
