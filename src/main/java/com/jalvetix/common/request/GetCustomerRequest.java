/*
 * Builds a request for /sme/customer.json with no parameters, using the path-only Request
 * constructor.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.Request;

public class GetCustomerRequest {
    public static final Request sme() {
        return new Request("/sme/customer.json");
    }
}
