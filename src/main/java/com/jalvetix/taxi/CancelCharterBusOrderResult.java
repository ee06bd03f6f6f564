/*
 * Response to a charter bus cancellation, adding the deducted charge as a float.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class CancelCharterBusOrderResult extends Response {

	/**
	 * 扣费金额
	 */
	private float deductCharge;
	
}
