/*
 * Filters by employee, departure city, destination city and keywords, with pageIndex and pageSize
 * picking the page; the employee ID here is an int.
 */
package com.jalvetix.reimburse.param;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode
public class QueryTripApplyRpReimburseParam {

	/** 人员ID */
	private int employeeId;

	/** 出发城市 */
	private String fromCity;

	/** 目的城市 */
	private String toCity;

	/** 关键字 */
	private String keyWords;

	/** 当前页 */
	private int pageIndex;

	/** 大小 */
	private int pageSize;
}
