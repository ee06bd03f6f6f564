/*
 * Response subtype carrying one FlightOrderSmeDetail in its data property, read and replaced
 * through the plain getter and setter.
 */
package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;

public class GetFlightOrderDetailSmeResponse extends Response {

    private FlightOrderSmeDetail data;

    public FlightOrderSmeDetail getData() {
        return data;
    }

    public void setData(FlightOrderSmeDetail data) {
        this.data = data;
    }
}
