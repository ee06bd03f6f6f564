/*
 * Builds GET requests for one order's details: getRequestNew sends the id as trainOrderId to the
 * order view endpoint, while the deprecated getRequest sends it as orderId to an older path.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 订单详情
 */
public class CheckOrderDetailRequest
{
	/**
	 * Parameter name used only by the deprecated getRequest.
	 */
	private static final String KEY_ORDER_ID = "orderId";

	/**
	 * 构造请求
	 * 
	 * @param orderId
	 *            订单id
	 */
	public static final Request getRequestNew(String orderId)
	{
		PairSet params = new PairSet();
		params.put("trainOrderId", orderId);

		Request pr = new Request("GET", "/detail/getTrainOrderView.json", params);
		return pr;
	}

	@Deprecated
	public static final Request getRequest(String orderId)
	{
		PairSet params = new PairSet();
		params.put(KEY_ORDER_ID, orderId);

		Request pr = new Request("GET", "/sme/train_opt/order/detail.json", params);
		return pr;
	}
}
