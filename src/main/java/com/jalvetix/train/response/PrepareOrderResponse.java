/*
 * Maps the seat list for a train under data. The outer class uses the fully qualified lombok.Data
 * because its nested class is named Data.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;
import com.jalvetix.train.domain.SeatType;

import java.util.List;

import lombok.EqualsAndHashCode;

/**
 * Seats that can be ordered on the chosen train.
 */
@lombok.Data
@EqualsAndHashCode(callSuper = false)
public class PrepareOrderResponse extends Response {

    private Data data;

    /**
     * No Lombok here, so seats is read as a public field.
     */
    public static class Data {
        public List<SeatType> seats;
    }
}
