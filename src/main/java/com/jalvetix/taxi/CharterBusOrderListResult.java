/*
 * Response wrapping a count and a list of charter bus orders; the fields are public, and @Data
 * also generates accessors.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.util.List;

import lombok.Data;

@Data
public class CharterBusOrderListResult extends Response {

	public CharterBusDataWrapper data;
	
	@Data
	public static class CharterBusDataWrapper {
		
		public int count;
		public List<CharterBusOrderResult.CharterBusOrder> data;
		
	}
	
}
