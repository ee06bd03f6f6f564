/*
 * Holds the employee, business-trip flag, page index and page size for querying car-use orders.
 */
package com.jalvetix.taxi;

import lombok.Data;

@Data
public class UseCarQueryParam{
	
	private String employeeId;
	
	// 是否因公
	private String forBusiness;
	
	private int pageIndex;
	
	private int pageSize;
}
