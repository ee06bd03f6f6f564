/*
 * Wraps a list of EmployeeListDataDTO records and an int count in a nested Data object, with
 * Lombok accessors on both levels.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.core.Response;

import java.util.List;

@lombok.Data
public class QueryEmployeeResponse extends Response {
    private Data data;

    @lombok.Data
    public class Data {

        private int count;

        private List<EmployeeListDataDTO> data;
    }


}
