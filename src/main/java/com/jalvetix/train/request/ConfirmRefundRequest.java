/*
 * Builds a GET to the refund endpoint for one ticket of an order, named by the order sequence
 * number seq_no and the ticket_key.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 确认退票
 */
public class ConfirmRefundRequest
{
	/**
	 * 构造请求
	 */
	public static final Request matrix(String sequenceNumber, String ticketKey)
	{
		PairSet paramMap = new PairSet();

		paramMap.put("seq_no", sequenceNumber);

		paramMap.put("ticket_key", ticketKey);

		Request request = new Request("GET", "/pur/order/refund.json", paramMap);
		return request;
	}
}
