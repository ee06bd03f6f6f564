/*
 * Backs the budget list screen: whether the current user may edit budgets is read once, at
 * construction, from the logged-in user in SmeCache, and the add action opens
 * BudgetCenterCreateActivity.
 */
package com.jalvetix.smeclient.budget.vm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvetix.smeclient.budget.BudgetCenterCreateActivity;
import com.jalvetix.smeclient.control.SmeCache;

public class BudgetCenterHandler {
    private final Activity activity;
    private final boolean editable;

    public BudgetCenterHandler(Activity activity) {
        this.activity = activity;
        this.editable = SmeCache.getLoginUser().canEditBudget();
    }

    public boolean editable() {
        return editable;
    }

    public void jumpToAddBudgetCenter(View view) {
        activity.startActivity(new Intent(activity, BudgetCenterCreateActivity.class));
    }
}
