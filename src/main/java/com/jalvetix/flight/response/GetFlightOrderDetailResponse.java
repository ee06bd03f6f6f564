/*
 * Returns a single FlightOrder through data, with a plain getter and setter and no annotations.
 */
package com.jalvetix.flight.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightOrder;

public class GetFlightOrderDetailResponse extends Response {

    private FlightOrder data;

    public FlightOrder getData() {
        return data;
    }

    public void setData(FlightOrder data) {
        this.data = data;
    }
}
