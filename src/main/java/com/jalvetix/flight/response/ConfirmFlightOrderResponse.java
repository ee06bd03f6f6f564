/*
 * Typed envelope whose data is a single string, not a nested object, so it needs no further
 * parsing before being handed on.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;

/**
 * data is the pay token (pay info text) handed to the payment SDK.
 */
public class ConfirmFlightOrderResponse extends Response {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
