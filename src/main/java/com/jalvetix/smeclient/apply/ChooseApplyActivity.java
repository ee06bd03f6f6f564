/*
 * Lists trip apply orders for the user to pick one and return it to the caller. EXTRA_TYPE chooses
 * the source: "reimburse" uses GET_TRIP_APPLY_RP_REIMBURSE, and any other value uses
 * CHOOSE_APPLY_LIST, both keyed by the ChooseApplyParam from the launching intent. Tapping a row
 * records the order's id, code, plan id and dates in SmeCache. It then returns the order under
 * EXTRA_ORDER with RESULT_OK and finishes. When the cached company config allows, a toolbar item
 * opens AddApplyActivity, and a RESULT_OK return reloads the list.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.apply.ChooseApplyResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.response.ReimburseTripApplyRpResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.io.Serializable;
import java.util.List;

/**
 * Apply List Screen
 *
 */
public class ChooseApplyActivity extends BaseActivity {
    
    /**
     * Holds the ChooseApplyParam that is read into param in onCreate and forwarded unchanged to
     * AddApplyActivity.
     */
    public static final String CHOOSE_APPLY_PARAM_EXTRA = "CHOOSE_APPLY_PARAM_EXTRA";
    /**
     * Only the exact string "reimburse" selects the reimburse service; a missing or different
     * value selects the choose-apply list.
     */
    public static final String EXTRA_TYPE = "extra.type";
    /**
     * Key under which the chosen order is put into the result intent.
     */
    public static final String EXTRA_ORDER = "EXTRA.ORDER";

    ApplyAdaptor mAdaptor;
    ChooseApplyParam param;
    
    @Override
    protected String getActionBarTitle() {
        return "选择出差申请单";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_apply);
        final ListView applyLv = (ListView) findView(R.id.choose_apply_lv);
        mAdaptor = new ApplyAdaptor();
        applyLv.setAdapter(mAdaptor);
        TextView emptyTxv = (TextView) findView(R.id.empty_txv);
        // getCount returns 0 while mOrders is null, so the empty text also shows before the first
        // response arrives.
        applyLv.setEmptyView(emptyTxv);

