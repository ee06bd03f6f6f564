/*
 * An aircraft type's id, code, name and description, as a Lombok data class with a fixed
 * serialVersionUID.
 */
package com.jalvetix.flight.domain.nation_flight;

import java.io.Serializable;

import lombok.Data;

@Data
public class AirplaneTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String description;
}
