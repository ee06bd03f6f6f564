/*
 * Lets the user split an expense order's total fee into shares, each tied to a traveller and a fee
 * department or project, and returns the edited order to the caller. onCreate reads the order, the
 * edit flag and the company id from the intent, and starts loading travellers when editing. It
 * then binds the page to a Share view model and inflates one bound row per existing share. Row
 * handlers store the active row in currentShareInfo and currentShareItem before opening a picker,
 * so dialog callbacks and onActivityResult know which share to update. Department and project
 * lists are fetched on first pick and reused afterwards.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.domain.OrderTagType;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.domain.ReimburseOrderType;
import com.jalvetix.reimburse.response.OrderTagTypeListResponse;
import com.jalvetix.reimburse.response.ShareEmployeeListResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.ActivityReimburseShareBinding;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseShareBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.reimburse.book.vm.Share;
import com.jalvetix.smeclient.reimburse.book.vm.ShareHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ShareItem;
import com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler;
import com.jalvetix.smeclient.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 分摊提交页面
 */

public class ReimburseShareActivity extends BaseActivity {

    /**
     * Intent keys: the three PARAM_ keys are read in init, and EXTRA_ORDER carries the edited
     * order back in the result set by submitShare.
     */
    public static final String PARAM_ORDER = "param.order";
    public static final String PARAM_EDITABLE = "param.editable";
    public static final String PARAM_COMPANY_ID = "param.company_id";
    public static final String EXTRA_ORDER = "extra.order";

    /**
     * Request code that onActivityResult routes to handleRequestPassenger.
     */
    public static final int REQUEST_SELECT_PASSENGER = 0;

    private ReimburseOrder order;
    /**
     * One view model per inflated row, kept in insertion order, so averageSharePercent can tell
     * each row to redraw its recalculated percent and price.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    private boolean editable;
    private int companyId;
    private Share share;
    /**
     * Both lists start empty and are filled from the same tag query by loadDepartment or
     * loadProject. While a list is empty, the next pick queries again.
     */
    private List<OrderTagType> departments = new ArrayList<>();
    private List<OrderTagType> projects = new ArrayList<>();

    /**
     * The share and row the user last acted on. A row handler sets them just before a picker
     * opens, and they are read when the choice comes back, so the result always lands on the row
     * stored last.
     */
    private ReimburseFeeShareInfo currentShareInfo;
    /**
     * Stays null until the request from loadTraveller succeeds. While it is null, createShare
     * refuses new shares and chooseTraveller shows an error.
     */
    private List<ReimburseFeeShareInfo> travellers;//旅客列表，只有编辑提交的时候才加载
    private ShareItem currentShareItem;

