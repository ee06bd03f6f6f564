/*
 * Callback contract for list results: success carries the items together with a total size, and
 * failure carries a code and message or an exception.
 */
package com.jalvetix.core;

import java.util.List;

public interface ControllerListListener<T> {
	public void succeed(List<T> responses, int totalSize);

	public void fail(int code, String errMsg);
	
	public void occurException(Exception exception);
}
