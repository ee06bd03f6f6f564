/*
 * Carries one numeric value inside Data. This code gives neither data nor value a setter, so it
 * never writes either one.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import java.io.Serializable;

public class GetFlightServiceFeeResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Serializable and read-only here. A missing value reads as 0.0.
     */
    public static class Data implements Serializable {
        private double value;

        public double getValue() {
            return value;
        }
    }
}
