/*
 * Builds requests for the fee of changing a ticket to a new price: the deprecated overload POSTs
 * orderCode and newPrice to getChangeFee, and the current one GETs getTrainTicketChangeFee with a
 * ticket code added.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

/**
 * 获取改签费用
 */
public class GetResignFeeRequest
{

	/**
	 * @deprecated 使用 {@link #sme(String, List, double, boolean)}
	 */
	@Deprecated
	public static Request sme(String orderCode, double newPrice)
	{
		PairSet params = new PairSet();

		params.put("orderCode", orderCode);
		params.put("newPrice", String.valueOf(newPrice));

		return new Request("POST", "/sme/train_opt/order/getChangeFee.json", params);
	}

	/**
	 * 构造请求
	 */
	public static Request sme(String orderCode, List<String> ticketCodes, double newPrice, boolean isBusiness)
	{
		PairSet params = new PairSet();

		params.put("orderCode", orderCode);
		// Only the first ticket code is sent; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		params.put("ticketCode", ticketCodes.get(0));
		params.put("newPrice", String.valueOf(newPrice));

		return new Request("GET", "/detail/getTrainTicketChangeFee.json", params);
	}
}
