/*
 * getData().getValue() gives the map from ticket id to fee, with the fee kept as text for the
 * caller to parse; a missing data or value yields null at either step.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.Map;

/**
 * Change fee per ticket: {data:{value:{ticketId:"fee"}}}, read by flight/FlightResignOrderActivity.
 */
public class GetChangeCommissionFeeResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Map<String, String> value;

        public Map<String, String> getValue() {
            return value;
        }

        public void setValue(Map<String, String> value) {
            this.value = value;
        }
    }
}