    private ScrollView scrollView;
    private ShareHandler shareHandler = new ShareHandler() {

        @Override
        public void createShare(View v) {
            // A new share is allowed only while there are fewer shares than travellers, since each
            // share needs its own traveller. If the traveller list has not arrived yet, the count
            // is 0 and every attempt is refused.
            int travellerCount = travellers == null ? 0 : travellers.size();
            if (order.getShareInfo().size() >= travellerCount) {
                showToast("没有可分摊的旅客");
            } else {
                // The new share is added to the order before its row is built, so both the row's
                // view model and the re-averaging see it.
                ReimburseFeeShareInfo shareInfo = new ReimburseFeeShareInfo();
                order.getShareInfo().add(shareInfo);
                addShareInfoItem(shareInfo);

                // Adding a share resets every share to an even split; percents the user typed are
                // not kept.
                averageSharePercent();
                // The short delay lets the new row be laid out before scrolling down to bring it
                // into view.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollBy(0, 800);
                    }
                }, 10);
            }
        }

        // Worked example: with 3 shares, diff is 100 % 3 = 1 and the average is (100 - 1) / 3 =
        // 33, so the first share gets 34 and the others 33, totalling exactly 100. Prices follow
        // as feeTotal times percent over 100. The list is never empty here because createShare has
        // just added a share.
        private void averageSharePercent() {//平均分摊，除不尽的余数加到第一个身上去
            double diff = (int) (100 % order.getShareInfo().size());
            double averagePercent = (100.0 - diff) / order.getShareInfo().size();
            for (ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
                shareInfo.setPercent(averagePercent);
                shareInfo.setPrice(order.getFeeTotal() * averagePercent / 100);
            }
            // Overwrites the first share's loop values, adding the remainder to both its percent
            // and its price.
            order.getShareInfo().get(0).setPercent(averagePercent + diff);
            order.getShareInfo().get(0).setPrice((averagePercent + diff)*order.getFeeTotal()/100);

            for (ShareItem shareItem : shareItems) {
                shareItem.notifyChange();
            }

        }

        @Override
        public void closeShare(View v) {
            finish();
        }

        @Override
        public void submitShare(View v) {
            // The validator returns the first problem found, or null. Only a valid split is put
            // back into the launching intent and returned with RESULT_OK, so callers read the
            // order from EXTRA_ORDER.
            String errorMessage = new ReimburseShareValidator(order.getShareInfo()).validate();
            if (errorMessage != null) {
                showToast(errorMessage);
            } else {
                Intent intent = getIntent();
                intent.putExtra(EXTRA_ORDER, order);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before init sets the content view, which is why
        // this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        editable = intent.getBooleanExtra(PARAM_EDITABLE, false);
        companyId = intent.getIntExtra(PARAM_COMPANY_ID, 0);
        // Edits made on this page reach the caller only through the result set in submitShare.
        order = (ReimburseOrder) intent.getSerializableExtra(PARAM_ORDER);
        // The traveller request runs asynchronously, so the page is built without waiting and
        // travellers may still be null when the user first taps a row.
        if (editable) loadTraveller();

        ActivityReimburseShareBinding binding = DataBindingUtil
                .setContentView(this, R.layout.activity_reimburse_share);
        binding.setShare(share = new Share(editable, order));
        binding.setHandler(shareHandler);
        // One row per share already on the order, laid out in the same order as the order's share
        // list.
        for (ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
            addShareInfoItem(shareInfo);
        }

        // Looked up after the content view is set; createShare uses it to scroll to a new row.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    /**
     * Requests the travellers who may carry a share of this order, keyed by its apply code and the
     * order type's name. On failure the list stays null.
     */
    private void loadTraveller() {
        String orderId = order.getApplyCode();
        ReimburseOrderType orderType = order.getOrderType();
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_SHARE_EMPLOYEE_LIST,
                new ControllerListener<ShareEmployeeListResponse>() {
                    @Override
                    public void succeed(ShareEmployeeListResponse response) {
                        dismissLoadingDialog();
                        travellers = response.getData().getData();
                    }

                    @Override
                    public void fail(int code, String message, ShareEmployeeListResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        showToast("网络异常");
                    }
                }, orderId, orderType.name());
    }

    private void addShareInfoItem(final ReimburseFeeShareInfo shareInfo) {
        // Rows are inflated without attaching and then added, so each new row goes at the end of
        // the share list container.
        final LinearLayout parent = (LinearLayout) findViewById(R.id.share_info_list);
        final ItemReimburseShareBinding binding = ItemReimburseShareBinding
                .inflate(getLayoutInflater(), parent, false);
        parent.addView(binding.getRoot());
        // The row model receives the logged-in user, the whole order and its own share, so it can
        // render that share against the order's totals.
        binding.setShare(new ShareItem(editable, SmeCache.getLoginUser(), order, shareInfo));
        binding.setHandler(new ShareItemHandler(shareInfo) {
            @Override
            public void chooseEmployee(View v) {
                // Remembers this row before opening the picker, because the picker's result is
                // applied to whichever row was stored last.
                currentShareItem = binding.getShare();
                currentShareInfo = shareInfo;
                chooseTraveller();
            }

            @Override
            public void chooseBelongDepartment(View v) {
                currentShareItem = binding.getShare();
                currentShareInfo = shareInfo;
                chooseFeeBelongDepartment();
            }

            @Override
            public void chooseBelongProject(View v) {
                currentShareItem = binding.getShare();
                currentShareInfo = shareInfo;
                chooseFeeBelongProject();
            }

            @Override
            public void clearBelongDepartment(View v) {
                shareInfo.clearBelongDepartment();
                binding.getShare().notifyChange();
            }

            @Override
            public void clearBelongProject(View v) {
                shareInfo.clearBelongProject();
                binding.getShare().notifyChange();
            }

            @Override
            public void afterSharePercentChanged(CharSequence s, int start, int before, int count) {
                binding.getShare().notifyChange();
                share.notifyChange();
            }

            @Override
            public void deleteShare(View v) {
                parent.removeView(binding.getRoot());
                order.getShareInfo().remove(shareInfo);
                share.notifyChange();
            }
        });
        shareItems.add(binding.getShare());
    }

    /**
     * Department names are listed in the same order as departments, so the index picked in the
     * dialog maps straight back to the list entry applied to the current share.
     */
    private void showDepartment() {
        List<CharSequence> departmentNames = new ArrayList<>();
        for (OrderTagType dep : departments) departmentNames.add(dep.getName());
        CharSequence[] content = departmentNames.toArray(new CharSequence[0]);
        DialogUtils.showSingleChoiceDialog(this, "", content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentShareInfo.updateFeeDepartment(departments.get(which));
                currentShareItem.notifyChange();
                dialog.dismiss();
            }
        }, 0).show();
    }

    private void loadDepartment() {
        showLoadingDialog("正在获取部门信息");
        final BaseActivity activity = this;
        // Uses the same tag query as loadProject and fills both lists from one answer. Tags
        // reporting isDepartment supply departments, every other tag supplies projects, and a
        // later tag of either kind replaces an earlier one.
        FlightController.call(false, ClientService.SmeService.queryBudgetOrderTagType,
                new ControllerListener<OrderTagTypeListResponse>() {
                    @Override
                    public void succeed(OrderTagTypeListResponse response) {
                        List<OrderTagType> tags = response.getData().getData();
                        for (OrderTagType tag : tags) {
                            if (tag.isDepartment()) departments = tag.getSelectableValues();
                            else projects = tag.getSelectableValues();
                        }
                        activity.dismissLoadingDialog();
                        // The picker appears only when the answer held departments; otherwise the
                        // list stays empty and the next pick queries again.
                        if (departments.isEmpty()) {
                            Toast.makeText(activity,"没有部门信息",Toast.LENGTH_SHORT).show();
                        } else {
                            showDepartment();
                        }
                    }

                    @Override
                    public void fail(int code, String message, OrderTagTypeListResponse response) {
                        activity.dismissLoadingDialog();
                        Toast.makeText(activity,"获取部门信息失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception e) {
                        activity.dismissLoadingDialog();
                        Toast.makeText(activity,"获取部门信息失败",Toast.LENGTH_SHORT).show();
                    }
                }, companyId);
    }

    private void showProject() {
        List<String> tags = new ArrayList<>();
        for (OrderTagType orderTag : projects) {
            tags.add(orderTag.getName());
        }
        CharSequence[] content = tags.toArray(new CharSequence[0]);
        DialogUtils.showSingleChoiceDialog(this, "", content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentShareInfo.updateFeeProject(projects.get(which));
                currentShareItem.notifyChange();
                dialog.dismiss();
            }
        }, 0).show();
    }

    /**
     * Mirrors loadDepartment but ends with the project picker. Because both lists are filled, a
     * later department pick needs no query if the answer held departments.
     */
    private void loadProject() {
        showLoadingDialog("正在获取项目信息");
        final BaseActivity activity = this;
        FlightController.call(false, ClientService.SmeService.queryBudgetOrderTagType,
                new ControllerListener<OrderTagTypeListResponse>() {
                    @Override
                    public void succeed(OrderTagTypeListResponse response) {
                        List<OrderTagType> tags = response.getData().getData();
                        for (OrderTagType tag : tags) {
                            if (tag.isDepartment()) departments = tag.getSelectableValues();
                            else projects = tag.getSelectableValues();
                        }
                        activity.dismissLoadingDialog();
                        if (projects.isEmpty()) {
                            Toast.makeText(activity,"没有项目信息",Toast.LENGTH_SHORT).show();
                        } else {
                            showProject();
                        }
                    }

                    @Override
                    public void fail(int code, String message, OrderTagTypeListResponse response) {
                        activity.dismissLoadingDialog();
                        Toast.makeText(activity,"获取项目信息失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void occurException(Exception e) {
                        activity.dismissLoadingDialog();
                        Toast.makeText(activity,"获取项目信息失败",Toast.LENGTH_SHORT).show();
                    }
                },companyId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passenger-selection results are handled here; any other request code goes to the
        // base class.
        switch (requestCode) {
            case REQUEST_SELECT_PASSENGER:
                handleRequestPassenger(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleRequestPassenger(int resultCode, Intent data) {
        // Any result except cancel counts as a selection, and only the first passenger in the
        // returned list is applied to the current share.
        if (resultCode != RESULT_CANCELED) {
            @SuppressWarnings({ "unchecked" })
            List<Passenger> selectedPassengers = (List<Passenger>) data
                    .getSerializableExtra("EXTRA_SELECTED_PASSENGER");
            currentShareInfo.updateTraveller(selectedPassengers.get(0));
            currentShareItem.notifyChange();
        }
    }

    /**
     * Offers only travellers not held by any share, including the current row's own, so this
     * dialog never gives two shares the same traveller. The picked index maps into
     * unselectedTravellers because names are added in the same order.
     */
    public void chooseTraveller() {
        if (travellers == null) {
            showToast("获取旅客出错");
        } else {
            Set<Integer> selectedTravellerIds = new HashSet<>();
            for (ReimburseFeeShareInfo shareInfo : order.getShareInfo()) {
                selectedTravellerIds.add(shareInfo.getTravellerId());
            }
            final List<ReimburseFeeShareInfo> unselectedTravellers = new ArrayList<>();
            List<String> travellerNames = new ArrayList<>();
            for (ReimburseFeeShareInfo traveller : travellers) {
                if (!selectedTravellerIds.contains(traveller.getTravellerId())) {
                    unselectedTravellers.add(traveller);
                    travellerNames.add(traveller.getTravellerName());
                }
            }

            // Every traveller is already used by some share, so there is nothing to offer.
            if (travellerNames.isEmpty()) {
                showToast("没有可供选择的旅客");
            } else {
                String title = "";
                CharSequence[] content = travellerNames.toArray(new CharSequence[0]);
                DialogUtils.showSingleChoiceDialog(this, title, content,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentShareInfo.copyTraveller(unselectedTravellers.get(which));
                                currentShareItem.notifyChange();
                                dialog.dismiss();
                            }
                        }, 0).show();
            }
        }
    }

    /**
     * An empty list means none has been loaded yet, or the last answer had none, so it queries
     * before showing the picker.
     */
    public void chooseFeeBelongDepartment() {
        if (departments.isEmpty()) {
            loadDepartment();
        } else {
            showDepartment();
        }
    }

    public void chooseFeeBelongProject() {
        if (projects.isEmpty()) {
            loadProject();
        } else {
            showProject();
        }
    }
}
