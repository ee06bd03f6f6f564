/*
 * Shows a paged list of trip approval applications, either pending or already audited, fetched
 * from a remote service and drawn by an inner adapter. Every reload path (resume, pull-to-refresh,
 * the toolbar menu switch) sets the page to 1 and the page count to -1, clears the adapter and
 * calls getApplyData. Loading more raises mCurrentPage before the request. The success callback
 * replaces rows for page 1, appends them for later pages and fixes the page count once, while the
 * failure callbacks roll the page back. Tapping a row opens the detail screen with the application
 * code and the audited flag.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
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
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 申请单列表
 */

@Deprecated
public class ApprovalApplyListActivity extends BaseActivity implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {
    /**
     * Shown in place of the list when the first page comes back null or empty.
     */
    private TextView mEmptyTxv;
    private PullToRefreshListView mApplyOrderLv;
    private MyApplyListAdapter mAdapter;
    /**
     * One-based page number sent with each request; it never drops below 1 because the failure
     * callbacks only lower it when it is above 1.
     */
    private int mCurrentPage = 1;
    /**
     * A value of -1 means the total is not known yet; the first successful non-empty response sets
     * it.
     */
    private int mPageCount = -1;
    /**
     * Footer view inflated without a parent; clicking it shows progress and loading text, then
     * requests the next page.
     */
    private View mLoadMoreView; //footer
    private ProgressBar mReqMoreProgress; //footer
    /**
     * Chooses the audited or the pending list; it is sent as the last request argument, drives the
     * title and menu, and is passed to the detail screen.
     */
    private boolean mIsAudited = false;
    public static final String EXTRA_APPLY_FROM = "apply_from";
    public static final String EXTRA_APPLY_TO = "apply_to";
    public static final String EXTRA_START_DATE = "start_date";
    public static final String EXTRA_END_DATE = "end_date";
    public static final String EXTRA_HOTEL_CITY = "hotel_city";
    public static final String EXTRA_HOTEL_DAYS = "hotel_days";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, and switchTitleMenu reads
        // the toolbar views from it.
        setContentView(R.layout.approval_apply_list_activity);
        // mIsAudited is still false here, so this installs the pending title and a menu that
        // switches to the audited list.
        switchTitleMenu();
        mApplyOrderLv = (PullToRefreshListView) findViewById(R.id.approval_apply_list);
        mAdapter = new MyApplyListAdapter();
        mApplyOrderLv.setonRefreshListener(this);
        mApplyOrderLv.setonLoadListener(this);
        // No data is requested here; the first load happens in onResume, which runs after
        // onCreate.
        mApplyOrderLv.setAdapter(mAdapter);
        mEmptyTxv = (TextView) findViewById(R.id.empty_text);
        mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReqMoreProgress.setVisibility(View.VISIBLE);//显示加载进度 
                TextView footMessage = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                footMessage.setText(R.string.foot_view_loading_text);//显示正在加载 
                 /*下一页*/
                mCurrentPage++;
                getApplyData();
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        // Default title for the pending list; onResume and switchTitleMenu overwrite the toolbar
        // text according to mIsAudited.
        return "待审核申请单";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is derived again from mIsAudited, so coming back from the detail screen keeps
        // the list the user chose.
        if (mIsAudited) {
            ((TextView) findViewById(R.id.toolbar_title)).setText("已审核申请单");
        } else {
            ((TextView) findViewById(R.id.toolbar_title)).setText("待审核申请单");
        }
        /*刷新*/
        mCurrentPage = 1;
        // Each resume reloads from page 1, including on return from the detail screen, so rows are
        // fetched again rather than kept.
        mPageCount = -1;
        mAdapter.clearData();
        showLoadingDialog();
        getApplyData();
    }

    /*设置标题栏右侧菜单*/
    private void switchTitleMenu() {
        // The menu label always names the other list; each click flips mIsAudited, resets paging,
        // reloads, then calls this method again so the label and the listener match the new state.
        if (!mIsAudited) {
            /*待审核切换到已审核*/
            ((TextView) findViewById(R.id.toolbar_title)).setText("待审核申请单");
            TextView titleMenu = (TextView) findView(R.id.toolbar_menu);
            titleMenu.setText("已审核申请单");
            titleMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is set before getApplyData because the request arguments are built
                    // from it at call time.
                    mIsAudited = true;
                    mCurrentPage = 1;
                    mPageCount = -1;
                    mAdapter.clearData();
                    showLoadingDialog();
                    getApplyData();
                    switchTitleMenu();
                }
            });
        } else {
            /*已审核切换到待审核*/
            ((TextView) findViewById(R.id.toolbar_title)).setText("已审核申请单");
            TextView titleMenu = (TextView) findView(R.id.toolbar_menu);
            titleMenu.setText("待审核申请单");
            titleMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mIsAudited = false;
                    mCurrentPage = 1;
                    mPageCount = -1;
                    mAdapter.clearData();
                    showLoadingDialog();
                    getApplyData();
                    switchTitleMenu();
                }
            });
        }
    }

    /**
     * 获取申请单列表数据
     */
    private void getApplyData() {

        // The arguments are evaluated when this runs: user id, current page, business flag,
        // audited flag, so the request carries whatever mCurrentPage holds at that moment.
        FlightController.call(false, ClientService.SmeService.GET_APPROVAL_APPLY_LIST,
                new ControllerListener<ApprovalApplyListResponse>() {

                    @Override
                    public void succeed(ApprovalApplyListResponse response) {
                        // Every callback dismisses the dialog and ends the refresh animation, so
                        // neither stays on screen after any outcome.
                        dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();
                        List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> orders =
                                response.getData().getBusinessTripOrderList();
                        // A first page that is null or empty shows the empty text and hides the
                        // list; an empty later page keeps the rows already shown.
                        if (orders != null && !orders.isEmpty()) {
                            mEmptyTxv.setVisibility(View.GONE);
                            mApplyOrderLv.setVisibility(View.VISIBLE);
                            /*填充列表*/
                            if (mCurrentPage == 1)
                                mAdapter.setData(orders);
                            else
                                mAdapter.addData(orders);

                            /*判断页数*/
                            if (mPageCount == -1)
                                mPageCount = (response.getData().getCount() + 19) / 20;
                            // The page count is fixed from the first successful page only; with 20
                            // rows per page, a total of 45 gives 3 and a total of 19 gives 1, so a
                            // short last page is counted as a page.
                            if (mPageCount < 0) {
                                // Because Java integer division truncates toward zero, a total of
                                // -25 gives (-6)/20 = 0, and only a total of -21 or less makes the
                                // page count negative and shows this toast.
                                showToast(R.string.list_data_page_error);
                            } else {
                                //如果总页数不止一页并且当前页为首页
                                if ((mPageCount > 1) && (mCurrentPage == 1)) {
                                    // Scrolls back to the top only when a first page was loaded
                                    // and more than one page exists.
                                    mApplyOrderLv.smoothScrollToPosition(0);//列表滚回顶部
                                }
                                //如果总页数不止一页并且当前页为首页
                                if ((mPageCount > 1) && (mCurrentPage == 1)
                                        && (mApplyOrderLv.getFooterViewsCount() == 0)) {
                                }
                                //如果总页数不止一页并且当前页为末页
                                if ((mPageCount > 1) && (mCurrentPage == mPageCount)
                                        && (mApplyOrderLv.getFooterViewsCount() > 0)) {
                                }
                            }
                        } else if (mCurrentPage == 1) {
                            // The adapter is reset to a new empty list only when it still holds
                            // rows; the reload paths have usually cleared it already.
                            mEmptyTxv.setVisibility(View.VISIBLE);
                            mApplyOrderLv.setVisibility(View.GONE);
                            if (mAdapter.getCount() > 0) {
                                mAdapter.setData(new ArrayList<ApprovalApplyListResponse.ApprovalBusinessTripOrder>());
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, ApprovalApplyListResponse response) {
                        dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();
                        // The error toast is shown only while no footer is attached.
                        if (mApplyOrderLv.getFooterViewsCount() == 0)
                            showToast(message);
                        // Rolling back lets the next load retry the same page: if page 3 fails,
                        // the page returns to 2 and the next onLoad asks for 3 again.
                        if (mCurrentPage > 1)
                            mCurrentPage--;
                    }

                    @Override
                    public void occurException(Exception e) {
                        dismissLoadingDialog();
                        mApplyOrderLv.onRefreshComplete();
                        if (mApplyOrderLv.getFooterViewsCount() == 0)
                            showToast(R.string.message_search_failed);
                        if (mCurrentPage > 1)
                            mCurrentPage--;
                    }
                }, new Object[]{SmeCache.getLoginUser().getId(), mCurrentPage, SmeCache.isBusiness(), mIsAudited});
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does the same reset as onResume, so the new first page replaces the old
        // rows instead of adding to them.
        showLoadingDialog();
        mCurrentPage = 1;
        mPageCount = -1;
        mAdapter.clearData();
        getApplyData();
    }

    @Override
    public void onLoad() {
        // Paging only goes on while a footer is attached; the page number is raised before the
        // request and is lowered again if the request fails.
        if (mApplyOrderLv.getFooterViewsCount() > 0) {
            // The dialog shown here is dismissed by whichever callback runs.
            showLoadingDialog();
            mCurrentPage++;
            getApplyData();
        }
    }

    /**
     * Holds the rows for the list; setData swaps the list reference, while addData and clearData
     * change whichever list it currently holds.
     */
    private class MyApplyListAdapter extends BaseAdapter {

        /**
         * Starts as an empty list so getCount returns 0 before the first response arrives.
         */
        private List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders = new ArrayList<ApprovalApplyListResponse.ApprovalBusinessTripOrder>();

        public void setData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders) {
            // Stores the given list without copying it, so later addData and clearData calls act
            // on that same list.
            this.tripOrders = tripOrders;
            notifyDataSetChanged();
        }

        public void addData(List<ApprovalApplyListResponse.ApprovalBusinessTripOrder> tripOrders) {
            this.tripOrders.addAll(tripOrders);
            notifyDataSetChanged();
        }

        public void clearData() {
            tripOrders.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tripOrders.size();
        }

        @Override
        public Object getItem(int position) {
            // Throws if position is outside the list; the list view only asks for positions below
            // getCount.
            return tripOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row from the item layout and fills every field from the
            // order at this position.
            View view = getLayoutInflater().inflate(R.layout.approval_apply_list_item, null);
            LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
            TextView name = (TextView) view.findViewById(R.id.apply_name);
            TextView stauts = (TextView) view.findViewById(R.id.stauts);
            TextView travellerName = (TextView) view.findViewById(R.id.traveller_name);
            TextView roomNight = (TextView) view.findViewById(R.id.room_night);
            TextView from = (TextView) view.findViewById(R.id.apply_from);
            TextView estimatePrice = (TextView) view.findViewById(R.id.estimate_cost);
            TextView type = (TextView) view.findViewById(R.id.apply_travel_type);
            TextView startDate = (TextView) view.findViewById(R.id.apply_start_date);
            TextView num = (TextView) view.findViewById(R.id.apply_num);
            TextView depName = (TextView) view.findViewById(R.id.dep_name);
            final ApprovalApplyListResponse.ApprovalBusinessTripOrder order = tripOrders.get(position);
            name.setText("申请人: " + order.getApplyName());
            // The status code is turned into display text by the shared utility rather than shown
            // as it is.
            stauts.setText(Util.getApplyStatusName(order.getStatus()));
            travellerName.setText("出行人: " + order.getTravellerName());
            // Number and unit are joined by string concatenation; a room night of 3 shows as "总天数:
            // 3天".
            roomNight.setText("总天数: " + order.getRoomNight() + "天");
            from.setText("行程: " + order.getFromCity());
            estimatePrice.setText("预估费用: " + order.getEstimatePrice() + "元");
            type.setText("交通工具: " + order.getTool());
            startDate.setText("出行时间: " + order.getStartDate());
            num.setText("审批单号: " + order.getOaWipeCode());
            depName.setText("费用归属部门: " + order.getDepName());
            // order is final, so each row's listener opens the order that was bound to that row.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ApprovalApplyListActivity.this, ApprovalApplyDetailActivity.class);
                    // The detail screen gets the approval code under the key "oaWipeId" and the
                    // flag for the list currently shown.
                    intent.putExtra("oaWipeId", order.getOaWipeCode());//申请单审批编码
                    intent.putExtra("isAudited", mIsAudited);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
