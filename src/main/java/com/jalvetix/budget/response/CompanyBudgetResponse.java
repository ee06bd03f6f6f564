/*
 * Response that adds a list wrapper of company budgets to the common Response fields, matching
 * CompanyBudgetListResponse in shape.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.Response;

import lombok.Data;

/**
 * 主预算管理查询列表响应
 */
@Data
public class CompanyBudgetResponse extends Response {

	private ListWrapper<CompanyBudget> data;
	
}
