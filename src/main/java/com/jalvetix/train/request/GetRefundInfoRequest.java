/*
 * Builds POST requests to the refund confirmation endpoint: the deprecated overload sends one
 * order, ticket and captcha code as param[...] fields, and the current one sends lists of codes
 * plus a business flag.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

import java.util.List;

/**
 * 获取退票信息
 */
public class GetRefundInfoRequest
{

	/**
	 * @deprecated
	 */
	@Deprecated
	public static Request sme(String orderCode, String ticketCode, String captchaCode)
	{
		PairSet paramMap = new PairSet();
		paramMap.put("param[captchaCode]", captchaCode);
		paramMap.put("param[orderCode]", orderCode);
		paramMap.put("param[ticketCode]", ticketCode);
		return new Request("POST", "/sme/train_opt/order/refundConfirm.json", paramMap);
	}

	/**
	 * 构造请求
	 */
	public static Request sme(List<String> orderCodes, List<String> ticketCodes, boolean isBusiness)
	{
		PairSet paramMap = new PairSet();
		paramMap.put("captchaCode", "test");

		// Each element goes under the same array-style key, so two order codes give two
		// orderCodes[] entries; a null list throws NullPointerException at size().
		for (int i = 0; i < orderCodes.size(); i++)
		{
			paramMap.put("orderCodes[]", orderCodes.get(i));
		}

		for (int i = 0; i < ticketCodes.size(); i++)
			paramMap.put("ticketCodes[]", ticketCodes.get(i));
		paramMap.put("forBusiness", isBusiness ? "Y" : "N");
		return new Request("POST", "/sme/train_opt/order/refundConfirm.json", paramMap);
	}
}
