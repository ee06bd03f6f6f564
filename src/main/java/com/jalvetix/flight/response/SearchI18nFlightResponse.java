/*
 * Holds an international search result as the i18n SearchFlightEntity under the JSON key data.
 * This differs from the nested class of the same name used for domestic search.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.SearchFlightEntity;

public class SearchI18nFlightResponse extends Response {


    @JsonProperty("data")
    private SearchFlightEntity data;

    public SearchFlightEntity getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(SearchFlightEntity data) {
        this.data = data;
    }

}
