/*
 * Builds a parameterless DELETE for one settlement company name, identified only by the id in the
 * path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.Request;

public class DeleteSettlementCompanyNameRequest {

    public static final Request sme(String companyId) {
        Request request = new Request("DELETE", "/sme/company/chequeNames/"+companyId+".json");
        return request;
    }
}
