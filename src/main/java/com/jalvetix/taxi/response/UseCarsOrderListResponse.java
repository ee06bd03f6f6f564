/*
 * Order-list response whose nested data holds a HeyCarsOrder page plus an int count.
 */
package com.jalvetix.taxi.response;

import com.jalvetix.core.Response;
import com.jalvetix.taxi.domain.HeyCarsOrder;

import java.io.Serializable;
import java.util.List;

/**
 * <p>用车订单列表</p>
 */
@lombok.Data
public class UseCarsOrderListResponse extends Response implements Serializable {

	private Data data;
	
	@lombok.Data
	public static class Data {
		private List<HeyCarsOrder> data;
		/**
		 * Set independently of the list, so it need not equal the number of orders returned.
		 */
		private int count;
	}
	
}
