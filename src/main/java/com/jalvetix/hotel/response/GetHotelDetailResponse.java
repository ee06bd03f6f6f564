/*
 * Envelope whose hotelDetail holds images, rooms and guarantee rules, and each room nests its
 * rates as a list of lists. Every nested type is a Serializable Lombok data class, so a room or a
 * rate can be serialized whole.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Hotel detail (images, rooms with their rates, guarantee rules) at the top level under
 * hotelDetail.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetHotelDetailResponse extends Response {

    private HotelDetail hotelDetail;

    @Data
    public static class HotelDetail implements Serializable {
        private List<ImageInfo> images;
        private List<RoomInfo> rooms;
        private List<GuaranteeInfo> guranteeRules;
    }

    @Data
    public static class ImageInfo implements Serializable {
        private String url;
        private String title;
    }

    @Data
    public static class RoomInfo implements Serializable {
        private String code;
        private String name;
        private String description;
        /**
         * available here and status on each rate are primitive booleans, so an unset value reads
         * as false.
         */
        private double price;
        /** Adults per room, as text. */
        private String adult;
        private String sourceHotelId;
        private boolean available;
        /** Rates grouped per product, each group a list of rates. */
        private ArrayList<ArrayList<RoomRate>> rates;

        /**
         * Adults per room as a number, 0 when not given.
         */
        public int getAdultAsInt() {
            // Trims first, so " 2 " gives 2; null, or text such as "2-3", gives 0.
            try {
                return Integer.parseInt(adult.trim());
            } catch (NumberFormatException | NullPointerException e) {
                return 0;
            }
        }
    }

    @Data
    public static class RoomRate implements Serializable {
        private String code;
        private String name;
        private String source;
        private String sourceName;
        private double averageRate;
        private String arrivalLatestTime;
        private String cancelPolicyContext;
        private String roomStatusName;
        /** Whether the rate can be booked. */
        private boolean status;
    }

    @Data
    public static class GuaranteeInfo implements Serializable {
        private String guranteeRuleId;
        /** FirstNightCost or FullNightCost. */
        private String guaranteeType;
        private String description;
    }
}
