/*
 * Pairs one itinerary's segments with its price entries and a mark label; InterFlight builds one
 * per flight and sets the mark to that flight's key, such as F1.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FlightDataEntity {


    @JsonProperty("flightSegments")
    private List<FlightSegmentEntity> flightSegments;

    /**
     * Unannotated and package-private, so Jackson reaches it only through the public setMark and
     * getMark.
     */
    String mark;
    
    @JsonProperty("prices")
    private List<FlightPriceEntity> prices;



    @JsonProperty("flightSegments")
    public void setFlightSegments(List<FlightSegmentEntity> flightSegments) {
        this.flightSegments = flightSegments;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }

    

    @JsonProperty("prices")
    public void setPrices(List<FlightPriceEntity> prices) {
        this.prices = prices;
    }

    public String getMark() {
        return mark;
    }
    
    public List<FlightSegmentEntity> getFlightSegments() {
        return flightSegments;
    }

    public List<FlightPriceEntity> getPrices() {
        return prices;
    }
}
