package com.welnovex.marihome.Constructor;

import java.util.ArrayList;
import java.util.List;

/**
 * A subscription plan of the general data: its id (the store's product id), name, description
 * lines and level (a higher level is a higher plan).
 */
public class SubscriptionList {
    private String id;
    private String display;
    private ArrayList<String> description;
    private Boolean checked;
    private int level;

    public SubscriptionList(String id, String display, ArrayList<String> description, Boolean checked, int level) {
        this.id = id;
        this.display = display;
        this.description = description;
        this.checked = checked;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getDisplay() {
        return display;
    }

    public List<String> getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }
}
