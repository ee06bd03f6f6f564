/*
 * Builds a GET for the order queue endpoint, passing null as its parameter set.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

/**
 * 获取排队人数
 */
public class GetOrderQueueRequest
{
	/**
	 * 构造请求
	 */
	public static final Request matrix()
	{
		Request request = new Request("GET", "/pur/order/queue.json", null);
		return request;
	}
}
