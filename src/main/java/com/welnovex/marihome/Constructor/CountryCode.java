/*
 * Immutable country entry: the three strings are set once by the constructor and only read back
 * through getters, so an entry cannot be changed after it is built.
 */
package com.welnovex.marihome.Constructor;

/**
 * A country: value is its ISO code, countryCode its dialling code ("60").
 */
public class CountryCode {
    private String value;
    private String display;
    private String countryCode;

    public CountryCode(String value, String display, String countryCode) {
        this.value = value;
        this.display = display;
        this.countryCode = countryCode;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
