/*
 * A name and value set once through the constructor; there are no setters, and the empty
 * constructor leaves both null.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

/**
 * A label and its value, shown side by side (e.g. seat name and tickets left).
 */
public class Pair implements Serializable {
    private String name;
    private String value;

    public Pair() {
    }

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
