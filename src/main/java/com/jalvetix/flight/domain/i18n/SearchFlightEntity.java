/*
 * Holds a flight search reply bound by Jackson: a status code and message, a list of
 * FlightDataEntity items, a finished flag and a flightsId string, all returned by plain getters.
 */
package com.jalvetix.flight.domain.i18n;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SearchFlightEntity {
    @JsonProperty("code") private String code;
    @JsonProperty("data") private List<FlightDataEntity> data;
    @JsonProperty("isFinished") private boolean isFinished;
    @JsonProperty("flightsId") private String flightsId;
    @JsonProperty("message") private String message;

    @JsonProperty("code") public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("data") public void setData(List<FlightDataEntity> data) {
        this.data = data;
    }

    /**
     * The isFinished key is named explicitly because the bean name from setFinished alone would be
     * finished; the field carries the same key.
     */
    @JsonProperty("isFinished") public void setFinished(boolean finished) {
        isFinished = finished;
    }

    @JsonProperty("flightsId") public void setFlightsId(String flightsId) {
        this.flightsId = flightsId;
    }

    @JsonProperty("message") public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getFlightsId() {
        return flightsId;
    }

    public List<FlightDataEntity> getData() {
        return data;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public String getCode() {
        return code;
    }
}
