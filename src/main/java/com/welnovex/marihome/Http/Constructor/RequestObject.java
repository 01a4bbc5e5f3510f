package com.welnovex.marihome.Http.Constructor;

/**
 * One field of a request: a null value leaves the field out.
 */
public class RequestObject {
    private String name;
    private Object value;

    public RequestObject(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
