/*
 * Serializable log entry for one operation on an order, where content() joins the operation and
 * its remark for display.
 */
package com.jalvetix.reimburse.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class OperationLogDTO implements Serializable {

    private int orderId;
    private String operationTime;
    private String operation = "";
    private String operator;
    private String remark = "";

    private boolean hasRemark() {
        return !"".equals(remark) && !operation.equals(remark);
    }

    /**
     * For example, operation "Approved" with remark "ok" gives "Approved\nok", while a remark
     * equal to "Approved" is dropped.
     */
    public String content() {
        return hasRemark() ? operation + "\n" + remark : operation;
    }
}
