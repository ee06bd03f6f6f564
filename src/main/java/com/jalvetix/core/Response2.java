/*
 * Lets a reply type its data by T instead of declaring its own data field and accessors.
 */
package com.jalvetix.core;

///------------------------------------------------------------------------------ 
/// 描述: data为指定类型的返回报文
///------------------------------------------------------------------------------ 
public class Response2<T> extends Response {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
