/*
 * Extends Response with nine private integer counts, count plus eight others, reached only through
 * Lombok's getters and setters.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class GetApprovalCountResponse extends Response {
    private ApprovalCount data;

    @Data
    public static class ApprovalCount {
        /**
         * These are primitive ints, so a count that is never set reads as 0 rather than null.
         */
        private int count;
        private int hotelCount;
        private int hoteli18NCount;
        private int trainCount;
        private int flightCount;
        private int flighti18NCount;
        private int applyCount;
        private int reimburseCount;
        private int budgetCount;
    }
}
