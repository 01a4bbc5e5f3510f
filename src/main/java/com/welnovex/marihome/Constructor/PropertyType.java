/*
 * A property type choice with SelectableItem's value, display and selected flag.
 */
package com.welnovex.marihome.Constructor;

public class PropertyType extends SelectableItem {

    public PropertyType(String value, String display, Boolean selected) {
        super(value, display, selected);
    }
}
