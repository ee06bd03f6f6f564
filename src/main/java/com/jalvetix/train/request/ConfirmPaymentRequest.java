/*
 * Builds the POST that confirms payment for an order, whose id appears both in the URL path and as
 * the orderId parameter.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 订单支付
 */
public class ConfirmPaymentRequest
{

	public static Request sme(String orderId)
	{
		PairSet paramMap = new PairSet();
		paramMap.put("orderId", orderId);
		return new Request("POST", "/sme/train_opt/" + orderId + "/payment/confirming.json", paramMap);
	}
}
