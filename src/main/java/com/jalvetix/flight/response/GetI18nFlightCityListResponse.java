/*
 * Holds a city list as a GetFlightCityListEntity under the JSON key data. Both the field and the
 * setter are annotated with that name.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.GetFlightCityListEntity;

public class GetI18nFlightCityListResponse extends Response {

    @JsonProperty("data")
    private GetFlightCityListEntity data;

    public GetFlightCityListEntity getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(GetFlightCityListEntity data) {
        this.data = data;
    }
}
