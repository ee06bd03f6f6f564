/*
 * Builds a GET nation flight search, nesting every parameter under nationFlightSearchParam[...]
 * keys. The middle city and the second departure date are optional, and the business and
 * civil-servant flags are sent as true/false text rather than the Y/N used elsewhere.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class NationFlightSearchRequest {

    public static Request sme(String depCityCode, String arrCityCode, String midCityCode, Calendar depDate, Calendar depDate2, String employeeId, String voyageType, boolean isBusiness, boolean isCivilServants) {
        PairSet params = new PairSet();
        params.put("nationFlightSearchParam[depCityCode]", depCityCode);
        params.put("nationFlightSearchParam[arrCityCode]", arrCityCode);
        // A null midCityCode leaves the key out entirely rather than sending an empty value.
        if(midCityCode != null) {
            params.put("nationFlightSearchParam[midCityCode]", midCityCode);
        }
        params.put("nationFlightSearchParam[depDate]", DateFormatUtils.format(depDate, "yyyy-MM-dd"));
        // depDate2 is optional; when present it is formatted with the same yyyy-MM-dd pattern as
        // depDate.
        if ( depDate2 != null) {
            params.put("nationFlightSearchParam[depDate2]", DateFormatUtils.format(depDate2, "yyyy-MM-dd"));
        }
        params.put("nationFlightSearchParam[employeeId]", employeeId);
        params.put("nationFlightSearchParam[voyageType]", voyageType);
        params.put("nationFlightSearchParam[forBusiness]", isBusiness ? "true" : "false");
        params.put("nationFlightSearchParam[isCivilServants]", isCivilServants ? "true" : "false");
        return new Request("GET", "/detail/searchNationFlights.json", params);
    }
}
