/*
 * Holds one budget approval record, with getters, setters, equals and hashCode generated by
 * Lombok; dataType decides whether the recharge or the deductOther field is the amount that
 * counts, and status drives the rejected and created checks.
 */
package com.jalvetix.budget.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业预算审核单
 **/
@Data
public class CompanyBudgetApproval implements Serializable{

    private int id;
    private int budgetId;
    private BudgetOperationType dataType;
    private double price;
    private String createDate;
    private BudgetApprovalStatus status;
    /**
     * 审批状态名称
     */
    private String statusName;
    private double recharge;
    private double deductOther;
    private String fileUrl;
    private String employeeId;
    private String employeeName;
    private String employeeMobile;
    private String employeeDepName;
    private double priceBefore;
    private double priceAfter;

    /**
     * Created with each instance, so getOtherProperty is non-null until a setter replaces it.
     */
    private OtherProperty otherProperty = new OtherProperty();

    public double realValue(){
        // Any type other than RECHARGE counts as a deduction, so a deductOther of 50 yields -50.
        return dataType == BudgetOperationType.RECHARGE ? recharge : -deductOther;
    }

    /**
     * Unsigned counterpart of realValue; a deductOther of 50 yields 50.
     */
    public double value(){
        return dataType == BudgetOperationType.RECHARGE ? recharge : deductOther;
    }

    public boolean rejected(){
        return BudgetApprovalStatus.NO == status;
    }

    public boolean created(){
        return BudgetApprovalStatus.CREATE == status;
    }

    @Data
    public static class OtherProperty implements Serializable{
        private int dataType;
        private String orderType;
        private String reimburseEmpName;
    }
}
