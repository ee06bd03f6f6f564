/*
 * Lombok data class whose three derived getters turn server text into usable values without
 * throwing: facilities into an id array, reviewScore into a sortable int, and the coordinates into
 * a has-location test.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * A hotel of a hotel list (and of the booking history).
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
    /** Distance to the search target in metres. */
    private String distance;
    private boolean available;
    /** Facility ids, comma separated. */
    private String facilities;

    public String[] getFacilityArray() {
        if (facilities == null || facilities.trim().isEmpty()) {
            return null;
        }
        // Commas with any spaces around them split the text, so "1, 2 ,3" gives [1, 2, 3]; blank
        // or null text gives null, not an empty array.
        return facilities.trim().split("\\s*,\\s*");
    }

    /**
     * The review score in tenths (4.5 gives 45), 0 when there is none, for sorting.
     */
    public int getReviewIntScore() {
        try {
            return (int) Math.round(Double.parseDouble(reviewScore) * 10);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Whether the hotel has coordinates to be shown on a map or measured from.
     */
    public boolean isAvailableLocationPoint() {
        // A point at exactly 0,0 counts as having no location.
        return latitude != 0 || longitude != 0;
    }
}
