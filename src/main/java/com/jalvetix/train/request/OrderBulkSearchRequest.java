package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class OrderBulkSearchRequest
{
	/**
	 * Lists the orders of the user with the given id.
	 */
	public static final Request matrix(String userId)
	{
		PairSet paramMap = new PairSet();

		paramMap.put("uid", userId);

		Request request = new Request("GET", "/pur/order/list.json", paramMap);
		return request;
	}
}
