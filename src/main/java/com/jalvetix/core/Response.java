/*
 * Base envelope that every reply type here extends, adding its own data field or top-level fields.
 */
package com.jalvetix.core;

import java.io.Serializable;

///------------------------------------------------------------------------------ 
/// 描述: 返回报文的基础类 {code, message, msg, success, data}
///------------------------------------------------------------------------------ 
public class Response implements Serializable {

	private int code;

	private String message;

	/**
	 * A second text field beside message; either one may carry the reply's text.
	 */
	private String msg;

	private boolean success;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Code 0 is success; any other code is a failure reported through message or msg.
	 */
	public boolean isSuccessful() {
		// Only code decides: the success flag is not consulted, and an int code the reply leaves
		// unset stays 0, so such a reply counts as success.
		return code == 0;
	}
}
