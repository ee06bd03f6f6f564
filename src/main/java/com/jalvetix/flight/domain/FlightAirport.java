/*
 * A departure or arrival airport of a Flight, with codes, names and the pinyin short name, and
 * Lombok accessors.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class FlightAirport implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String fullName;
    private String shortName;
    private String shortNamePinyin;
}
