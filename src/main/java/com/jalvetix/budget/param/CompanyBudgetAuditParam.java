/*
 * Carries one audit decision: record id, auditor, status and remark.
 */
package com.jalvetix.budget.param;

import lombok.Data;

@Data
public class CompanyBudgetAuditParam {

    private int id;
    private String employeeId;
    private String assessorStatus;
    private String remark;
}
