/*
 * Builds a request for /sme/employee.json with no parameters, using the path-only Request
 * constructor.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.Request;

public class GetEmployeeRequest {
    public static final Request sme() {
        return new Request("/sme/employee.json");
    }
}
