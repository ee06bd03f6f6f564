/*
 * Builds the claim form around one ReimburseInfoParam that every model, handler, the repository
 * and the two order fragments share by reference, so an edit made anywhere lands in the object
 * that is finally sent. In EDIT mode the param is derived from the passed ReimburseDetail through
 * ReimburseDetailToParamTransfer. Otherwise it starts with empty order and advanced lists.
 * onCreate binds the applicant, business and summary sections, adds the fragments once and
 * broadcasts the param to them. Results from the employee picker, the importers and the attachment
 * screen change the param and then call refresh, which redraws every section and broadcasts again.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseApplicantBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseBusinessBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseSummaryBinding;
import com.jalvetix.smeclient.budget.AttachmentAppenderActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChooseReimburseEmployeeActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel;
import com.jalvetix.smeclient.util.SecuredNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Files a new claim ("param.mode" BOOK) or changes one ("param.mode" EDIT with the claim's detail
 * in "PARAM.REIMBURSE"): the claimant, the trip (typed in, or an imported application), the system
 * orders and the self-paid items (two fragments that get the param by local broadcast), and the
 * summary; save or submit go through ReimburseMenuHandler.
 */
public class ReimburseBookActivity extends BaseActivity implements Invalidatable {
    public static final String PARAM_MODE = "param.mode";
    public static final String PARAM_REIMBURSE = "PARAM.REIMBURSE";
    public static final String EXTRA_ORDERS = "extra.orders";
    /**
     * Request code for the employee picker, matched in onActivityResult next to the codes owned by
     * ImportMenuDialog and ReimburseSummaryModel.
     */
    private static final int REQUEST_EMPLOYEE = 0x1103;

    private ReimburseInfoParam param;
    /**
     * Set only in EDIT mode and stays null for a new claim; it is handed to the summary handler
     * either way.
     */
    private ReimburseDetail detail;
    private ReimburseApplicantModel applicantModel;
    private ReimburseBusinessOrderModel businessModel;
    private ReimburseSummaryModel summaryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "EDIT" opens an existing claim; a missing or different extra
        // starts a new one.
        boolean edit = "EDIT".equals(getIntent().getStringExtra(PARAM_MODE));
        if (edit) {
            detail = (ReimburseDetail) getIntent().getSerializableExtra(PARAM_REIMBURSE);
            param = new ReimburseDetailToParamTransfer(detail).transfer();
        } else {
            param = new ReimburseInfoParam();
            // Both lists start empty rather than null, so importOrder and the fragments can add to
            // them straight away.
            param.setOrders(new ArrayList<ReimburseOrder>());
            param.setAdvancedList(new ArrayList<ReimburseOrder>());
        }
        // Cleared on every open in both modes, so the param always starts this session with no
        // deleted orders.
        param.setDeletedOrders(new ArrayList<ReimburseOrder>());
        // The login user's company id and daily allowance are written on every open, overwriting
        // whatever value the param already held, including a transferred one.
        param.setEmployeeBelongCompanyId(new SecuredNumber(SmeCache.getLoginUser().getBelongCompanyId()).intValue());
        param.setEmployeeAllowanceByDay(SmeCache.getLoginUser().getExpand().allowancesDay);

        ActivityReimburseBookBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_reimburse_book);
        binding.toolbarTitle.setText(getActionBarTitle());
        // The repository gets the same param as the menu handler, so whatever the handler sets on
        // it, such as the status, is what the repository sends.
        binding.setMenuHandle(new ReimburseMenuHandler(param, new ReimburseBookRepository(param, this), this));

        // The included layouts already carry their bindings; getBinding fetches the existing
        // binding of each include instead of inflating a new view.
        ViewReimburseApplicantBinding applicant = DataBindingUtil.getBinding(findViewById(R.id.applicant));
        applicantModel = new ReimburseApplicantModel(param);
        applicant.setApplicant(applicantModel);
        applicant.setHandle(new ReimburseApplicantHandler() {
            @Override
            public void chooseEmployee(View view) {
                startActivityForResult(new Intent(ReimburseBookActivity.this, ChooseReimburseEmployeeActivity.class),
                        REQUEST_EMPLOYEE);
            }
        });

        ViewReimburseBusinessBinding business = DataBindingUtil.getBinding(findViewById(R.id.business_order));
        // The update flag is read once here; refresh only notifies this model and never rebuilds
        // it.
        businessModel = new ReimburseBusinessOrderModel(param, param.isUpdate());
        business.setOrder(businessModel);
        business.setHandler(new ReimburseBusinessHandler(this));

        ViewReimburseSummaryBinding summary = DataBindingUtil.getBinding(findViewById(R.id.summary));
        summaryModel = new ReimburseSummaryModel(param);
        summary.setSummary(summaryModel);
        summary.setHandle(new ReimburseSummaryModel.Handler(detail, param, this));

        // Fragments are added only on a first create; after a recreation the fragment manager
        // restores them, and adding them again would put a second fragment into each holder.
        if (savedInstanceState == null) {
            // commitNow attaches both fragments synchronously, so they are already attached when
            // sendParam runs below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.public_order_holder, new ReimburseOrderFragment())
                    .add(R.id.personal_order_holder, ReimburseOrderAdvancedFragment.create())
                    .commitNow();
        }
        // Runs on every create, recreation included, so restored fragments also receive this
        // activity's param.
        sendParam();
    }

    @Override
    protected String getActionBarTitle() {
        return "费用报销";
    }

    /** Hands the param to the order fragments, which rebuild their cards from it. */
    private void sendParam() {
        // LocalBroadcastManager delivers the Intent inside the process without marshalling it, so
        // the fragments get this same param object rather than a copy.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        Intent orders = new Intent(ReimburseOrderFragment.ACTION_DATA);
        orders.putExtra(ReimburseOrderFragment.EXTRA_REIMBURSE, param);
        manager.sendBroadcast(orders);
        Intent advanced = new Intent(ReimburseOrderAdvancedFragment.ACTION_DATA);
        advanced.putExtra(ReimburseOrderAdvancedFragment.EXTRA_PARAM, param);
        manager.sendBroadcast(advanced);
    }

    /** The totals follow every change of days, apply code, orders and items. */
    @Override
    public void invalidate() {
        // Only the summary is notified; the applicant and business sections and the fragments are
        // not redrawn here.
        summaryModel.notifyChange();
    }

    /** After the claimant, the application or the orders changed, every part is shown again. */
    private void refresh() {
        applicantModel.notifyChange();
        businessModel.notifyChange();
        summaryModel.notifyChange();
        // The broadcast makes the fragments rebuild their cards from the param after the claimant
        // or the orders changed.
        sendParam();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data leaves the form as it was; a request code
        // not listed below falls through the switch and does nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EMPLOYEE: {
                @SuppressWarnings("unchecked")
                List<Passenger> chosen = (List<Passenger>) data.getSerializableExtra(
                        ChooseReimburseEmployeeActivity.EXTRA_SELECTED_PASSENGER);
                // Only the first chosen passenger is used; its department id is converted through
                // SecuredNumber to an int.
                param.restEmployeeInfo(chosen.get(0));
                param.setEmployeeDepId(new SecuredNumber(chosen.get(0).departmentId).intValue());
                refresh();
                break;
            }
            case ImportMenuDialog.REQUEST_ADD_APPLY: {
                ApplyListResponse.BusinessTripOrder order = (ApplyListResponse.BusinessTripOrder) data
                        .getSerializableExtra(BusinessTripOrderImporter.EXTRA_ORDER);
                param.resetBusinessInfo(order);
                refresh();
                break;
            }
            case ImportMenuDialog.REQUEST_IMPORT_ORDER: {
                @SuppressWarnings("unchecked")
                List<ReimburseOrder> orders = (List<ReimburseOrder>) data.getSerializableExtra(EXTRA_ORDERS);
                // Every order is adjusted and appended first, then one refresh redraws the whole
                // batch.
                for (ReimburseOrder order : orders) {
                    importOrder(order);
                }
                refresh();
                break;
            }
            // Both attachment requests write the same fileUrl, so a change replaces the earlier
            // attachment; a null URL leaves it as it was.
            case ReimburseSummaryModel.REQUEST_ATTACHMENT:
            case ReimburseSummaryModel.REQUEST_ATTACHMENT_CHANGE: {
                String url = data.getStringExtra(AttachmentAppenderActivity.EXTRA);
                if (url != null) {
                    param.setFileUrl(url);
                    summaryModel.notifyChange();
                }
                break;
            }
        }
    }

    /** An imported order is billed to the claimant, who carries all of it until it is shared. */
    private void importOrder(ReimburseOrder order) {
        // The order is billed to whoever is the claimant at import time.
        order.setEmployeeId(param.getEmployeeId());
        if (order.getShareInfo() == null) {
            order.setShareInfo(new ArrayList<ReimburseFeeShareInfo>());
        }
        // A share list that already has entries is kept as it is; only an empty one gets the
        // single full share. For example, an order with a fee total of 860 and no shares gets one
        // share of 100 percent priced 860 for the claimant.
        if (order.getShareInfo().isEmpty()) {
            ReimburseFeeShareInfo share = new ReimburseFeeShareInfo();
            share.setTravellerId(param.getEmployeeId());
            share.setTravellerName(param.getEmployeeName());
            share.setTravellerDepId(param.getEmployeeDepId());
            share.setTravellerDepName(param.getEmployeeDepName());
            share.setPercent(100d);
            share.setPrice(order.getFeeTotal());
            order.getShareInfo().add(share);
        }
        // A clone of the fee detail is kept as the original, taken only when none exists yet, so
        // later edits to feeDetail do not reach it.
        if (order.getOrigFeeDetail() == null && order.getFeeDetail() != null) {
            order.setOrigFeeDetail(order.getFeeDetail().clone());
        }
        // Each imported order is appended to the list the fragments show, with no check for one
        // already present.
        param.getOrders().add(order);
    }
}
