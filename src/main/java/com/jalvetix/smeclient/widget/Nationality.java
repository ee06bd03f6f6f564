/*
 * Serializable value for one country, with Lombok-generated getters, setters, equals, hashCode and
 * toString over its five string fields.
 */
package com.jalvetix.smeclient.widget;

import java.io.Serializable;

import lombok.Data;

/**
 * A country as listed in assets/countries.json (nationality and issuing country of documents).
 */
@Data
public class Nationality implements Serializable {
    private String id;
    private String code;
    private String name;
    private String englishName;
    private String nameSpell;
}
