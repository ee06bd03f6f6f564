/*
 * Maps a page of reimbursable orders together with a total count and separate counts for hotel,
 * bus, train, flight and charter bus orders.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.ReimburseOrder;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ReimburseChooseOrderResponse extends Response implements Serializable {
    private Wrapper data;
    @Data
    public static class Wrapper{
        private List<ReimburseOrder> data;
        /**
         * These counts are primitives, so a count that is never set reads as zero rather than
         * null.
         */
        private int count;
        private int hotelCount;
        private int busCount;
        private int trainCount;
        private int flightCount;
        private int charterBusCount;

    }
}
