/*
 * The aircraft type of a Flight, with codes, names and descriptions, Lombok accessors and
 * equality; the fixed serialVersionUID keeps serialized flights readable.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class FlightAirplaneType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String fullCode;
    private String name;
    private String shortDescription;
    private String description;
    private String producerCode;
}
