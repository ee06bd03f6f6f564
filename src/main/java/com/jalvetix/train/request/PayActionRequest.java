package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class PayActionRequest
{

	/**
	 * Both the pay type code and the order id are sent as query parameters.
	 */
	public static final Request sme(String payTypeCode, String orderId)
	{
		PairSet paramMap = new PairSet();
		paramMap.put("payTypeCode", payTypeCode);
		paramMap.put("orderId", orderId);

		return new Request("GET", "/sme/train_opt/order/payAction.json", paramMap);
	}
}
