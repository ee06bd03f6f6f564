/*
 * Lombok bean for one operation log entry tied to an order.
 */
package com.jalvetix.budget.domain;

import lombok.Data;

@Data
public class BudgetOperationLog {
    private int orderId;
    private String operationTime;
    private String operation;
    private String operator;
    private String remark = "";

    /**
     * True when remark is empty or just repeats operation; operation must not be null here.
     */
    public boolean invalidRemark() {
        return "".equals(remark) || operation.equals(remark);
    }
}
