/*
 * The page sits two levels down, under data.result, with row and page counts beside the page's
 * orders; callSuper = false leaves the envelope fields out of equals.
 */
package com.jalvetix.flight.sme.response;

import com.jalvetix.core.Response;
import com.jalvetix.flight.sme.domain.FlightListOrder;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One page of flight orders under data.result.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetFlightListOrderResponse extends Response {

    private Data data;

    @lombok.Data
    public static class Data {
        private Result result;
    }

    @lombok.Data
    public static class Result {
        private int totalRowNum;
        private int totalPageNum;
        private int pageIndex;
        private int pageSize;
        private List<FlightListOrder> pageContent;
    }
}
