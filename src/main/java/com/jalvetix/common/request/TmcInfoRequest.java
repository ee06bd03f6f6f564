/*
 * Builds a GET request for brand information by company, sending the given id under the companyId
 * key. The class is marked deprecated.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

@Deprecated
public class TmcInfoRequest {

    public static Request sme(String belongCompanyId) {
        PairSet params = new PairSet();
        params.put("companyId", belongCompanyId);
        return new Request("GET", "/detail/getTmcBrandInfoByCompanyId.json", params);
    }
}
