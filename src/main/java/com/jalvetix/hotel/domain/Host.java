/*
 * Holds one URL string, set by the constructor and kept in a public mutable field.
 */
package com.jalvetix.hotel.domain;

public class Host {

    public String url;

    public Host(String url) {
        this.url = url;
    }

}
