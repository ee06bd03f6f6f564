/*
 * Describes one priced room offer: the room, its rate plan, the payment methods allowed, a price
 * and a count of rooms available, each held in a nested serializable value class with Lombok
 * accessors. Extra is declared here, but no field of RoomPrice uses it.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RoomPrice implements Serializable {
    private Room room;
    private Rate rate;
    private List<Payment> payments;
    /**
     * A primitive, so it reads 0.0 until set, as does roomAvail with 0.
     */
    private double price;
    private int roomAvail;

    @Data
    public static class Room implements Serializable {
        private String code;
        private String name;
        private String service;
        /**
         * Adult and child counts are held as strings, not numbers.
         */
        private String adult;
        private String child;
        private String sellUnit;
    }

    @Data
    public static class Rate implements Serializable {
        private String code;
        private String name;
        private double price;
        private double refund;
    }

    @Data
    public static class Payment implements Serializable {
        private String code;
        private String name;
    }

    @Data
    public static class Extra implements Serializable {
        private String guestType;
    }
}
