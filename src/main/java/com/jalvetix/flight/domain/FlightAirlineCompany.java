/*
 * An airline's ids, names and service phone, with Lombok accessors; a fixed serialVersionUID keeps
 * copies serialized inside Flight readable.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class FlightAirlineCompany implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String shortName;
    private String serviceTel;
}
