/*
 * Builds a request for the order-submission verify code with the path-only Request constructor.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

/**
 * 获取提交订单验证码
 */
public class GetOrderVerifyCodeRequest
{
	/**
	 * @return 请求
	 */
	public static final Request getRequest()
	{
		Request pr = new Request("/sme/train/order/verifyCode.json");
		return pr;
	}

}
