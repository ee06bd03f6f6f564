/*
 * Shapes a trip-application reply: Response fields plus a wrapper of business trip orders and a
 * count.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ReimburseTripApplyRpResponse extends Response {

    private Wrapper data;

    @Data
    public static class Wrapper {
        private List<ApplyListResponse.BusinessTripOrder> data;
        /**
         * Stored apart from the list; nothing here keeps it equal to the list size.
         */
        private int count;
    }

}
