package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.Response;

import lombok.Data;

/* 企业预算 实体查询响应 (列表) */
@Data
public class CompanyBudgetListResponse extends Response {

	// 返回数据
	private ListWrapper<CompanyBudget> data;

}
