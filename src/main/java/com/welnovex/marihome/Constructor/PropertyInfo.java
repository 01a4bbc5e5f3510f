/*
 * Carries one listing from the server to list and detail screens as text. Several getters are
 * named differently from their fields: bed is read by getRoomNum, url by getSourceUrl, date by
 * getPostedDate and price_square_feet by getPricePerSqft. The constructor copies the image list
 * into its own ArrayList, so later changes to the caller's list do not reach it and the field
 * keeps a Serializable type; a null list throws there. No setter exists, but getPropertyImagesList
 * hands out that internal list itself, so a caller that edits it changes this object.
 */
package com.welnovex.marihome.Constructor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A property as the server lists it, all in the server's text. It travels in Intents, so it is
 * Serializable.
 */
public class PropertyInfo implements Serializable {
    private String id;
    private String power_by;
    private String currency;
    private String price;
    private String property_type;
    private String square_feet;
    private String built_up;
    private String price_square_feet;
    private String bath;
    private String bed;
    private String state;
    private String city;
    private String address;
    private String url;
    private String date;
    /**
     * Auction flag kept as the server's text, not parsed into a boolean.
     */
    private String is_auction;
    /**
     * Declared as ArrayList rather than List so the field is Serializable along with the object.
     */
    private ArrayList<String> images;
    private String square_feet_unit;

    public PropertyInfo(String id, String power_by, String currency, String price, String property_type,
                        String square_feet, String built_up, String price_square_feet, String bath, String bed,
                        String state, String city, String address, String url, String date, String is_auction,
                        List<String> images, String square_feet_unit) {
        this.id = id;
        this.power_by = power_by;
        this.currency = currency;
        this.price = price;
        this.property_type = property_type;
        this.square_feet = square_feet;
        this.built_up = built_up;
        this.price_square_feet = price_square_feet;
        this.bath = bath;
        this.bed = bed;
        this.state = state;
        this.city = city;
        this.address = address;
        this.url = url;
        this.date = date;
        this.is_auction = is_auction;
        this.images = new ArrayList<>(images);
        this.square_feet_unit = square_feet_unit;
    }

    public String getId() {
        return id;
    }

    public String getPowerBy() {
        return power_by;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getPropertyType() {
        return property_type;
    }

    public String getSquareFeet() {
        return square_feet;
    }

    public String getBuiltUp() {
        return built_up;
    }

    public String getPricePerSqft() {
        return price_square_feet;
    }

    public String getBathNum() {
        return bath;
    }

    public String getRoomNum() {
        return bed;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getSourceUrl() {
        return url;
    }

    public String getPostedDate() {
        return date;
    }

    public String getIsAuction() {
        return is_auction;
    }

    public List<String> getPropertyImagesList() {
        return images;
    }

    public String getSqftUnit() {
        return square_feet_unit;
    }
}
