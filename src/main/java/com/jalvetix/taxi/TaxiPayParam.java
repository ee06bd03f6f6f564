/*
 * Carries a string order id, a payment type code and a business-trip flag for paying a taxi order.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class TaxiPayParam {
	
	private String orderId;
	
	private String paymentTypeCode;
	
	// 是否因公
	private boolean isBusiness;
}
