/*
 * Envelope whose Data pairs the search id with the flight list; Data implements Serializable like
 * Flight, so a result can be serialized whole as long as every object it reaches is serializable
 * too.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;

import java.io.Serializable;
import java.util.List;

/**
 * Flight search result: the flights and the id of this search (flights_id).
 */
public class GetFlightResponse extends Response {

    public static class Data implements Serializable {
        public String id;
        public List<Flight> flights;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
