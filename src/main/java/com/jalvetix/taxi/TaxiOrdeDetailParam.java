/*
 * Carries the employee and the numeric order id for looking up one taxi order's details.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class TaxiOrdeDetailParam {
	
	private String employeeId;
	
	private int orderId;
}
