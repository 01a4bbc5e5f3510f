package com.welnovex.marihome.Constructor;

/**
 * A city, with the value of the state it lies in.
 */
public class City extends SelectableItem {
    private String state;

    public City(String state, String value, String display, Boolean selected) {
        super(value, display, selected);
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
