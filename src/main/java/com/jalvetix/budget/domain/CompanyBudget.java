/*
 * Serializable Lombok bean for one budget entry: its company, department, owner, year, price
 * figures and a parent id, with child entries held in a nested list and an attached approval
 * record.
 */
package com.jalvetix.budget.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CompanyBudget implements Serializable {

    private int id;
    private int belongCompanyId;
    private int depId;
    private String depName;
    private CompanyBudgetType dataType;
    private String name;
    private int tagId;
    private String masterId;
    private String masterName;
    private String linkInfo;
    private int year;
    private double totalPrice;
    private double orderMakePrice;
    private double otherMakePrice;
    private double warnPrice;
    private int parentId;
    private String lastSetPriceDate;
    private String createDate;
    private boolean delStatus;
    private boolean hasApprovePrice;
    private String leveCode;
    private double surplusPrice;
    private double totalSumPrice;
    private double orderMakeSumPrice;
    private double otherMakeSumPrice;
    private double surplusSumPrice;
    private String parentName;

    /**
     * Starts as an empty list rather than null, so a new entry can be iterated or appended to
     * before any children are set.
     */
    private List<CompanyBudget> children = new ArrayList<>();

    //预算审批
    private CompanyBudgetApproval budgetApproval;
}
