/*
 * Envelope whose data.value is an int, which stays 0 when unset; the nested Data hides
 * lombok.Data, hence the qualified annotation.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Version number of a reference list (flight cities, train stations) under data.value.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetCityVersionResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private int value;
    }
}
