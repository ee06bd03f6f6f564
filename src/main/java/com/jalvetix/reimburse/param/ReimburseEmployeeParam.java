/*
 * Paging and filter inputs for an employee reimbursement lookup, defaulting to page 1 of 20.
 */
package com.jalvetix.reimburse.param;

import lombok.Data;

@Data
public class ReimburseEmployeeParam {

    private int pageIndex = 1;

    private int pageSize = 20;

    private int employeeId;

    private int applyId;

    private String keywords;
}
