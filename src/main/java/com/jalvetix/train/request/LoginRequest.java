package com.jalvetix.train.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;

public class LoginRequest
{

	private static final String KEY_TOKEN = "utoken";
	private static final String KEY_VERIFY_CODE = "verifyCode";

	/**
	 * The token and the verify code are put into the request parameters.
	 */
	public static final Request sme(String token, String verifyCode)
	{

		PairSet params = new PairSet();

		params.put(KEY_TOKEN, token);
		params.put(KEY_VERIFY_CODE, verifyCode);

		Request pr = new Request("GET", "/sme/train/login.json", params);
		return pr;
	}
}
