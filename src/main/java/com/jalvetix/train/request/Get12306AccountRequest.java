/*
 * Builds a GET to the getPreviousAccount endpoint; the request carries an empty parameter set and
 * takes no arguments.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

/**
 * 获取上一次调用接口的12306账号密码
 */
public class Get12306AccountRequest
{
	/**
	 * 构造请求
	 */
	public static Request sme()
	{
		PairSet params = new PairSet();

		return new Request("GET", "/sme/train_opt/getPreviousAccount.json", params);
	}
}
