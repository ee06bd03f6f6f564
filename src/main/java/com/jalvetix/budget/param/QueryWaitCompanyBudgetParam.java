/*
 * Carries keyword, review-status and submission date-range filters as plain strings, with
 * Lombok-generated accessors.
 */
package com.jalvetix.budget.param;

import lombok.Data;

@Data
public class QueryWaitCompanyBudgetParam {

	// 关键字搜索
	private String keyWords;
	// 审核状态
	private String assessorStatus;
	// 提交时间段起始日期
	private String submitStartDate;
	// 提交时间段终止日期
	private String submitEndDate;

}
