package com.jalvetix.common.domain;

import java.io.Serializable;

/**
 * A label and its value, shown side by side (e.g. seat name and tickets left).
 */
public class Pair<T, U> implements Serializable {
    private T name;
    private U value;

    public Pair() {
    }

    public Pair(T name, U value) {
        this.name = name;
        this.value = value;
    }

    public T getName() {
        return name;
    }

    public U getValue() {
        return value;
    }
}
