/*
 * Holds the employee, page size, page number and business-trip flag used to request a page of taxi
 * orders.
 */
package com.jalvetix.taxi;

import lombok.Data;

/**
 * 订单列表查询参数
 */
@Data
public class QueryTaxiOrdersParam {
	
	private String employeeId;
	
	/**
	 * 每页记录数
	 */
	private int pageSize;
	
	/**
	 * 当前页
	 */
	private int pageNum;

	/**
	 * 是否因公
	 */
	private String forBusiness;
}
