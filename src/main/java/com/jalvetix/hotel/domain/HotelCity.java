/*
 * Lombok data class with value equality over every field; hotCity and the coordinates are
 * primitives, so unset values read as false or 0.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A city of the hotel city list, as the server sends it.
 */
@Data
public class HotelCity implements Serializable {
    private String id;
    private String name;
    private String cityCode;
    private String fullName;
    private boolean hotCity;
    private double latitude;
    private double longitude;
    private String namePinyin;
    private String source;
    private String sourceName;
}
