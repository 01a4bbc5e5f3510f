package com.welnovex.marihome.Constructor;

/**
 * A sort choice. From the server, value is the field and orderType "asc"; the sorting dialog
 * builds its own with value as the direction and orderType as the field, which is what
 * HomePageFragment sends.
 */
public class Sort extends SelectableItem {
    private String orderType;

    public Sort(String value, String display, String orderType, Boolean selected) {
        super(value, display, selected);
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }
}
