package com.welnovex.marihome.Constructor;

import java.io.Serializable;

/**
 * A choice of a list (state, city, property type, auction, sort): the value sent to the server, the
 * text shown, and whether it is selected. Kept in Preference, so it is Serializable. A null
 * selected flag reads as false.
 */
public class SelectableItem implements Serializable {
    private String value;
    private String display;
    private Boolean selected;

    public SelectableItem(String value, String display, Boolean selected) {
        this.value = value;
        this.display = display;
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

    public Boolean getSelected() {
        return selected != null && selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
