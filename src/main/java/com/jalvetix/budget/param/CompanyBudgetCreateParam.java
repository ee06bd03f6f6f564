/*
 * Input for creating or editing a company budget; because the boxed fields are objects, they stay
 * null when the caller does not supply them.
 */
package com.jalvetix.budget.param;

import lombok.Data;

import java.io.Serializable;

@Data
public class CompanyBudgetCreateParam implements Serializable {

    private String employeeId;
    private int companyBudgetId;

    private int type;
    private Integer parentBudgetId;
    private Integer departmentId;
    private String name;
    private String masterId;
    private String masterTel;
    private Double warnPrice;
    private Integer initAmount;
    private String attFileName;
    private String parentDepName;
}
