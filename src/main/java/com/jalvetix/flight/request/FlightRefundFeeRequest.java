/*
 * Builds the refund-fee query POST from a list of ticket ids and a business flag.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

public class FlightRefundFeeRequest {

	public static Request sme(List<String> ticketIds, boolean isBusiness) {
		PairSet map = new PairSet();
		// Only the first ticket id is sent; an empty list throws IndexOutOfBoundsException.
		map.put("ticketIds[]", ticketIds.get(0));
		map.put("forBusiness", isBusiness?"Y" : "N");
		Request request = new Request("POST", "/detail/getRefundCommissionFee.json", map);
		return request;
	}

}
