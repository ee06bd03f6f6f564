/*
 * Backs one row of a budget list, exposing a single budget's name, manager, contact and period
 * amounts. Two flags come with it: whether the logged-in user may operate budgets and whether an
 * approval is pending. Each click handler starts a screen from the clicked view's own context and
 * hands over data from this budget. Recharge and add-used both open the same operation screen and
 * differ only in the operation type extra. Approval viewing sends the budget's approval record
 * with its name as the title, and history viewing sends the budget alone.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.smeclient.budget.BudgetApprovalDetailActivity;
import com.jalvetix.smeclient.budget.BudgetOperationActivity;
import com.jalvetix.smeclient.budget.BudgetOperationHistoryActivity;
import com.jalvetix.smeclient.control.SmeCache;

public class BudgetItem {
    private final CompanyBudget budget;
    /**
     * Captured once at construction from the cached login user, so a row built before a permission
     * change keeps the old value.
     */
    private final boolean operable;
    public BudgetItem(CompanyBudget budget) {
        this.budget = budget;
        this.operable = SmeCache.getLoginUser().canOperateBudget();
    }
    public boolean operable() {
        return operable;
    }
    public boolean underApproval() {
        return budget.isHasApprovePrice();
    }
    public String getCenterName() {
        return budget.getName();
    }
    public String getManager() {
        return budget.getMasterName();
    }
    public String getMobile() {
        return budget.getLinkInfo();
    }
    public double getTotalBudget() {
        return budget.getTotalPrice();
    }
    public double getRemainBudget() {
        return budget.getSurplusPrice();
    }
    public double getUsedBudget() {
        return budget.getOrderMakePrice();
    }
    public double getOtherUsedBudget() {
        return budget.getOtherMakePrice();
    }
    public void rechargeBudget(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetOperationActivity.class);
        // Recharge and consume share the "extra.operation" and "extra.budget" keys, so only this
        // type constant tells the operation screen which action to run.
        intent.putExtra("extra.operation", BudgetOperationType.RECHARGE);
        intent.putExtra("extra.budget", budget);
        context.startActivity(intent);
    }
    public void viewApproval(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetApprovalDetailActivity.class);
        // The approval screen gets the center name under "title" and the approval record itself,
        // not the whole budget.
        intent.putExtra("title", budget.getName());
        intent.putExtra("extra.approval", budget.getBudgetApproval());
        context.startActivity(intent);
    }
    public void addUsedBudget(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetOperationActivity.class);
        intent.putExtra("extra.operation", BudgetOperationType.CONSUME);
        intent.putExtra("extra.budget", budget);
        context.startActivity(intent);
    }
    public void viewOperationHistory(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetOperationHistoryActivity.class);
        intent.putExtra("extra.budget", budget);
        context.startActivity(intent);
    }
}
