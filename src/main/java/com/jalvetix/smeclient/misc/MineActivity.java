/*
 * Drives the account menu screen: the header shows the logged-in user's company and name, and each
 * row opens an order list, approval, reimbursement-lock, budget, employee, password, service or
 * about screen. Rows are shown or hidden from the cached company config and the user's rights in
 * SmeCache. A badge shows the count of orders awaiting approval: initView shows the cached value
 * at once, and each onResume fetches a fresh count from the server, stores it back in SmeCache and
 * redraws the badge. Logout asks for confirmation, calls the server, clears the saved password and
 * goes to LoginActivity. Back launches Main2Activity.
 */
package com.jalvetix.smeclient.misc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.domain.Company;
import com.jalvetix.common.response.GetApprovalCountResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ApplyListActivity;
import com.jalvetix.smeclient.budget.BudgetCenterActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.BottomCallServerActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.manage.EmployeeManagementActivity;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.reimburse.list.ReimburseLockListActivity;
import com.jalvetix.smeclient.taxi.TaxiOrderListActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.user.UpdatePasswordActivity;
import com.jalvetix.util.Preference;

public class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Trip-application row, visible only when the company config has trip applications open.
     */
    RelativeLayout applyLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine);
        super.onCreate(savedInstanceState);
        // initView dereferences SmeCache.getLoginUser() and SmeCache.getCompany() with no null
        // checks, so a logged-in user and their company must be cached before this screen starts.
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.company_name_text)).setText(SmeCache
                .getLoginUser().getBelongCompanyName()
                + "\n"
                + SmeCache.getLoginUser().getName());
        findViewById(R.id.back_image).setOnClickListener(this);
        findViewById(R.id.flight_order_layout).setOnClickListener(this);
        findViewById(R.id.train_order_layout).setOnClickListener(this);
        findViewById(R.id.hotel_order_layout).setOnClickListener(this);
        findViewById(R.id.bus_order_layout).setOnClickListener(this);
        // All three company flags are read once here. Later config changes show up only when the
        // activity is recreated.
        Company.CompanyConfig config = SmeCache.getCompany().getCompanyConfig();
        boolean hasApplyRights = config.isOpenTripApply();
        boolean hasReimburseRights = config.isOpenReimburse();
        boolean hasBudgetRights = config.isOpenBudget();
        applyLl = (RelativeLayout) findViewById(R.id.apply_order_layout);
        applyLl.setOnClickListener(this);
        // GONE removes the row from the layout, so the rows below it move up rather than leaving a
        // gap.
        applyLl.setVisibility(hasApplyRights ? View.VISIBLE : View.GONE);
        findViewById(R.id.expenses_claim_layout).setOnClickListener(this);
        findViewById(R.id.expenses_claim_layout).setVisibility(View.GONE);
        findViewById(R.id.approval_apply_layout).setOnClickListener(this);
        findViewById(R.id.approval_order_layout).setOnClickListener(this);
        findViewById(R.id.lock_order_layout).setOnClickListener(this);
        findViewById(R.id.budget_layout).setOnClickListener(this);
        findViewById(R.id.modify_password_layout).setOnClickListener(this);
        findViewById(R.id.logout_text).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        findViewById(R.id.service_layout).setOnClickListener(this);
        // The lock row needs both the company reimbursement switch and the user's own lock right.
        // For example, isOpenReimburse true and hasReimburseLockRights false gives GONE.
        boolean canLock = SmeCache.getLoginUser().hasReimburseLockRights();
        findViewById(R.id.lock_order_layout).setVisibility(
                hasReimburseRights && canLock ? View.VISIBLE : View.GONE);
        // The budget row follows the same rule, needing both the company budget switch and
        // canManageBudget on the user.
        findViewById(R.id.budget_layout).setVisibility(
                hasBudgetRights && SmeCache.getLoginUser().canManageBudget() ? View.VISIBLE
                        : View.GONE);
        // Draws the badge from whatever count is already cached, so it shows a value before the
        // network refresh in onResume completes.
        updateUnApprovalCount();
    }

    /**
     * Copies the cached unaudited count into the badge and hides the badge at zero. A count of 3
     * shows "3"; a count of 0 sets GONE. Called both at creation and after each successful fetch.
     */
    private void updateUnApprovalCount() {
        final TextView unApprovalCountText = (TextView) findViewById(R.id.unread_approval_count);
        unApprovalCountText.setText(String.valueOf(SmeCache.getUnAuditApprovalCount()));
        unApprovalCountText.setVisibility(
                SmeCache.getUnAuditApprovalCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after approving orders elsewhere, so
        // the badge is refetched rather than left stale.
        getUnAuditCount();
    }

    @Override
    public void onClick(View view) {
        // Every case must match a row wired up in initView.
        switch (view.getId()) {
            case R.id.back_image:
                onBackPressed();
                break;
            case R.id.logout_text:
                // A cancel button with a null listener just closes the dialog. Only the confirm
                // button starts the logout call.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您确定要退出吗？").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                        // The loading dialog is dismissed in all three listener callbacks, so
                        // every outcome of the call clears it.
                        showLoadingDialog(getText(R.string.logouting)
                                .toString());
                                FlightController.call(false, ClientService.SmeService.LOGOUT,
                                        new ControllerListener<Response>() {

                                            @Override
                                            public void succeed(Response data) {
                                dismissLoadingDialog();
                                                // Overwrites the stored "user_pwd" preference with
                                                // an empty string before this screen hands over to
                                                // the login screen.
                                                Preference.put(
                                                        "user_pwd",
                                                        "");
                                // Starts LoginActivity and then finishes this activity, so back
                                // from the login screen does not return here.
                                Intent intent = new Intent(MineActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                finish();
                                            }

                                            @Override
                                            public void fail(int code,
                                                    String message, Response response) {
                                            // A server-reported failure only shows its message.
                                            // The password is kept and the user stays on this
                                            // screen, unlike the exception path below.
                                            dismissLoadingDialog();
                                            Toast.makeText(MineActivity.this,
                                                    message,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }

                                            @Override
                                            public void occurException(
                                                    Exception e) {
                                            // An exception during the call is handled like
                                            // success: the password is cleared and the app goes to
                                            // login anyway, so logout completes locally even when
                                            // the request itself threw.
                                            dismissLoadingDialog();
                                                Preference.put(
                                                        "user_pwd",
                                                        "");
                                            Intent intent = new Intent(
                                                    MineActivity.this,
                                                        LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            }
                                        });
                            }
                }).create().show();
                break;
            // Flight, train and hotel rows all open OrderListActivity. Only the EXTRA_ORDER_TYPE
            // value tells that screen which list to show.
            case R.id.flight_order_layout:
                Intent orderIntent = new Intent(this, OrderListActivity.class);
                orderIntent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                startActivity(orderIntent);
                break;
            case R.id.train_order_layout:
                Intent trainIntent = new Intent(this, OrderListActivity.class);
                trainIntent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
                startActivity(trainIntent);
                break;
            case R.id.hotel_order_layout:
                Intent hotelIntent = new Intent(this, OrderListActivity.class);
                hotelIntent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
                startActivity(hotelIntent);
                break;
            // The bus_order_layout row opens TaxiOrderListActivity with no extras.
            case R.id.bus_order_layout:
                Intent taxiIntent = new Intent(this, TaxiOrderListActivity.class);
                startActivity(taxiIntent);
                break;
            case R.id.apply_order_layout:
                Intent applyListIntent = new Intent(
                        this, ApplyListActivity.class);
                startActivity(applyListIntent);
                break;
            case R.id.expenses_claim_layout:
                Intent claimListIntent = new Intent(
                        this, ReimburseListActivity.class);
                startActivity(claimListIntent);
                break;
            // This row is always visible. The assessor check happens at click time, and a user
            // without that right gets a toast, with break leaving the switch before the intent is
            // built.
            case R.id.approval_order_layout:
                if (!SmeCache.getLoginUser().isAssessor()) {
                    Toast.makeText(this, "没有审批权限", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                Intent approvalIntent = new Intent(this,
                        ApprovalOrderListActivity.class);
                startActivity(approvalIntent);
                break;
            case R.id.lock_order_layout:
                Intent lockIntent = new Intent(this, ReimburseLockListActivity.class);
                startActivity(lockIntent);
                break;
            case R.id.budget_layout:
                Intent budgetIntent = new Intent(this, BudgetCenterActivity.class);
                startActivity(budgetIntent);
                break;
            // The approval_apply_layout row opens EmployeeManagementActivity.
            case R.id.approval_apply_layout:
                Intent employeeIntent = new Intent(this,
                        EmployeeManagementActivity.class);
                startActivity(employeeIntent);
                break;
            case R.id.modify_password_layout:
                Intent updatePwdIntent = new Intent(
                        this, UpdatePasswordActivity.class);
                startActivity(updatePwdIntent);
                break;
            case R.id.service_layout:
                Intent callIntent = new Intent(
                        this, BottomCallServerActivity.class);
                startActivity(callIntent);
                break;
            case R.id.about_layout:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the number of orders awaiting this user's approval, passing the login
     * user's id as the extra argument. A success stores the count in SmeCache before redrawing, so
     * the next initView also sees it. A failure shows the server message and an exception shows a
     * generic search-failed string. In both of those cases the badge keeps its previous cached
     * value.
     */
    private void getUnAuditCount() {
        FlightController
                .call(false, ClientService.SmeService.GET_UNAUDIT_ORDER_COUNT,
                        new ControllerListener<GetApprovalCountResponse>() {

                            @Override
                            public void succeed(GetApprovalCountResponse data) {
                                // Reads the count through data.getData(), so a success response
                                // must carry a non-null data body.
                                SmeCache.setUnAuditApprovalCount(data.getData().getCount());
                                updateUnApprovalCount();
                            }

                            @Override
                            public void fail(int code, String message,
                                    GetApprovalCountResponse response) {
                                showToast(message);
                            }

                            @Override
                            public void occurException(Exception e) {
                                showToast(R.string.message_search_failed);
                            }
                        }, SmeCache.getLoginUser().id);
    }

    @Override
    public void onBackPressed() {
        // Launches Main2Activity instead of calling super, so this method itself does not finish
        // the activity or pop the back stack.
        Main2Activity.launch(this);
    }
}
