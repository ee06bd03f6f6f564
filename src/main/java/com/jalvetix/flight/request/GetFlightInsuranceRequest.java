/*
 * Builds GETs for flight insurance: sme sends the civil-servant flag as isCivilServants Y or N,
 * and matrix queries the chumener path.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.GetFlightInsuranceParam;

/**
 * 查询机票保险
 */
public class GetFlightInsuranceRequest {
	
	public static final Request sme(GetFlightInsuranceParam param){
		PairSet map = new PairSet();
		map.put("isCivilServants", param.isCivilServants()? "Y" : "N");
		
		Request request = new Request("GET", "/sme/insurance/flight.json", map);
		
		return request;
	}
	
	public static final Request matrix() {
		// Passes null as the parameter set instead of an empty PairSet.
		Request request = new Request("GET", "/chumener/insurance/flight.json", null);
		return request;
	}
}
