package com.jalvetix.flight.domain.nation_flight;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Airplane type record of a flight in a search result. */
public class AirplaneTypeEntity {
    @JsonProperty("id") public String id;
    @JsonProperty("code") public String code;
    @JsonProperty("name") public String name;
    @JsonProperty("description") public String description;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
