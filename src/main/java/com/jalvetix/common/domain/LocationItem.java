/*
 * A place as the server sends it, with Lombok accessors and value equality; hotIndex and the
 * coordinates are primitives, so unset they stay 0.
 */
package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A place to search hotels around (hot zone, district, landmark).
 */
@Data
public class LocationItem implements Serializable {
    private String id;
    private String code;
    private String name;
    private String namePinyin;
    private String type;
    private String source;
    private int hotIndex;
    private double latitude;
    private double longitude;
}
