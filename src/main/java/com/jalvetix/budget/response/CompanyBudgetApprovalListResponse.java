/*
 * Response that adds a list wrapper of company budget approval records to the common Response
 * fields.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class CompanyBudgetApprovalListResponse extends Response {
	/**
	 * 企业预算审批列表实体
	 */
	private ListWrapper<CompanyBudgetApproval> data;

}
