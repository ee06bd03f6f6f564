/*
 * Login response with nested data holding an int code, a message and a string value.
 */
package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;

/**
 * <p>用车登录</p>
 */
@lombok.Data
public class LoginHeyCarsResponse extends Response {

	private Data data;
	
	@lombok.Data
	public static class Data {
		private int code;
		private String message;
		private String value;
	}
}
