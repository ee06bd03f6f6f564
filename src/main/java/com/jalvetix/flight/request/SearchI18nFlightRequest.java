/*
 * Builds a GET international flight search that fills only the stations and the departure date.
 * Every other field of the param form is sent as an empty string.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class SearchI18nFlightRequest {

    public static Request sme(String employeeId, String depStation, String arrStation, String depDate, int adultNum) {
        PairSet params = new PairSet();
        params.put("param[depStation]", depStation);
        params.put("param[arrStation]", arrStation);
        params.put("param[depDate]", depDate);
        params.put("param[returnDate]", "");
        params.put("param[travelType]", "");
        params.put("param[adtNum]", "");
        params.put("param[chdNum]", "");
        params.put("param[infNum]", "");
        // Ten segment slots, indexes 0 to 9, each get four blank keys such as
        // param[segmentList[0][idx]], giving 40 segment keys plus the 8 above, 48 in all.
        for(int i = 0; i < 10; i++ ) {
             params.put("param[segmentList[" + i + "][idx]]", "");
             params.put("param[segmentList[" + i + "][depStation]]", "");
             params.put("param[segmentList[" + i + "][arrStation]]", "");
             params.put("param[segmentList[" + i + "][depDate]]", "");
        }
        return new Request("GET", "/detail/i18nFlightSearch.json", params);
    }

}
