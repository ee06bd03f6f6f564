package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Airline record of a flight in a search result. */
public class AirlineCompanyEntity {
    @JsonProperty("id") public String id;
    @JsonProperty("code") public String code;
    @JsonProperty("name") public String name;
    @JsonProperty("shortName") public String shortName;
    @JsonProperty("serviceTel") public String serviceTel;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getServiceTel() {
        return serviceTel;
    }
}
