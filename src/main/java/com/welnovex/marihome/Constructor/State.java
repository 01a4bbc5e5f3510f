/*
 * A state choice; a SelectableItem with nothing added.
 */
package com.welnovex.marihome.Constructor;

public class State extends SelectableItem {

    public State(String value, String display, Boolean selected) {
        super(value, display, selected);
    }
}
