/*
 * Holds queried person information as a QueryPersonInfoEntity under the JSON key data. The
 * annotation appears on both the field and the setter.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.QueryPersonInfoEntity;

public class QueryPersonInfoResponse extends Response {

    @JsonProperty("data")
    private QueryPersonInfoEntity data;

    public QueryPersonInfoEntity getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(QueryPersonInfoEntity data) {
        this.data = data;
    }


}
