/*
 * Builds a POST that creates a settlement company name, sending the given name as the single
 * "name" parameter.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class AddSettlementCompanyNameRequest {

    public static final Request sme(String companyName) {
        PairSet map = new PairSet();
        map.put("name", companyName);
        return new Request("POST", "/sme/company/chequeNames/create.json", map);
    }
}
