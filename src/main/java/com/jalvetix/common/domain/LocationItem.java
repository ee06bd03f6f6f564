package com.jalvetix.common.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A place to search hotels around: a hot zone or district of a city (from
 * /hotel/v2/city/district.json), or a landmark the map search found.
 */
@Data
public class LocationItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String namePinyin;
    private String type;
    private String source;
    private double latitude;
    private double longitude;
    private int hotIndex;
}
