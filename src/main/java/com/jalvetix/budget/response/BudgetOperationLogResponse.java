/*
 * Response that adds a list wrapper of budget operation log entries to the common Response fields.
 */
package com.jalvetix.budget.response;

import com.jalvetix.budget.domain.BudgetOperationLog;
import com.jalvetix.common.domain.ListWrapper;
import com.jalvetix.core.Response;

import lombok.Data;

@Data
public class BudgetOperationLogResponse extends Response {
	private ListWrapper<BudgetOperationLog> data;
}
