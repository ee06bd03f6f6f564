/*
 * Wraps one EmployeeDTO in a nested Data object, with Lombok-generated accessors on both the
 * response and Data.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.EmployeeDTO;
import com.jalvetix.core.Response;

@lombok.Data
public class GetEmployeeDetailResponse extends Response {

    private Data data;

    @lombok.Data
    public class Data {
        private EmployeeDTO data;
    }
}
