/*
 * Wraps a map from String keys to AssessorDTO in a nested Data object, with Lombok accessors on
 * both levels.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.AssessorDTO;
import com.jalvetix.core.Response;

import java.util.Map;

@lombok.Data
public class GetEmployeeAssessorsResponse extends Response {

    private Data data;

    @lombok.Data
    public class Data {
        private Map<String, AssessorDTO> data;
    }
}
