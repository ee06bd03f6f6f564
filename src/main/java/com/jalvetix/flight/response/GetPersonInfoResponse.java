/*
 * Holds person information as a GetPersonInfoEntity under the JSON key data. The annotation
 * appears on both the field and the setter.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.GetPersonInfoEntity;

public class GetPersonInfoResponse extends Response {

    @JsonProperty("data")
    private GetPersonInfoEntity data;

    public GetPersonInfoEntity getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(GetPersonInfoEntity data) {
        this.data = data;
    }
}
