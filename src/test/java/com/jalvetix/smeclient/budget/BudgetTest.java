/*
 * Exercises the budget-centre screens under Robolectric, logged in as the budget manager, with
 * each test starting from openCentres. Robolectric does not launch activities, so each test
 * follows a tap by taking the intent the current screen started from its shadow and building the
 * next activity from that intent. Picker results go back to the caller through receiveResult.
 * Approval steps use pendingList, rowOf, rowBinding and remark to find a waiting request on the
 * budget tab of ApprovalOrderListActivity and then pass or reject it. Outcomes are read from a
 * newly built BudgetCenterActivity, often through centreRow, so that the list is loaded after the
 * change.
 */
package com.jalvetix.smeclient.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.AppTest;
import com.jalvetix.budget.domain.BudgetOperationType;
import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.budget.domain.CompanyBudgetDetail;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityBudgetApprovalDetailBinding;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterItemBinding;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterSearchBinding;
import com.jalvetix.sme.dongfeng.databinding.BudgetItemBinding;
import com.jalvetix.sme.dongfeng.databinding.BudgetLogItemBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemBudgetApprovalLogBinding;
import com.jalvetix.smeclient.manage.EmployeeListActivity;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Budget centres against the stand-in, as the budget manager 王强: list, search, detail, requests. */
public class BudgetTest extends AppTest {

