/*
 * Envelope whose data holds the list version and the cities; Data uses public fields, while data
 * itself is reached through getData.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.City;

import java.util.List;

/**
 * Domestic flight cities with the version of the list.
 */
public class GetCityListResponse extends Response {

    public static class Data {
        public int version;
        public List<City> data;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
