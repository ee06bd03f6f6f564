/*
 * Shows the signed-in user's approval apply orders in a pull-to-refresh list, one page per
 * request. Every load goes through getApplyData, which sends the page number with the user id,
 * business flag and the host activity's audited flag to FlightController and fills the adapter in
 * the callback. Requests start from onCreateView, onResume, pull-to-refresh, the load-more
 * footer's click and onLoad. The mIsLoading flag keeps these from overlapping, and each callback
 * checks isAdded before touching views. The fragment must be attached to an
 * ApprovalOrderListActivity, which also supplies the loading dialog and toasts.
 */
package com.jalvetix.smeclient.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.apply.ApprovalApplyListResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ApprovalApplyListFragment extends Fragment implements
                                                         PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

    /**
     * Set by the cast in onAttach, so attaching to any other activity type throws
     * ClassCastException there.
     */
    private ApprovalOrderListActivity mBaseActivity;

    /**
     * True while a request is outstanding; each callback clears it, but only when the fragment is
     * still added.
     */
    private boolean mIsLoading;

    private PullToRefreshListView mApplyOrderLv;
    private MyApplyListAdapter mOrderListAdapter;
    private TextView mEmptyTxv;

    /**
     * Page number sent with each request, starting at 1; page 1 replaces the adapter rows and
     * later pages append. Only the footer click increments it.
     */
    private int mCurrentPage = 1;
    /**
     * -1 means not yet computed. It is set once, from the count in the first non-empty successful
     * response.
     */
    private int mPageCount = -1;
    private View mLoadMoreView;

    private ProgressBar mReqMoreProgress;

    public ApprovalApplyListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (ApprovalOrderListActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_apply_list_activity, null);
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        // Clearing mIsLoading first lets this request go out even while another is marked in
        // flight. The page is advanced before the call so the request carries the next page
        // number.
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsLoading = false;
                mReqMoreProgress.setVisibility(View.VISIBLE);
                TextView textView = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                textView.setText(R.string.foot_view_loading_text);
                mCurrentPage++;
                getApplyData();
            }
        });
        initView(view);
        // onResume runs after this call. Because mIsLoading is then still true, its own call is
        // skipped until this first response arrives.
        getApplyData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whatever page mCurrentPage holds on every resume, for example when returning
        // from the detail screen.
        getApplyData();
    }

    private void initView(View view) {
        mOrderListAdapter = new MyApplyListAdapter();
        mEmptyTxv = (TextView) view.findViewById(R.id.empty_text);
        mApplyOrderLv = (PullToRefreshListView) view.findViewById(R.id.approval_apply_list);
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        mApplyOrderLv.setAdapter(mOrderListAdapter);
    }

    /**
     * Does nothing while a request is outstanding or the fragment is detached. Otherwise it shows
     * the loading dialog and issues one asynchronous call whose callbacks dismiss the dialog, end
     * the refresh animation and update the list.
     */
    private void getApplyData() {
        if (!mIsLoading && isAdded()) {
            mIsLoading = true;
            mBaseActivity.showLoadingDialog();
            FlightController.call(false, ClientService.SmeService.GET_APPROVAL_APPLY_LIST, new ControllerListener<ApprovalApplyListResponse>() {
                @Override
                public void succeed(ApprovalApplyListResponse response) {
                    // The response can arrive after the fragment is detached; without this check
                    // the view and activity calls below could run on a fragment with no views.
                    if (isAdded()) {
                        mIsLoading = false;
                        mBaseActivity.dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();
                        // response.getData() is dereferenced without a null check, so a success
                        // response must carry a data object.
                        List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> orders = response.getData().getBusinessTripOrderList();
                        if (orders != null && !orders.isEmpty()) {
                            mEmptyTxv.setVisibility(View.GONE);
                            mApplyOrderLv.setVisibility(View.VISIBLE);
                            if (mCurrentPage == 1) {
                                mOrderListAdapter.setData(orders);
                            } else {
                                mOrderListAdapter.addData(orders);
                            }
                            if (mPageCount == -1) {
                                // Rounded up by the page size of 20. For example, a count of 45
                                // gives 3 pages, so a short last page is counted as a page.
                                mPageCount = (response.getData().getCount() + 19) / 20;
                            }

                            // This branch runs only for a negative server count below -20. For
                            // example, -40 gives (-40+19)/20 = -21/20 = -1, while -10 gives -9/20
                            // = 0 because Java division truncates toward zero.
                            if (mPageCount < 0) {
                                mBaseActivity.showToast(R.string.list_data_page_error);
                            } else {
                                // On the first page of a multi-page list, jumps back to the top so
                                // refreshed rows start at position 0.
                                if (mPageCount > 1 && mCurrentPage == 1) {
                                    mApplyOrderLv.smoothScrollToPosition(0);
                                }
                                if (mPageCount > 1 && mCurrentPage == 1 && mApplyOrderLv.getFooterViewsCount() == 0) {
                                }
                                if (mPageCount > 1 && mCurrentPage == mPageCount && mApplyOrderLv.getFooterViewsCount() > 0) {
                                }
                            }

                        } else if (mCurrentPage == 1) {
                            // An empty first page hides the list and shows the empty text; an
                            // empty later page keeps the rows already shown. Leftover rows are
                            // cleared only when the adapter still holds some.
                            mEmptyTxv.setVisibility(View.VISIBLE);
                            mApplyOrderLv.setVisibility(View.GONE);
                            if (mOrderListAdapter.getCount() > 0) {
                                mOrderListAdapter.setData(new ArrayList<ApprovalApplyListResponse.ApprovalBusinessTripOrder>());
                            }
                        }
                    }
                }

                @Override
                public void fail(int code, String message, ApprovalApplyListResponse response) {
                    if (isAdded()) {
                        mIsLoading = false;
                        mBaseActivity.dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();
                        // A toast with the server message appears only when the list has no footer
                        // views.
                        if (mApplyOrderLv.getFooterViewsCount() == 0) {
                            mBaseActivity.showToast(message);
                        }
                    }
                }

                @Override
                public void occurException(Exception exception) {
                    if (isAdded()) {
                        mIsLoading = false;
                        mBaseActivity.dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();
                        // As in fail, the generic search-failed toast is shown only when no footer
                        // view is attached.
                        if (mApplyOrderLv.getFooterViewsCount() == 0) {
                            mBaseActivity.showToast(R.string.message_search_failed);
                        }
                    }
                }
            }, SmeCache.getLoginUser().getId(), mCurrentPage, SmeCache.isBusiness(), mBaseActivity.isAudited());
        }
    }

    /**
     * Re-requests the page in mCurrentPage as it stands; the page number is not reset here.
     */
    @Override
    public void onRefresh() {
        getApplyData();
    }

    @Override
    public void onLoad() {
        // Acts only when idle and a footer is attached. It shows the footer's loading state and
        // requests without changing mCurrentPage.
        if (!mIsLoading && mApplyOrderLv.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            TextView textView = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            textView.setText(R.string.foot_view_loading_text);
            getApplyData();
        }
    }

    /**
     * setData keeps the given list itself rather than a copy, so a later addData appends into the
     * list that came with the earlier response.
     */
    private class MyApplyListAdapter extends BaseAdapter {

        private List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders = new ArrayList<ApprovalApplyListResponse
                                                                                                           .ApprovalBusinessTripOrder>();

        public void setData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders) {
            this.tripOrders = tripOrders;
            this.notifyDataSetChanged();
        }

        public void addData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders) {
            this.tripOrders.addAll(tripOrders);
            this.notifyDataSetChanged();
        }

        public void clearData() {
            this.tripOrders.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tripOrders.size();
        }

        @Override
        public Object getItem(int i) {
            return tripOrders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions, so they are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the view passed in is not reused, so every
            // row shows the current order's fields.
            view = getLayoutInflater().inflate(R.layout.approval_apply_list_item, null);
            LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
            TextView name = (TextView) view.findViewById(R.id.apply_name);
            TextView stauts = (TextView)view.findViewById(R.id.stauts);
            TextView travellerName = (TextView) view.findViewById(R.id.traveller_name);
            TextView roomNight = (TextView) view.findViewById(R.id.room_night);
            TextView from = (TextView) view.findViewById(R.id.apply_from);
            TextView estimatePrice = (TextView) view.findViewById(R.id.estimate_cost);
            TextView type = (TextView) view.findViewById(R.id.apply_travel_type);
            TextView startDate = (TextView) view.findViewById(R.id.apply_start_date);
            TextView num = (TextView) view.findViewById(R.id.apply_num);
            TextView depName = (TextView) view.findViewById(R.id.dep_name);

            final ApprovalApplyListResponse.ApprovalBusinessTripOrder order = tripOrders.get(i);
            name.setText("申请人: " + order.getApplyName());
            stauts.setText(Util.getApplyStatusName(order.getStatus()));
            travellerName.setText("出行人: " + order.getTravellerName());
            roomNight.setText("总天数: " + order.getRoomNight() + "天");
            from.setText("行程: " + order.getFromCity());
            estimatePrice.setText("预估费用: " + order.getEstimatePrice() + "元");
            type.setText("交通工具: " + order.getTool());
            startDate.setText("出行时间: " + order.getStartDate());
            num.setText("审批单号: "+order.getOaWipeCode());
            depName.setText("费用归属部门: "+order.getDepName());

            // Tapping a row opens the detail screen with the order's OA wipe code under the key
            // "oaWipeId" and the host's audited flag.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mBaseActivity, ApprovalApplyDetailActivity.class);
                    intent.putExtra("oaWipeId", order.getOaWipeCode());
                    intent.putExtra("isAudited", mBaseActivity.isAudited());

                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
