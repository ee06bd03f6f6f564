/*
 * Builds the POST that asks for a payment SDK token for an order. It adds the order number as
 * seq_no and a fixed set of payment fields to the common parameters, then logs the resulting URL
 * before returning it.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;
import com.jalvetix.utils.Logger;

/**
 * 获取支付宝sdk token
 */
public class GetPayTokenRequest
{
	/**
	 * 构造请求
	 */
	public static final Request matrix(String orderNumber)
	{

		PairSet paramMap = ParamUtils.getCommonParams(null);

		paramMap.put("seq_no", orderNumber);
		paramMap.put("type", "new_order_submit");
		paramMap.put("payment_type", "0");
		paramMap.put("desc", "支付宝代付支付");
		paramMap.put("appenv", "system=android^version=1.4.0");
		paramMap.put("payment_channel", "3");
		paramMap.put("app_id", "7");

		Request request = new Request("POST", "/pur/sdk/token.json", paramMap);

		Logger.e("matrix() -- request.getUrl() is " + request.getUrl());
		return request;
	}
}
