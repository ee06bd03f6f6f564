/*
 * The reason list sits two levels down, at data.data, beside data.message; callSuper = false keeps
 * the envelope fields out of equals.
 */
package com.jalvetix.common.response;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Reasons a booking may exceed the travel rule, under data.data.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetAllTravelExcessReasonsResponse extends Response {

    /**
     * The nested Data hides the imported lombok.Data within this class, so the nested types name
     * the annotation in full.
     */
    private Data data;

    @lombok.Data
    public static class Data {
        private String message;
        private List<TravelExcessReasonDTO> data;
    }

    @lombok.Data
    public static class TravelExcessReasonDTO {
        private String id;
        private String reason;
    }
}
