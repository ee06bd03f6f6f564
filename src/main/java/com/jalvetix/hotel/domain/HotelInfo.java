package com.jalvetix.hotel.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;

/**
 * A hotel as the hotel list, the history list and the order detail carry it.
 */
@Data
public class HotelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String sourceId;
    private String source;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String logo;
    private double lowestPrice;
    private String reviewScore;
    private String distance; // metres
    private boolean available;
    private String facilities; // facility ids, comma separated

    /** The facility ids, or null when the hotel lists none. */
    @JsonIgnore
    public String[] getFacilityArray() {
        return StringUtils.isBlank(facilities) ? null : StringUtils.split(facilities, ", ");
    }

    /** The review score rounded to a whole number, or -1 when there is none. */
    @JsonIgnore
    public int getReviewIntScore() {
        try {
            return (int) Math.round(Double.parseDouble(reviewScore));
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /** Whether the hotel has a position to put on the map. */
    @JsonIgnore
    public boolean isAvailableLocationPoint() {
        return latitude != 0 || longitude != 0;
    }
}
