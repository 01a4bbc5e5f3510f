/*
 * Serializable value object for a saved property search and loan setup. It holds the chosen
 * states, cities and property types, an auction filter, min, max and limit values for sqft, bath,
 * bed and price ranges, loan figures, result ordering and a date window. The constructor sets
 * every field, and each field is then read or replaced through its own getter and setter; nothing
 * is checked, converted or defaulted. Java serialization of it also writes the three lists and
 * their elements, so State, City, PropertyType and the list classes must be serializable, or
 * writing fails with NotSerializableException.
 */
package com.welnovex.marihome.Database.SharePreference.Preference;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;

import java.io.Serializable;
import java.util.List;

public class Preference implements Serializable {

    /**
     * The lists are kept by reference, not copied, so later changes to the caller's lists show up
     * here, and changes made here show up in the caller's lists.
     */
    private List<State> states;
    private List<City> cities;
    private List<PropertyType> propertyTypes;

    /**
     * Kept as text, unlike the Boolean range limits, so this class does not fix its allowed
     * values.
     */
    private String auction;
    /**
     * Range bounds are Strings, so nothing makes them numeric or keeps min at or below max; a min
     * of 500 and a max of 200 is stored as given.
     */
    private String sqft_range_min;
    private String sqft_range_max;
    /**
     * A boxed Boolean that may be null as well as true or false; using a null one where a boolean
     * is needed throws NullPointerException on unboxing.
     */
    private Boolean sqft_range_limit;
    private String bath_range_min;
    private String bath_range_max;
    private Boolean bath_range_limit;
    private String bed_range_min;
    private String bed_range_max;
    private Boolean bed_range_limit;
    private String price_range_min;
    private String price_range_max;
    private Boolean price_range_limit;

    /**
     * The loan figures are primitives, so they are never null and hold exactly what the
     * constructor or setter was given.
     */
    private double rate;
    private String termType;
    private int termNum;
    private double loanPercentage;

    private String orderType;
    private String orderSort;

    /**
     * Date bounds are kept as text in whatever format the caller uses; nothing here compares or
     * parses them.
     */
    private String minDateRange;
    private String maxDateRange;

    /**
     * Argument order differs from field order: loanPercentage comes before rate here, and both are
     * double, so swapping them at a call site compiles silently.
     */
    public Preference(List<State> states, List<City> cities, List<PropertyType> propertyTypes, String auction,
                      String sqft_range_min, String sqft_range_max, Boolean sqft_range_limit, String bath_range_min,
                      String bath_range_max, Boolean bath_range_limit, String bed_range_min, String bed_range_max,
                      Boolean bed_range_limit, String price_range_min, String price_range_max, Boolean price_range_limit,
                      double loanPercentage, double rate, String termType, int termNum, String orderType, String orderSort,
                      String minDateRange, String maxDateRange) {
        this.states = states;
        this.cities = cities;
        this.propertyTypes = propertyTypes;
        this.auction = auction;
        this.sqft_range_min = sqft_range_min;
        this.sqft_range_max = sqft_range_max;
        this.sqft_range_limit = sqft_range_limit;
        this.bath_range_min = bath_range_min;
        this.bath_range_max = bath_range_max;
        this.bath_range_limit = bath_range_limit;
        this.bed_range_min = bed_range_min;
        this.bed_range_max = bed_range_max;
        this.bed_range_limit = bed_range_limit;
        this.price_range_min = price_range_min;
        this.price_range_max = price_range_max;
        this.price_range_limit = price_range_limit;
        this.rate = rate;
        this.termType = termType;
        this.termNum = termNum;
        this.loanPercentage = loanPercentage;
        this.orderType = orderType;
        this.orderSort = orderSort;
        this.minDateRange = minDateRange;
        this.maxDateRange = maxDateRange;
    }

    /**
     * Returns the stored list itself, so editing the result edits this Preference.
     */
    public List<State> getStates() {
        return states;
    }

    public void setStates(List<State> states) {
        this.states = states;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public List<PropertyType> getPropertyTypes() {
        return propertyTypes;
    }

    public void setPropertyTypes(List<PropertyType> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public String getSqft_range_min() {
        return sqft_range_min;
    }

    public void setSqft_range_min(String sqft_range_min) {
        this.sqft_range_min = sqft_range_min;
    }

    public String getSqft_range_max() {
        return sqft_range_max;
    }

    public void setSqft_range_max(String sqft_range_max) {
        this.sqft_range_max = sqft_range_max;
    }

    public String getBath_range_min() {
        return bath_range_min;
    }

    public void setBath_range_min(String bath_range_min) {
        this.bath_range_min = bath_range_min;
    }

    public String getBath_range_max() {
        return bath_range_max;
    }

    public void setBath_range_max(String bath_range_max) {
        this.bath_range_max = bath_range_max;
    }

    public String getBed_range_min() {
        return bed_range_min;
    }

    public void setBed_range_min(String bed_range_min) {
        this.bed_range_min = bed_range_min;
    }

    public String getBed_range_max() {
        return bed_range_max;
    }

    public void setBed_range_max(String bed_range_max) {
        this.bed_range_max = bed_range_max;
    }

    public String getPrice_range_min() {
        return price_range_min;
    }

    public void setPrice_range_min(String price_range_min) {
        this.price_range_min = price_range_min;
    }

    public String getPrice_range_max() {
        return price_range_max;
    }

    public void setPrice_range_max(String price_range_max) {
        this.price_range_max = price_range_max;
    }

    public String getAuction() {
        return auction;
    }

    public void setAuction(String auction) {
        this.auction = auction;
    }

    /**
     * May return null, and testing the result directly in a condition unboxes it and throws
     * NullPointerException on null.
     */
    public Boolean getSqft_range_limit() {
        return sqft_range_limit;
    }

    public void setSqft_range_limit(Boolean sqft_range_limit) {
        this.sqft_range_limit = sqft_range_limit;
    }

    public Boolean getBath_range_limit() {
        return bath_range_limit;
    }

    public void setBath_range_limit(Boolean bath_range_limit) {
        this.bath_range_limit = bath_range_limit;
    }

    public Boolean getBed_range_limit() {
        return bed_range_limit;
    }

    public void setBed_range_limit(Boolean bed_range_limit) {
        this.bed_range_limit = bed_range_limit;
    }

    public Boolean getPrice_range_limit() {
        return price_range_limit;
    }

    public void setPrice_range_limit(Boolean price_range_limit) {
        this.price_range_limit = price_range_limit;
    }

    public double getLoanPercentage() {
        return loanPercentage;
    }

    /**
     * Accepts any double, including negatives; no range is enforced.
     */
    public void setLoanPercentage(double loanPercentage) {
        this.loanPercentage = loanPercentage;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getTermType() {
        return termType;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    public int getTermNum() {
        return termNum;
    }

    /**
     * Accepts any int, including 0 or negatives.
     */
    public void setTermNum(int termNum) {
        this.termNum = termNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderSort() {
        return orderSort;
    }

    public void setOrderSort(String orderSort) {
        this.orderSort = orderSort;
    }

    public String getMinDateRange() {
        return minDateRange;
    }

    public void setMinDateRange(String minDateRange) {
        this.minDateRange = minDateRange;
    }

    public String getMaxDateRange() {
        return maxDateRange;
    }

    public void setMaxDateRange(String maxDateRange) {
        this.maxDateRange = maxDateRange;
    }
}
