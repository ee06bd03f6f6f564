/*
 * Holds the parsed reply to a business-trip order list query: the response carries ApplyListData,
 * which wraps the list of BusinessTripOrder entries together with a code and a count. Lombok @Data
 * generates accessors, equals, hashCode and toString for all three classes.
 */
package com.jalvetix.apply;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ApplyListResponse extends Response {
    ApplyListData data;

    @Data
    public static class ApplyListData implements Serializable {
        List<BusinessTripOrder> businessTripOrderList;
        int code;
        int count;
    }

    @Data
    public static class BusinessTripOrder implements Serializable {
        private String id;
        private String employeeId;
        private String fromCity;
        private String endCity;
        private String startDate;
        private String endDate;
        private String oaWipeCode;
        private String oaWipeId;
        private String planId;
        private String status;
        private String tool;
        private int roomNight;
        private String flightBookable;
        private String hotelBookable;
        private String trainBookable;
        private String flightDisabledRemark;
        private String hotelDisabledRemark;
        private String trainDisabledRemark;
        private String travellerName;
        /**
         * Boxed, so it can be null, while the primitive roomNight and estimatePrice default to 0.
         */
        private Integer tripDayNumber;
        private double estimatePrice;
        private String remark;
    }
}
