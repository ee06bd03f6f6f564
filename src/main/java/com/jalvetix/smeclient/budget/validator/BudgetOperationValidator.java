/*
 * Validates a recharge or consume request, checking the amount and, for consumption, comparing it
 * against the current balance passed in as total; it returns an error message or null.
 */
package com.jalvetix.smeclient.budget.validator;

import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.param.CompanyBudgetRechargeParam;

public class BudgetOperationValidator {
    private final double total;
    private final CompanyBudgetRechargeParam param;

    public BudgetOperationValidator(double total, CompanyBudgetRechargeParam param) {
        this.total = total;
        this.param = param;
    }

    /**
     * A data type that matches neither the recharge code nor the consume code returns null, so it
     * passes with no amount check.
     */
    public String validate() {
        String error = null;
        if (BudgetOperationType.RECHARGE.typeCode == param.getDataType()) {
            error = validateRechargeParam();
        } else if (BudgetOperationType.CONSUME.typeCode == param.getDataType()) {
            error = validateConsumeParam();
        }
        return error;
    }

    private String validateRechargeParam() {
        String error = null;
        Double amount = param.getPrice();
        if (amount == null) {
            error = "请填写充值金额";
        } else if (amount <= 0) {
            error = "充值金额必须大于0";
        }
        return error;
    }

    private String validateConsumeParam() {
        String error = null;
        Double amount = param.getPrice();
        if (amount == null) {
            error = "请填写消费金额";
        } else if (amount <= 0) {
            error = "消费金额必须大于0";
        } else if (amount > total) {
            error = "消费金额不能大于当前余额";
        }
        return error;
    }
}
