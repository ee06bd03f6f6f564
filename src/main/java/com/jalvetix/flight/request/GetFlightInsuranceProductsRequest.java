/*
 * Builds a GET for flight insurance products, with classType as a path segment; the param
 * contributes only its business flag, sent as forBusiness "Y" or "N".
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;

/**
 * 查询机票保险
 */
public class GetFlightInsuranceProductsRequest {
	
	public static final Request sme(String classType, GetFlightInsuranceProductsParam param){
		PairSet map = new PairSet();
		map.put("forBusiness", param.isBusiness()?"Y":"N");
		
		Request request = new Request("GET", "/sme/insurance/"+classType+"/products.json", map);
		
		return request;
	}
}
