/*
 * Turns an AddApplyParam into a GET Request for the creatBusinessTripOrder endpoint, with
 * parameters collected in a PairSet.
 */
package com.jalvetix.apply;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class AddApplyRequest {
	/**
	 * IllegalAccessException from the converter passes through to the caller.
	 */
	public static Request sme(AddApplyParam param) throws IllegalAccessException {
		PairSet pairSet = new PairSet();
		NationFlightParamConverter.convertToNationParams(param, pairSet, "detail");
		return new Request("GET", "/detail/creatBusinessTripOrder.json", pairSet);
	}
}
