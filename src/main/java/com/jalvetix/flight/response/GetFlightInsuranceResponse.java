/*
 * Envelope whose data is an array of products with public id, name, price and description link; it
 * is an array rather than a list, so callers use length and indexes.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * Insurance products of a flight order; descUrl links the product description.
 */
public class GetFlightInsuranceResponse extends Response {

    public static class Data {
        public String id;
        public String name;
        public double price;
        public String descUrl;
    }

    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public void setData(Data[] data) {
        this.data = data;
    }
}
