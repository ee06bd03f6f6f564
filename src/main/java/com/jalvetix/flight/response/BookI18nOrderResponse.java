/*
 * Holds a booking result as a BookOrderEntity under the JSON key data. Both the field and the
 * setter carry the same name, so Jackson binds that key whichever it uses.
 */
package com.jalvetix.flight.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.BookOrderEntity;

public class BookI18nOrderResponse extends Response {

    @JsonProperty("data")
    private BookOrderEntity data;

    public BookOrderEntity getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(BookOrderEntity data) {
        this.data = data;
    }
}