    /**
     * Logs in and opens the centre list. It waits until the list holds at least two rows, because
     * every test then reads position 0 (the department budget) or position 1 (the project budget)
     * straight away.
     */
    private BudgetCenterActivity openCentres() {
        login("13800000003", SAMPLE_PASSWORD);
        BudgetCenterActivity centres = Robolectric.buildActivity(BudgetCenterActivity.class).setup().get();
        RecyclerView list = centres.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() >= 2);
        return centres;
    }

    /**
     * Builds the operation screen from an intent that carries the operation type and the budget,
     * then types the amount and presses submit. It returns without waiting, so the caller decides
     * what to expect: that the screen finishes once the request is accepted, or that it stays open
     * after a local refusal.
     */
    private BudgetOperationActivity operate(CompanyBudget budget, BudgetOperationType type, String amount) {
        Intent intent = new Intent().putExtra(BudgetOperationActivity.EXTRA_OPERATION, type)
                .putExtra(BudgetOperationActivity.EXTRA_BUDGET, budget);
        // setup() drives the activity through create, start and resume, so its views exist before
        // findViewById is called.
        ActivityController<BudgetOperationActivity> c = Robolectric.buildActivity(BudgetOperationActivity.class, intent).setup();
        EditText price = c.get().findViewById(R.id.budget_operation_amount);
        price.setText(amount);
        c.get().findViewById(R.id.budget_operation_submit).performClick();
        return c.get();
    }

    /**
     * Checks the seeded first centre (35000 remaining), then shows that a 1000 recharge on it ends
     * with the screen finishing and a completion toast.
     */
    @Test
    public void centresListTheCompanysBudgetsAndARechargeIsRequested() {
        BudgetCenterActivity centres = openCentres();
        RecyclerView list = centres.findViewById(R.id.list);
        CompanyBudget first = ((BudgetCenterAdapter) list.getAdapter()).getData().get(0);
        assertEquals("市场部预算", first.getName());
        // The remaining amount is a double, so the comparison allows a tolerance of 0.001.
        assertEquals(35000, first.getSurplusPrice(), 0.001);

        BudgetOperationActivity recharge = operate(first, BudgetOperationType.RECHARGE, "1000");
        // The toast is read only after the screen finishes, because the toast appears once the
        // request has returned.
        until(recharge::isFinishing);
        assertEquals("处理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCentreOpensInDetailAndItsEditIsSaved() {
        BudgetCenterActivity centres = openCentres();
        RecyclerView list = centres.findViewById(R.id.list);
        // A RecyclerView creates view holders only for items it has laid out. Without this measure
        // and layout, findViewHolderForAdapterPosition would return null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A one-element array lets the lambda store the intent it found, because a lambda can only
        // capture locals that are effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the loop keeps the first
        // non-null one and stops there.
        until(() -> (next[0] = shadowOf(centres).getNextStartedActivity()) != null);
        BudgetDetailActivity detail = Robolectric.buildActivity(BudgetDetailActivity.class, next[0]).setup().get();
        // The detail screen receives the chosen centre as a CompanyBudgetDetail under the
        // "extra.detail" key. Here that is the row at position 1.
        assertEquals("新品发布会项目", ((CompanyBudgetDetail) next[0].getSerializableExtra("extra.detail")).getName());

        detail.findViewById(R.id.budget_detail_edit).performClick();
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        BudgetCenterEditActivity edit = Robolectric.buildActivity(BudgetCenterEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.budget_center_name)).setText("新品发布会预算");
        edit.findViewById(R.id.budget_center_submit).performClick();
        // The success toast shows that the edit request completed. Only then is a new list opened
        // to look for the new name.
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new list instance loads the centres again, so row 1 must now carry the edited name.
        // The check is a wait, not an assertion, until the reload arrives.
        BudgetCenterActivity again = Robolectric.buildActivity(BudgetCenterActivity.class).setup().get();
        RecyclerView after = again.findViewById(R.id.list);
        until(() -> after.getAdapter().getItemCount() >= 2
                && "新品发布会预算".equals(((BudgetCenterAdapter) after.getAdapter()).getData().get(1).getName()));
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

    @Test
    public void theAssessorPassesARechargeAndTheRemainingBudgetGrows() {
        BudgetCenterActivity centres = openCentres();
        CompanyBudget project = ((BudgetCenterAdapter) ((RecyclerView) centres.findViewById(R.id.list)).getAdapter()).getData().get(1);
        // The receiver of a bound method reference is evaluated once, so operate runs a single
        // time here, and until then polls isFinishing on the activity it returned.
        until(operate(project, BudgetOperationType.RECHARGE, "1000")::isFinishing);

        ListView lv = pendingList(project.getId());
        BudgetItemBinding item = rowBinding(lv, project.getId());
        assertEquals(project.getName(), item.centerName.getText().toString());
        item.pass.performClick();
        remark("同意");
        // The request leaving the pending list is the sign that the pass and its remark have been
        // processed.
        until(() -> rowOf(lv, project.getId()) < 0);

        BudgetCenterActivity again = Robolectric.buildActivity(BudgetCenterActivity.class).setup().get();
        RecyclerView after = again.findViewById(R.id.list);
        until(() -> after.getAdapter().getItemCount() >= 2);
        assertEquals(project.getSurplusPrice() + 1000, ((BudgetCenterAdapter) after.getAdapter()).getData().get(1).getSurplusPrice(), 0.001);
    }

    @Test
    public void aNewCentreWithAChosenManagerShowsInTheList() {
        BudgetCenterActivity centres = openCentres();
        centres.findViewById(R.id.budget_center_add).performClick();
        ActivityController<BudgetCenterCreateActivity> c = Robolectric.buildActivity(BudgetCenterCreateActivity.class,
                shadowOf(centres).getNextStartedActivity()).setup();
        BudgetCenterCreateActivity create = c.get();
        ((EditText) create.findViewById(R.id.budget_center_name)).setText("华东销售部预算");
        ((EditText) create.findViewById(R.id.budget_center_threshold)).setText("1000");
        ((EditText) create.findViewById(R.id.budget_center_initial)).setText("8000");

        create.findViewById(R.id.budget_center_manager).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        EmployeeListActivity employees = Robolectric.buildActivity(EmployeeListActivity.class, pick).setup().get();
        ListView people = employees.findViewById(R.id.employee_management_list);
        until(() -> people.getAdapter().getCount() > 0);
        // The row view is built fresh from the adapter only to satisfy performItemClick. Position
        // and id are both 0.
        people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
        // Robolectric does not pass results between activities that were built separately, so the
        // employee list's result code and intent are fed to the create screen by hand.
        shadowOf(create).receiveResult(pick, shadowOf(employees).getResultCode(), shadowOf(employees).getResultIntent());
        until(() -> "张伟".equals(((TextView) create.findViewById(R.id.budget_center_manager)).getText().toString()));

        create.findViewById(R.id.budget_center_submit).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(create).getNextStartedActivity()) != null);
        BudgetCenterActivity again = Robolectric.buildActivity(BudgetCenterActivity.class, next[0]).setup().get();
        RecyclerView after = again.findViewById(R.id.list);
        // The list is expected to hold exactly three rows: the two seeded centres plus the new one
        // at index 2.
        until(() -> after.getAdapter().getItemCount() == 3);
        CompanyBudget created = ((BudgetCenterAdapter) after.getAdapter()).getData().get(2);
        assertEquals("华东销售部预算", created.getName());
        assertEquals("张伟", created.getMasterName());
        assertEquals(8000, created.getSurplusPrice(), 0.001);
    }

    @Test
    public void aRejectedRechargeLeavesTheBudgetAndShowsInItsHistoryWithTheLog() {
        BudgetCenterActivity centres = openCentres();
        CompanyBudget project = ((BudgetCenterAdapter) ((RecyclerView) centres.findViewById(R.id.list)).getAdapter()).getData().get(1);
        until(operate(project, BudgetOperationType.RECHARGE, "500")::isFinishing);
        ListView lv = pendingList(project.getId());
        rowBinding(lv, project.getId()).reject.performClick();
        remark("预算已足");
        until(() -> rowOf(lv, project.getId()) < 0);

        BudgetCenterItemBinding row = centreRow(1);
        // The remaining amount is read from the row's bound model, not from the CompanyBudget
        // taken before the request.
        assertEquals(project.getSurplusPrice(), row.getModel().getRemainBudget(), 0.001);
        row.viewHistory.performClick();
        BudgetOperationHistoryActivity history = Robolectric.buildActivity(BudgetOperationHistoryActivity.class,
                shadowOf((Activity) row.getRoot().getContext()).getNextStartedActivity()).setup().get();
        RecyclerView logs = history.findViewById(R.id.list);
        until(() -> logs.getAdapter().getItemCount() > 0);
        logs.measure(1000, 2000);
        logs.layout(0, 0, 1000, 2000);
        BudgetLogItemBinding last = DataBindingUtil.getBinding(
                logs.findViewHolderForAdapterPosition(logs.getAdapter().getItemCount() - 1).itemView);
        // Data binding normally writes values at the next frame. executePendingBindings writes
        // them now, so the TextViews hold the model's text before they are read.
        last.executePendingBindings();
        assertEquals("已驳回", last.status.getText().toString());
        assertEquals("预算充值", last.type.getText().toString());

        ((ViewGroup) last.getRoot()).getChildAt(8).performClick(); // the row's approval link (binding_9)
        BudgetApprovalDetailActivity detail = Robolectric.buildActivity(BudgetApprovalDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        RecyclerView log = detail.findViewById(R.id.list);
        // The wait is for exactly two log entries, so that position 1 is filled before it is laid
        // out and read.
        until(() -> log.getAdapter().getItemCount() == 2);
        log.measure(1000, 2000);
        log.layout(0, 0, 1000, 2000);
        ItemBudgetApprovalLogBinding rejected = DataBindingUtil.getBinding(log.findViewHolderForAdapterPosition(1).itemView);
        rejected.executePendingBindings();
        assertEquals("驳回", rejected.type.getText().toString());
        assertEquals("预算已足", rejected.remark.getText().toString());
    }

    @Test
    public void aPendingRequestIsWithdrawnFromItsApprovalAndLeavesThePendingList() {
        BudgetCenterActivity centres = openCentres();
        CompanyBudget project = ((BudgetCenterAdapter) ((RecyclerView) centres.findViewById(R.id.list)).getAdapter()).getData().get(1);
        until(operate(project, BudgetOperationType.CONSUME, "200")::isFinishing);

        BudgetCenterItemBinding row = centreRow(1);
        assertEquals(View.VISIBLE, row.viewApproval.getVisibility());
        row.viewApproval.performClick();
        BudgetApprovalDetailActivity detail = Robolectric.buildActivity(BudgetApprovalDetailActivity.class,
                shadowOf((Activity) row.getRoot().getContext()).getNextStartedActivity()).setup().get();
        // findBinding returns the binding of the view or of one of its parents. Starting from the
        // list, it reaches the binding of the whole activity layout, which holds the cancel
        // button.
        ActivityBudgetApprovalDetailBinding binding = DataBindingUtil.findBinding(detail.findViewById(R.id.list));
        binding.cancel.performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(detail::isFinishing);
        assertEquals("处理完成", ShadowToast.getTextOfLatestToast());

        // Id 0 only waits for the tab to load, either empty or with rows. The absence of this
        // budget's request is then asserted directly.
        ListView lv = pendingList(0);
        assertTrue(rowOf(lv, project.getId()) < 0);
        assertEquals(View.GONE, centreRow(1).viewApproval.getVisibility());
    }

    @Test
    public void aCentreIsFoundThroughTheSearchIconByItsDepartment() {
        BudgetCenterActivity centres = openCentres();
        centres.findViewById(R.id.search).performClick();
        // The search panel is the latest dialog. Its binding is found from a view inside it.
        BudgetCenterSearchBinding search = DataBindingUtil.findBinding(ShadowDialog.getLatestDialog().findViewById(R.id.title));
        search.executePendingBindings();
        // the department chooser lists every centre once, a sub-centre only under its parent
        search.departmentText.performClick();
        // Tapping the department field opens an AlertDialog, which replaces the search panel as
        // the latest dialog. The wait lasts until that switch has happened.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            names.add(String.valueOf(choices.getAdapter().getItem(i)));
        }
        // The set size matches the list size only when no name repeats. The message prints the
        // names, so the repeated entry can be seen when the check fails.
        assertEquals(names.toString(), new HashSet<>(names).size(), names.size());
        int market = names.indexOf("市场部预算");
        choices.performItemClick(choices.getAdapter().getView(market, null, choices), market, market);
        search.executePendingBindings();
        assertEquals("市场部预算", search.departmentText.getText().toString());

        search.searchButton.performClick();
        RecyclerView list = centres.findViewById(R.id.list);
        // Searching by that department must narrow the list to exactly one row, the chosen centre.
        until(() -> list.getAdapter().getItemCount() == 1
                && "市场部预算".equals(((BudgetCenterAdapter) list.getAdapter()).getData().get(0).getName()));
    }

    /** Budget centres opened anew, laid out, and the binding of the row at the given position. */
    private BudgetCenterItemBinding centreRow(int position) {
        // Builds a new list activity on every call, so the row reflects the current state of the
        // budgets. It then lays the list out so the holder at the requested position exists.
        BudgetCenterActivity centres = Robolectric.buildActivity(BudgetCenterActivity.class).setup().get();
        RecyclerView list = centres.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() > position);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * The pending list of the approvals screen's budget tab, once it holds a request on the given
     * budget (any loaded list for 0).
     */
    private ListView pendingList(int budgetId) {
        // Opens the approvals screen and moves the pager to the page titled for budgets. If
        // several pages match, the last one wins.
        ApprovalOrderListActivity approvals = Robolectric.buildActivity(ApprovalOrderListActivity.class).setup().get();
        ViewPager pager = approvals.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("成本中心".equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        View[] tab = new View[1];
        until(() -> {
            // The pager can create its fragments after setCurrentItem, so the fragment's view is
            // searched for again on every poll.
            for (Fragment f : approvals.getSupportFragmentManager().getFragments()) {
                if (f instanceof BudgetApprovalFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            ListView lv = tab[0] == null ? null : tab[0].findViewById(R.id.approval_apply_list);
            // With id 0, the tab counts as loaded when the empty text is visible or the adapter
            // holds more rows than headers and footers. With any other id, it waits until rowOf
            // finds that budget.
            return lv != null && lv.getAdapter() != null && (budgetId == 0
                    ? tab[0].findViewById(R.id.empty_text).getVisibility() == View.VISIBLE
                            || lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()
                    : rowOf(lv, budgetId) >= 0);
        });
        return tab[0].findViewById(R.id.approval_apply_list);
    }

    private static BudgetItemBinding rowBinding(ListView lv, int budgetId) {
        // getView builds a separate row view for the request's position, so its buttons can be
        // clicked without a layout pass. Callers call this only after pendingList has found the
        // row.
        BudgetItemBinding item = DataBindingUtil.getBinding(lv.getAdapter().getView(rowOf(lv, budgetId), null, lv));
        item.executePendingBindings();
        return item;
    }

    /** Types the remark in the assess dialog and confirms it. */
    private static void remark(String text) {
        // The dialog is identified by its remark field, because other dialogs can be the latest
        // one while the assess dialog is still opening.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.remark) != null);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.remark)).setText(text);
        remark.findViewById(R.id.confirm).performClick();
    }

    /** The list position of the waiting request on the given budget, or -1. */
    private static int rowOf(ListView lv, int budgetId) {
        // The adapter count includes header and footer views, so only the positions between them
        // are checked as CompanyBudget items. The first match wins.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            if (((CompanyBudget) lv.getAdapter().getItem(i)).getId() == budgetId) {
                return i;
            }
        }
        return -1;
    }
}
