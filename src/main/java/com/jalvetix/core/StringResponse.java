/*
 * A Response whose data is a wrapper holding one string; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.jalvetix.core;

import lombok.Data;

///------------------------------------------------------------------------------
/// 描述: 用于处理返回data为string显示定制的对象
///------------------------------------------------------------------------------
@Data
public class StringResponse extends Response{

	public static @Data class Wrapper {
		private String data;
	}

	private Wrapper data;
}
