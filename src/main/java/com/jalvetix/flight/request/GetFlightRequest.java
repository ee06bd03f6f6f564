/*
 * Builds GET flight-search requests: sme goes to /sme/flight.json with business and civil-servant
 * flags as Y/N, and matrix goes to /chumener/flight.json keyed by user id. Both format the
 * departure Calendar with DateFormatUtils as yyyy-MM-dd.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class GetFlightRequest {

    public static final Request sme(String depCityCode, String arrCityCode, Calendar depDate, String changeOrderCode, boolean isBusiness, boolean isCivilServants) {
        PairSet params = new PairSet();
        params.put("depCityCode", depCityCode);
        params.put("arrCityCode", arrCityCode);
        if (isBusiness)
            params.put("forBusiness", "Y");
        else
            params.put("forBusiness", "N");

        // Only the date part of depDate is sent, because the pattern has no time fields.
        params.put("depDate", DateFormatUtils.format(depDate, "yyyy-MM-dd"));
        // A null or empty changeOrderCode leaves the key out; when present it is sent under the
        // key changedOrderCode.
        if (StringUtils.isNotEmpty(changeOrderCode))
            params.put("changedOrderCode", changeOrderCode);

        params.put("isCivilServants", isCivilServants ? "Y" : "N");

        return new Request("GET", "/sme/flight.json", params);
    }

    /**
     * Unlike sme, no business or civil-servant flag is sent, and the traveller is identified by
     * userId.
     */
    public static final Request matrix(String depCityCode, String arrCityCode, Calendar depDate, String userId) {
        PairSet params = new PairSet();
        params.put("depDate", DateFormatUtils.format(depDate, "yyyy-MM-dd"));
        params.put("depCityCode", depCityCode);
        params.put("arrCityCode", arrCityCode);
        params.put("userId", userId);
        return new Request("GET", "/chumener/flight.json", params);
    }
}
