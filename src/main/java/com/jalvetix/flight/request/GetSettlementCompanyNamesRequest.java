/*
 * Builds a parameterless request for the company cheque names, using the Request constructor that
 * takes only a path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class GetSettlementCompanyNamesRequest {

    public static final Request sme() {
        return new Request("/sme/company/chequeNames/get.json");
    }

}
