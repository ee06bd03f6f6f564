/*
 * Holds company budget query filters plus a one-based page cursor, which callers reset with
 * moveToFirstPage and advance with moveToNextPage.
 */
package com.jalvetix.budget.param;

import lombok.Data;

@Data
public class QueryCompanyBudgetParam {
	// 预算实体所属员工ID
	private String belongEmployeeId;
	// 预算实体ID
	private int budgetId;
	// 主名称
	private String masterName;
	// 链接信息
	private String linkInfo;
	// 年份
	private int year;
	// 当前页
	private int pageIndex = 1;
	// 页面数据条数
	private int pageSize = 20;
	
	public boolean isFirstPage() {
		return pageIndex == 1;
	}
	
	public void moveToFirstPage() {
		pageIndex = 1;
	}
	
	/**
	 * No upper bound is checked, so the caller must stop paging once a page comes back short or
	 * empty.
	 */
	public void moveToNextPage() {
		pageIndex++;
	}
	
}
