/*
 * Models the response of an approval-application list query. It is a Response with a data block
 * that holds business-trip orders, employee records and two integer fields. Lombok's @Data
 * generates the accessors, equals, hashCode and toString for each of the three classes.
 */
package com.jalvetix.apply;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ApprovalApplyListResponse extends Response
{
    ApprovalApplyListData data;

    @Data
    public static class ApprovalApplyListData implements Serializable
    {

        List<ApprovalBusinessTripOrder> businessTripOrderList;
        List<EmployeeDTO> employeeDtoList;
        /**
         * code and count are primitives, so they stay zero when the data block never sets them.
         */
        int code;
        int count;
    }

    @Data
    public static class ApprovalBusinessTripOrder implements Serializable
    {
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
        /**
         * roomNight is the only numeric field of an order; ids, dates, prices and the bookable
         * flags are all kept as strings.
         */
        private int roomNight;
        private String flightBookable;
        private String hotelBookable;
        private String trainBookable;
        private String travellerName;
        private String applyName;
        private String estimatePrice;
        private String depName;
    }
}
