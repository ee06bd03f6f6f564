/*
 * Checks a budget create-or-update parameter in a fixed order and returns the message for the
 * first rule it breaks, or null when every rule passes.
 */
package com.jalvetix.smeclient.budget.validator;

import android.text.TextUtils;

import com.jalvetix.budget.domain.CompanyBudgetType;
import com.jalvetix.budget.param.CompanyBudgetCreateParam;

public class BudgetCreateModelValidator {
    private final CompanyBudgetCreateParam param;

    public BudgetCreateModelValidator(CompanyBudgetCreateParam param) {
        this.param = param;
    }

    public String validate() {
        String error = null;
        // Only project-type budgets need a department id here; for any other type a null
        // department id is not checked and falls through to the name check.
        if (CompanyBudgetType.find(param.getType()) ==
                CompanyBudgetType.BELONG_PROJECT &&
                param.getDepartmentId() == null) {
            error = "请选择成本中心归属";
        } else if (TextUtils.isEmpty(param.getName())) {
            error = "请填写成本中心名称";
        } else if (param.getMasterId() == null) {
            error = "请选择负责人";
        } else {
            Double warnNumber = param.getWarnPrice();
            if (warnNumber == null) {
                error = "请设置预警值";
            } else if (warnNumber <= 0) {
                error = "预警值必须大于0";
            } else {
                Integer initNumber = param.getInitAmount();
                // The initial amount is optional: null and 0 pass, while -1 fails.
                if (initNumber != null && initNumber < 0) {
                    error = "初始预算必须大于等于0";
                }
            }
        }
        return error;
    }
}
