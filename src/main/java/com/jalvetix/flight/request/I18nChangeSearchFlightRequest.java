/*
 * Builds a GET change-flight search for an employee's international tickets, with the date passed
 * through as the caller's string.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class I18nChangeSearchFlightRequest {

    public static Request sme(String employeeId, List<String> ticketIds, String dateStr) {
        PairSet params = new PairSet();
        params.put("employeeId", employeeId);
        // One ticketIds[] put is made per ticket id in list order; an empty list adds none, and a
        // null list throws NullPointerException.
        for (String ticketId : ticketIds) {
            params.put("ticketIds[]", ticketId);
        }
        params.put("dateStr", dateStr);
        return new Request("GET", "/detail/i18nFlightChangeSearch.json", params);
    }

}