        // The add entry appears only when a company is cached and its config enables adding trip
        // applies; otherwise the toolbar item keeps its layout defaults.
        if (SmeCache.getCompany() != null && SmeCache.getCompany().getCompanyConfig().isAddTripApply()) {
            TextView menuTxv = (TextView) findView(R.id.toolbar_menu);
            menuTxv.setText("新增");
            menuTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChooseApplyActivity.this, AddApplyActivity.class);
                    Serializable serializable = getIntent().getSerializableExtra(CHOOSE_APPLY_PARAM_EXTRA);
                    intent.putExtra(CHOOSE_APPLY_PARAM_EXTRA, serializable);
                    // onActivityResult does not check this request code, so any RESULT_OK return
                    // triggers a reload.
                    startActivityForResult(intent, 0x71);
                }
            });
        }
        // getSerializableExtra returns null when the extra is absent, and that null is then passed
        // as the request parameter.
        param = (ChooseApplyParam)getIntent().getSerializableExtra(CHOOSE_APPLY_PARAM_EXTRA);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on RESULT_OK; a cancelled add screen leaves the current list as it is.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }

    /**
     * The type is read from the intent on each call, so reloads after adding hit the same service
     * as the first load.
     */
    private void getData() {
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        if ("reimburse".equals(type)) {
            getDataForReimburse();
        } else {
            getDataForApply();
        }
    }
    
    /**
     * Requests GET_APPLY_LIST for the signed-in user's id and page 1, filling the same adapter as
     * the other loaders.
     */
    private void getDataForTaxiApply() {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_APPLY_LIST,
                new ControllerListener<ApplyListResponse>() {
                    
                    @Override
                    public void succeed(ApplyListResponse response) {
                        dismissLoadingDialog();
                        // A null list leaves the previous rows in place. setData does not notify,
                        // so the explicit notifyDataSetChanged is what redraws the list.
                        if (response.getData().getBusinessTripOrderList() != null) {
                            mAdaptor.setData(response.getData().getBusinessTripOrderList());
                            mAdaptor.notifyDataSetChanged();
                        }
                    }
                    
                    @Override
                    public void fail(int code, String message, ApplyListResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                    
                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }
                }, SmeCache.getLoginUser().getId(), 1);
    }
    
    private void getDataForApply() {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.CHOOSE_APPLY_LIST,
                new ControllerListener<ChooseApplyResponse>() {
                    
                    @Override
                    public void succeed(ChooseApplyResponse response) {
                        dismissLoadingDialog();
                        if (response.getData().getBusinessTripOrderList() != null) {
                            mAdaptor.setData(response.getData().getBusinessTripOrderList());
                            mAdaptor.notifyDataSetChanged();
                        }
                    }
                    
                    @Override
                    public void fail(int code, String message, ChooseApplyResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                    
                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }
                }, param);
    }

    private void getDataForReimburse() {
        showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.GET_TRIP_APPLY_RP_REIMBURSE,
                new ControllerListener<ReimburseTripApplyRpResponse>() {

                    @Override
                    public void succeed(ReimburseTripApplyRpResponse response) {
                        dismissLoadingDialog();
                        // The reimburse response nests its rows one level deeper, so the list
                        // comes from getData().getData().
                        if (response.getData().getData() != null) {
                            mAdaptor.setData(response.getData().getData());
                            mAdaptor.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(int code, String message, ReimburseTripApplyRpResponse response) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        dismissLoadingDialog();
                        showToast(R.string.message_request_failed);
                    }
                }, param);
    }

    class ApplyAdaptor extends BaseAdapter {

        /**
         * Stays null until the first successful load; getCount guards against this, but getItem
         * and getView assume it is set.
         */
        List<ApplyListResponse.BusinessTripOrder> mOrders;

        /**
         * Stores the reference without notifying; callers must call notifyDataSetChanged
         * afterwards.
         */
        public void setData(List<ApplyListResponse.BusinessTripOrder> orders) {
            this.mOrders = orders;
        }

        @Override
        public int getCount() {
            return mOrders != null ? mOrders.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mOrders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, and every field and the click listener are overwritten
            // below, so no stale order data remains.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.choose_apply_list_item, null);
            }
            TextView num = (TextView) view.findViewById(R.id.apply_num);
            TextView from = (TextView) view.findViewById(R.id.apply_from);
            TextView to = (TextView) view.findViewById(R.id.apply_to);
            TextView type = (TextView) view.findViewById(R.id.apply_travel_type);
            TextView startDate = (TextView) view.findViewById(R.id.apply_start_date);
            TextView endDate = (TextView) view.findViewById(R.id.apply_end_date);

            final ApplyListResponse.BusinessTripOrder order = mOrders.get(i);
            num.setText(order.getOaWipeCode());
            from.setText(order.getFromCity());
            to.setText(order.getEndCity());
            type.setText(order.getTool());
            String timeStart = order.getStartDate();
            String timeEnd = order.getEndDate();
            // Dates longer than 10 characters are shown as their first 10 characters; for example,
            // a 19-character value keeps characters 0 to 9. Null or shorter values are shown
            // unchanged.
            if (timeStart != null && timeStart.length() > 10) {
                timeStart = timeStart.substring(0, 10);
            }
            
            if (timeEnd != null && timeEnd.length() > 10) {
                timeEnd = timeEnd.substring(0, 10);
            }
            startDate.setText(timeStart);
            endDate.setText(timeEnd);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SmeCache receives the full, untrimmed start and end dates, not the
                    // 10-character display text.
                    SmeCache.setOa_wipe_id(order.getId());
                    SmeCache.setOa_wipe_code2(order.getOaWipeCode());
                    SmeCache.setPlanId(order.getPlanId());
                    SmeCache.setApplyStartDate(order.getStartDate());
                    SmeCache.setApplyEndDate(order.getEndDate());
                    // The launching intent is reused as the result, so the caller gets back its
                    // own extras plus EXTRA_ORDER.
                    Intent data = getIntent();
                    data.putExtra(EXTRA_ORDER, order);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            return view;
        }
    }
}
