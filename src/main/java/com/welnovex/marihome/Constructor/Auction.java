/*
 * An auction choice; adds nothing to SelectableItem's value, display and flag.
 */
package com.welnovex.marihome.Constructor;

public class Auction extends SelectableItem {

    public Auction(String value, String display, Boolean selected) {
        super(value, display, selected);
    }
}
