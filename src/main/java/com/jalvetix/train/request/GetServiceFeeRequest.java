/*
 * Builds fee requests from the common parameters: sme GETs the service fee with the business flag
 * and orderer id as param[...] fields, and matrix POSTs the ticket info that GetInsuranceParam
 * serializes, as tickets_info.
 */
package com.jalvetix.train.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.train.param.GetInsuranceParam;

/**
 * 保险
 */
public class GetServiceFeeRequest
{

	public static Request sme(String isBusiness, String ordererId)
	{
		PairSet paramMap = ParamUtils.getCommonParams(null);

		paramMap.put("param[forBusiness]", isBusiness);
		paramMap.put("param[ordererId]", ordererId);

		Request request = new Request("GET", "/detail/getTrainServiceFee.json", paramMap);
		return request;
	}
	
	public static Request matrix(GetInsuranceParam param)
	{
		PairSet paramMap = ParamUtils.getCommonParams(null);
		
		// If serialization throws, the stack trace is printed and the request is still built, only
		// without tickets_info.
		try
		{
			paramMap.put("tickets_info", param.getJsonDesc());
		}
		catch(JsonProcessingException e)
		{
			e.printStackTrace();
		}

		Request request = new Request("POST", "/pur/insurance/info.json", paramMap);
		return request;
	}
}
