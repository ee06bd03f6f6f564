package com.jalvetix.hotel.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Answer of /hotel/v2/detail.json: a hotel's pictures, its rooms with their rates for the asked
 * dates, and the guarantee rules those rates refer to. hotelDetail sits at the top level.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetHotelDetailResponse extends Response {
    private HotelDetail hotelDetail;

    @Data
    public static class HotelDetail implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<ImageInfo> images;
        private List<RoomInfo> rooms;
        private List<GuaranteeInfo> guranteeRules;
    }

    @Data
    public static class ImageInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String url;
        private String title;
    }

    @Data
    public static class RoomInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String code;
        private String name;
        private String description;
        private double price; // lowest average nightly rate of the room
        private String adult; // guests a room takes
        private String sourceHotelId;
        private boolean available;
        /** The rates grouped by supplier: one list per row the room screen shows. */
        private ArrayList<ArrayList<RoomRate>> rates;

        /** The guests a room takes, or 0 when not known. */
        @JsonIgnore
        public int getAdultAsInt() {
            try {
                return Integer.parseInt(adult.trim());
            } catch (NumberFormatException | NullPointerException e) {
                return 0;
            }
        }
    }

    @Data
    public static class RoomRate implements Serializable {
        private static final long serialVersionUID = 1L;
        private String code;
        private String name;
        private String source;
        private String sourceName;
        private double averageRate; // per night
        private String arrivalLatestTime;
        private String cancelPolicyContext;
        private String roomStatusName;
        private boolean status; // bookable
    }

    @Data
    public static class GuaranteeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String guranteeRuleId;
        private String guaranteeType; // FirstNightCost or FullNightCost
        private String description;
    }
}
