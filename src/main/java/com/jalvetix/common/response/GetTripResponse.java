/*
 * Wraps a list of Trip records in a nested Data object.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Trip;
import com.jalvetix.core.Response;

import java.util.List;

@lombok.Data
public class GetTripResponse extends Response {

    private Data data;

    /**
     * No Lombok annotation here, so Data has only the hand-written getData and setData, without
     * generated equals or toString.
     */
    public static class Data {
        private List<Trip> data;

        public List<Trip> getData() {
            return data;
        }

        public void setData(List<Trip> data) {
            this.data = data;
        }
    }
}
