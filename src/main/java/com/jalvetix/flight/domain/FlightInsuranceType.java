/*
 * An insurance type's code and name, with Lombok accessors and equality.
 */
package com.jalvetix.flight.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class FlightInsuranceType implements Serializable {
    private String code;
    private String name;
}
