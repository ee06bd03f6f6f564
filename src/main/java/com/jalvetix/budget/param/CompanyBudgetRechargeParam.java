/*
 * Input for recharging one budget; price is boxed and may be null.
 */
package com.jalvetix.budget.param;

import lombok.Data;

@Data
public class CompanyBudgetRechargeParam {

    private int budgetId;
    private String employeeId;
    private int dataType;
    private Double price;
    private String fileUrl;
}
