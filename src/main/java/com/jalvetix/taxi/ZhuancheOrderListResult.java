/*
 * A Response subtype whose public data field wraps a total count and a list of order entries typed
 * as ZhuancheOrderResult.ZhuancheOrder.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class ZhuancheOrderListResult extends Response {

	public ZhuancheDataWrapper data;
	
	@Data
	public static class ZhuancheDataWrapper{
		
		private int count;
		
		private List<ZhuancheOrderResult.ZhuancheOrder> data;
	}
}
