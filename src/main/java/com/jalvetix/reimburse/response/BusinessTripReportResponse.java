/*
 * Maps a response whose data field nests a second data field holding a single business trip
 * report, with accessors supplied by Lombok.
 */
package com.jalvetix.reimburse.response;

import com.jalvetix.core.Response;
import com.jalvetix.reimburse.domain.BusinessTripReport;

import lombok.Data;

@Data
public class BusinessTripReportResponse extends Response {
    private Wrapper data;

    @Data
    public static class Wrapper {
        private BusinessTripReport data;
    }


}
