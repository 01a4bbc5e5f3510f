/*
 * A feedback type: the value to send and the text to show, both fixed at construction and only
 * read.
 */
package com.welnovex.marihome.Constructor;

public class FeedbackTypeInfo {
    private String value;
    private String display;

    public FeedbackTypeInfo(String value, String display) {
        this.value = value;
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }
}
