package com.jalvetix.smeclient.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalvetix.AppTest;
import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Budget centres (jobs J38, J40) against the stand-in, as the budget manager 王强. */
public class BudgetTest extends AppTest {

    private BudgetCenterActivity openCentres() {
        login("13800000003", SAMPLE_PASSWORD);
        BudgetCenterActivity centres = Robolectric.buildActivity(BudgetCenterActivity.class).setup().get();
        RecyclerView list = centres.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() == 2);
        return centres;
    }

    private BudgetOperationActivity operate(CompanyBudget budget, BudgetOperationType type, String amount) {
        Intent intent = new Intent().putExtra(BudgetOperationActivity.EXTRA_OPERATION, type)
                .putExtra(BudgetOperationActivity.EXTRA_BUDGET, budget);
        ActivityController<BudgetOperationActivity> c = Robolectric.buildActivity(BudgetOperationActivity.class, intent).setup();
        EditText price = c.get().findViewById(R.id.budget_operation_amount);
        price.setText(amount);
        c.get().findViewById(R.id.budget_operation_submit).performClick();
        return c.get();
    }

    @Test
    public void centresListTheCompanysBudgetsAndARechargeIsRequested() {
        BudgetCenterActivity centres = openCentres();
        RecyclerView list = centres.findViewById(R.id.list);
        CompanyBudget first = ((BudgetCenterAdapter) list.getAdapter()).getData().get(0);
        assertEquals("市场部预算", first.getName());
        assertEquals(35000, first.getSurplusPrice(), 0.001);

        BudgetOperationActivity recharge = operate(first, BudgetOperationType.RECHARGE, "1000");
        until(recharge::isFinishing);
        assertEquals("处理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherUseAboveTheRemainingBudgetIsRefusedBeforeAnyRequest() {
        BudgetCenterActivity centres = openCentres();
        RecyclerView list = centres.findViewById(R.id.list);
        CompanyBudget first = ((BudgetCenterAdapter) list.getAdapter()).getData().get(0);

        BudgetOperationActivity use = operate(first, BudgetOperationType.CONSUME, "99999");
        assertTrue(!use.isFinishing());
        assertEquals("消费金额不能大于当前余额", ShadowToast.getTextOfLatestToast());
    }
}
