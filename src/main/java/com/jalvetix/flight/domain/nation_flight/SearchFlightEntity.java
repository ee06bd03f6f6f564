/*
 * Wraps one flight search result: a list of FlightEntity plus a flightsId string, a field that
 * CheckCabinParam and both order parameter classes also carry.
 */
package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SearchFlightEntity {


    @JsonProperty("flights")
    public List<FlightEntity> flights;
    @JsonProperty("flightsId")
    public String flightsId;
    @JsonProperty("flights")
    public void setFlights(List<FlightEntity> value) {
        this.flights = value;
    }
    @JsonProperty("flightsId")
    public void setFlightsId(String value) {
        this.flightsId = value;
    }
    public List<FlightEntity> getFlights() {
        return flights;
    }
    public String getFlightsId() {
        return flightsId;
    }
}
