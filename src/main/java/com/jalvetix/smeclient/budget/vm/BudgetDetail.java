/*
 * Presents one budget center on a detail screen. The center's name, manager, contact and warning
 * threshold come from the detail object, and every amount comes from the budget object. The
 * Current getters read the single-period price fields and the Full getters read the matching sum
 * fields, so each pair of rows comes from parallel fields of one budget. Edit permission is read
 * once from the logged-in user when the object is built, and the edit handler opens the center
 * editor with the detail object attached.
 */
package com.jalvetix.smeclient.budget.vm;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.smeclient.budget.BudgetCenterEditActivity;
import com.jalvetix.smeclient.control.SmeCache;

public class BudgetDetail {
    private final CompanyBudgetDetail detail;
    private final CompanyBudget budget;
    /**
     * A snapshot of the logged-in user's permission, taken in the constructor; it does not follow
     * later permission changes.
     */
    private final boolean editable;
    public BudgetDetail(CompanyBudget budget, CompanyBudgetDetail detail) {
        this.detail = detail;
        this.budget = budget;
        this.editable = SmeCache.getLoginUser().canEditBudget();
    }
    public boolean editable() { return editable; }
    public String getCenterName() {
        return detail.getName();
    }
    public String getCenterManager() {
        return detail.getMasterName();
    }
    public String getManagerMobile() {
        return detail.getLinkInfo();
    }
    public Double getThreshold() {
        return detail.getWarnPrice();
    }
    public Double getCurrentTotalBudget() {
        return budget.getTotalPrice();
    }
    public Double getCurrentRemainBudget() {
        return budget.getSurplusPrice();
    }
    public Double getCurrentUsedBudget() {
        return budget.getOrderMakePrice();
    }
    public Double getCurrentOtherUsedBudget() {
        return budget.getOtherMakePrice();
    }
    public Double getFullTotalBudget() {
        return budget.getTotalSumPrice();
    }
    public Double getFullRemainBudget() {
        return budget.getSurplusSumPrice();
    }
    public Double getFullUsedBudget() {
        return budget.getOrderMakeSumPrice();
    }
    public Double getFullOtherUsedBudget() {
        return budget.getOtherMakeSumPrice();
    }
    public void editBudgetCenter(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, BudgetCenterEditActivity.class);
        // The detail travels under the "extra" key, so the editor screen has to read that same key
        // to get it back.
        intent.putExtra("extra", detail);
        context.startActivity(intent);
    }
}
