/*
 * Single company budget response, where the nested generic Wrapper places the detail under a
 * companyBudget field inside data.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.core.Response;

import lombok.Data;

/* 企业预算 实体查询响应 (单个) */
@Data
public class CompanyBudgetDetailResponse extends Response {

	// 返回数据
	private Wrapper<CompanyBudgetDetail> data;

	@Data
	public static class Wrapper<T> {
		// 企业预算 实体
		private T companyBudget;
	}
}
