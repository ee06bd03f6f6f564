/*
 * Builds a request for the login-status check endpoint with the path-only Request constructor and
 * no parameters.
 */
package com.jalvetix.train.request;

import com.jalvetix.core.Request;

/**
 * 12306登录状态检查
 */
public class CheckLoginRequest
{
	/**
	 * @return 请求
	 */
	public static final Request getRequest()
	{
		Request pr = new Request("/sme/train/loginCheck.json");
		return pr;
	}
}
