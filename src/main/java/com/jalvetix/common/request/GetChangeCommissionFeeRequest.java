/*
 * Builds a GET request for change commission fees across a list of ticket ids.
 */
package com.jalvetix.common.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class GetChangeCommissionFeeRequest {
    public static Request sme(List<String> ticketsId) throws IllegalAccessException {
        PairSet params = new PairSet();

        // Ids become indexed keys in list order, so [a, b] gives ticketIds[0]=a and
        // ticketIds[1]=b. An empty list sends no ticket keys.
        for (int i = 0; i < ticketsId.size(); i++) {
            params.put("ticketIds[" + i + "]", ticketsId.get(i));
        }

        return new Request("GET", "/detail/getChangeCommissionFee.json", params);
    }
}
