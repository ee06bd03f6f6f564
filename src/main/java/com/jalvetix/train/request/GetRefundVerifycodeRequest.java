/*
 * Builds a GET for the refund captcha of an order, passing its sequence number as seq_no in a
 * fresh parameter set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 获取退票验证码
 */
public class GetRefundVerifycodeRequest
{
	/**
	 * 构造请求
	 */
	public static Request matrix(String sequenceNumber)
	{
		PairSet paramMap = new PairSet();

		paramMap.put("seq_no", sequenceNumber);

		Request request = new Request("GET", "/pur/captcha.json", paramMap);
		return request;
	}
}
