/*
 * Callback contract used by Controller for one typed Response: success, failure with code and
 * message, or an exception.
 */
package com.jalvetix.core;

public interface ControllerListener<T extends Response>{
	public void succeed(T response);

	public void fail(int code, String errMsg, T response);
	
	public void occurException(Exception exception);
}
