/*
 * Maps the station list response: a version number and the list itself, as JSON text, under data.
 */
package com.jalvetix.train.response;

import com.jalvetix.core.Response;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Train stations: data.value holds the station list as JSON text, data.version its version.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetStationListResponse extends Response {

    private Data data;

    /**
     * Fully qualified because the nested class is named Data, which would otherwise shadow
     * Lombok's annotation inside this class.
     */
    @lombok.Data
    public static class Data {
        private int version;
        private String value;
    }
}
