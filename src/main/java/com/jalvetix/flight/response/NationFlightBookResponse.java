/*
 * Holds a booking result. Its own int code replaces the one Response returns through getCode.
 * DataEntity holds the order status, confirmation flags, total price and the created order ids.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.util.List;

public class NationFlightBookResponse extends Response {

    public int code;
    public DataEntity data;

    public DataEntity getData() {
        return this.data;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    /**
     * A non-static inner class. Its code is a String, separate from the outer int code.
     */
    public class DataEntity {
        public String orderStatus;
        public boolean cabinPriceChangeConfirm;
        public String message;
        public String code;
        public String totalPayPrice;
        public boolean tripConflictConfirm;
        public List<Integer> orderIds;
    }
}
