/*
 * Builds the POST that cancels an order by its sequence number, sent as seq_no on top of the
 * parameter set from ParamUtils.getCommonParams.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.matrix.train.param.ParamUtils;

/**
 * 取消订单
 */
public class CancelOrderRequest
{
	/**
	 * 构造请求
	 */
	public static final Request matrix(String sequenceNumber)
	{
		PairSet paramMap = ParamUtils.getCommonParams(null);

		paramMap.put("seq_no", sequenceNumber);

		Request request = new Request("POST", "/pur/order/cancel.json", paramMap);
		return request;
	}
}
