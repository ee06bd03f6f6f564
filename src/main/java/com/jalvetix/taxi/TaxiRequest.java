/*
 * Builds a POST Request to the given URL from any parameter object. It fills a PairSet through
 * NationFlightParamConverter under the "param" prefix.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.request.NationFlightParamConverter;

public class TaxiRequest {
	
	public static Request param2request(Object param, String url) throws IllegalAccessException{
		PairSet rawParams = new PairSet();
		NationFlightParamConverter.convertToNationParams(param, rawParams, "param");
		return new Request("POST", url, rawParams);
	}
}
