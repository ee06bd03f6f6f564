/*
 * Maps a fee list under data. Unlike most responses here it has no Lombok annotations, so data and
 * each Fee are read through public fields.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import java.util.List;

/**
 * Ticket-grabbing (抢票) fee for a ticket price; the first entry's price is charged per passenger.
 */
public class QiangpiaoFeeRes extends Response {

    public List<Fee> data;

    public static class Fee {
        public String code;
        public float price;
    }
}
