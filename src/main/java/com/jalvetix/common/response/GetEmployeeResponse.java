/*
 * Carries one Page of Employee records, reached through the public data field and then
 * Data.result.
 */
package com.jalvetix.common.response;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.common.domain.Page;
import com.jalvetix.core.Response;

public class GetEmployeeResponse extends Response {

    public Data data;

    public static class Data {
        public Page<Employee> result;
    }

}
