package com.jalvetix.train.request;

import com.jalvetix.core.Request;

/**
 * 获取登录验证码
 */
public class GetVerifycodeRequest
{
	/**
	 * @return 请求
	 */
	public static final Request sme()
	{
		Request pr = new Request("/sme/train/verifyCode.json");
		return pr;
	}
}
