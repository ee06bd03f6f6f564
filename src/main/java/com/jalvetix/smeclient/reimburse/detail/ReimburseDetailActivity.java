/*
 * Fetches one claim by its number and the login user's id, runs normalize on it and rebuilds the
 * whole page from scratch. The page is made of base info, one card for each system order and each
 * self-paid item with share rows under it, the summary, and the action bar. The mode from the
 * intent is only passed on to the summary handler and the action model. Both onResume and
 * invalidate call load, so returning to this screen or finishing an action fetches and draws
 * everything again; the last detail is not kept.
 */
package com.jalvetix.smeclient.reimburse.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.response.ReimburseDetailResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailActionBinding;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailBaseInfoBinding;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailSummaryBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderAdvancedBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseOrderBinding;
import com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.Invalidatable;
import com.jalvetix.smeclient.reimburse.book.vm.ShareDetail;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary;

import java.util.List;

/**
 * One claim (EXTRA_EXPENSES_CLAIM_NUMBER): base info, the system orders and self-paid items with
 * their shares, the summary, and the actions the mode ("extra.mode") and status allow. It loads the
 * claim on every resume and again after an action (invalidate).
 */
public class ReimburseDetailActivity extends BaseActivity implements Invalidatable {

    /**
     * This class never branches on the mode itself; it only forwards it to the summary handler and
     * the action model.
     */
    public enum Mode {
        /** the claimant's own claim: edit, pay, withdraw */
        EDIT,
        /** the assessor's pending claim: agree, reject */
        APPROVE,
        /** the lock list: lock */
        LOCK,
        /** an audited claim: remark */
        REMARK
    }

    public static final String EXTRA_EXPENSES_CLAIM_NUMBER = "EXTRA_EXPENSES_CLAIM_NUMBER";
    public static final String EXTRA_MODE = "extra.mode";

    private Mode mode;
    /**
     * The claim number from the intent, sent again on every reload.
     */
    private String code;
    private LinearLayout content;
    private ViewGroup actionHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimburse_detail);
        code = getIntent().getStringExtra(EXTRA_EXPENSES_CLAIM_NUMBER);
        mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        // A missing mode extra is treated as EDIT.
        if (mode == null) {
            mode = Mode.EDIT;
        }
        content = (LinearLayout) findViewById(R.id.content);
        actionHolder = (ViewGroup) findViewById(R.id.action_holder);
    }

    @Override
    protected String getActionBarTitle() {
        return "报销单详情";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show as well, which is why onCreate does not load.
        load();
    }

    @Override
    public void invalidate() {
        load();
    }

    private void load() {
        // Every load shows the loading dialog and each callback dismisses it; a resume and an
        // invalidate close together each send their own request.
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_EXPENSES_REIMBURSE_DETAIL,
                new ControllerListener<ReimburseDetailResponse>() {
                    @Override
                    public void succeed(ReimburseDetailResponse response) {
                        dismissLoadingDialog();
                        // The claim sits two levels deep in the response.
                        ReimburseDetail detail = response.getData().getData();
                        // normalize runs before any view model sees the detail.
                        detail.normalize();
                        show(detail);
                    }

                    @Override
                    public void fail(int code, String message, ReimburseDetailResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showToast("请求出错");
                    }
                }, code, SmeCache.getLoginUser().getId());
    }

    private void show(ReimburseDetail detail) {
        LayoutInflater inflater = getLayoutInflater();
        // Both containers are emptied first, so a reload replaces the page instead of adding a
        // second copy.
        content.removeAllViews();
        actionHolder.removeAllViews();

        ActivityReimburseDetailBaseInfoBinding baseInfo = ActivityReimburseDetailBaseInfoBinding.inflate(inflater, content, false);
        baseInfo.setDetail(new ReimburseDetailBaseInfo(detail));
        content.addView(baseInfo.getRoot());

        // The order and advanced lists are iterated directly, while the share lists are checked
        // for null in addShares.
        for (ReimburseOrder order : detail.getOrders()) {
            ItemReimburseOrderBinding item = ItemReimburseOrderBinding.inflate(inflater, content, false);
            item.setOrder(new ReimburseDetailOrderItem(detail, order));
            // Only system order cards get a handler; self-paid item cards below are bound without
            // one.
            item.setHandle(new ReimburseDetailOrderItem.Handler(order, this));
            // The share rows go into the card's shareContent before the card is added to the page.
            addShares(inflater, item.shareContent, order.getShareInfo());
            content.addView(item.getRoot());
        }
        for (ReimburseOrder order : detail.getAdvancedList()) {
            ItemReimburseOrderAdvancedBinding item = ItemReimburseOrderAdvancedBinding.inflate(inflater, content, false);
            item.setOrder(new ReimburseDetailAdvancedOrderItem(detail, order));
            addShares(inflater, item.shareContent, order.getShareInfo());
            content.addView(item.getRoot());
        }

        ActivityReimburseDetailSummaryBinding summary = ActivityReimburseDetailSummaryBinding.inflate(inflater, content, false);
        summary.setSummary(new ReimburseDetailSummary(detail));
        summary.setHandle(new ReimburseDetailSummary.Handler(mode, detail, this));
        content.addView(summary.getRoot());

        ActivityReimburseDetailActionBinding action = ActivityReimburseDetailActionBinding.inflate(inflater, actionHolder, false);
        action.setModel(new ReimburseDetailAction(mode, detail));
        action.setHandle(new ReimburseDetailAction.Handler(detail, this));
        actionHolder.addView(action.getRoot());
    }

    private static void addShares(LayoutInflater inflater, ViewGroup parent, List<ReimburseFeeShareInfo> shares) {
        // A null share list leaves the card without rows, just as an empty one does.
        if (shares == null) {
            return;
        }
        for (ReimburseFeeShareInfo share : shares) {
            ViewReimburseShareItemBinding row = ViewReimburseShareItemBinding.inflate(inflater, parent, false);
            row.setShare(new ShareDetail(share));
            parent.addView(row.getRoot());
        }
    }
}
