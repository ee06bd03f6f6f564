/*
 * Shows the signed-in user's flight orders as a paged list, with pull-to-refresh and a load-more
 * footer. getFlightOrderList works out the next page from the number of orders already held and
 * sends the request through FlightController. mListener then appends the result, shows or hides
 * the empty text, and adds or removes the footer. mIsLoading keeps only one request in flight, and
 * mStaleResponses counts replies to cancelled requests so they can be dropped. The inner adapter
 * draws each order either as one flight with its time and flight number, or as a numbered list of
 * child legs.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.FlightOrderSegments;
import com.jalvetix.flight.sme.domain.FlightListOrder;
import com.jalvetix.flight.sme.response.GetFlightListOrderResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightOrderFragment extends Fragment implements PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {

    public static final String DISCR_SME_FLIGHT_ORDER = "SME_FLIGHT_ORDER";
    /** 列表相关组件 **/
    private FlightOrderListAdapter mOrderListAdapter;
    private PullToRefreshListView mOrderListView;
    private TextView mEmptyText;

    /** 分页加载 **/
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    /**
     * Holds ceil(orders held / 20) and is recomputed after each non-empty response.
     */
    private int mCurrentPageNo = 1;
    /**
     * -1 means the total page count is not known yet. It is set from every successful response
     * that has orders.
     */
    private int mPageCount = -1;
    /**
     * All orders received so far across pages. Its size decides which page is requested next.
     */
    private List<FlightListOrder> requestedOrders = new ArrayList<>();
    /**
     * The host activity, cast in onAttach. It provides the loading dialog and is the context for
     * the adapter and toasts.
     */
    private OrderListActivity mBaseActivity;
    private boolean mIsVisible;
    /**
     * True from sending a request until its reply is handled or its loading dialog is cancelled.
     * While it is true, getFlightOrderList does nothing.
     */
    private boolean mIsLoading;
    /** Responses still due from requests whose loading dialog was cancelled */
    private int mStaleResponses;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the fragment is attached to any activity other than
        // OrderListActivity.
        mBaseActivity = (OrderListActivity) activity;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_order_fragment, container, false);
        // The footer view is inflated here but is only added to the list once a response reports
        // more than one page.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
        initView(view);
        // Starts the first load here. onResume asks again right after, but that call returns early
        // while this request is still marked as loading.
        getFlightOrderList(true);
        return view;
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored in mIsVisible. getFlightOrderList reads this value but does not act on it.
        mIsVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View view) {
        mOrderListAdapter = new FlightOrderListAdapter(mBaseActivity);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The list's click position is one ahead of the adapter index, so position 1 maps
                // to the first order.
                FlightListOrder order = (FlightListOrder) mOrderListAdapter.getItem(arg2 - 1);

                Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                intent.putExtra(OrderListActivity.EXTRA_ORDER_ID, order.getId());
                startActivity(intent);
            }
        });
    }

    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // If the loading dialog is cancelled, new requests are allowed again; the earlier
            // response may still arrive and is then dropped.
            if (mIsLoading) {
                // Counts one reply that is still due, so the next callback into mListener drops it
                // instead of applying it to a newer request.
                mStaleResponses++;
            }
            mIsLoading = false;
        }
    };

    public void getFlightOrderList(boolean isRequestFirstPage) {
        if (!mIsVisible) {
        }
        // Returns without effect while a request is in flight or once the fragment is detached,
        // since the callbacks need the attached activity.
        if (mIsLoading || !isAdded()) {
            return;
        }

        if (isRequestFirstPage) {
            if (requestedOrders.size() > 0) {
                requestedOrders.clear();
                // The adapter is created in initView, so it is still null if this runs before the
                // view exists.
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.setData(new ArrayList<FlightListOrder>());
                }
            }
        }

        // Pages hold 20 orders. With 40 orders held this asks for page 3. With 15 held it gives
        // 15/20 + 1 = 1, so the first page is fetched again and the list is cleared below.
        int pageIndex = requestedOrders.size() / 20 + 1;
        if(pageIndex == 1) {
            // Only first-page requests show the blocking dialog; later pages show progress in the
            // footer instead.
            mBaseActivity.showLoadingDialog(dialogCancelListener);
            if (requestedOrders.size() > 0) {
                requestedOrders.clear();
            }
        }

        // The request arguments are the page number as text, the logged-in user's id, and "Y" or
        // "N" from SmeCache.isBusiness(); mListener receives the reply.
        FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_LIST, mListener,
                new Object[] { String.valueOf(pageIndex), SmeCache.getLoginUser().id, SmeCache.isBusiness() ? "Y" : "N" });
        // Set after the request is sent. Every callback path clears it again unless the reply is
        // dropped as stale.
        mIsLoading = true;
    }

    @Override public void onResume() {
        super.onResume();
        getFlightOrderList(true);
    }

    @Override public void onRefresh() {
        getFlightOrderList(true);
    }

    @Override public void onLoad() {

        // Returns when a request is in flight. It also returns when there is no footer, which the
        // success handler removes once the last page has been loaded.
        if (mIsLoading) {
            return;
        }
        if (mOrderListView.getFooterViewsCount() <= 0) {
            return;
        }
        // Switches the footer to its loading state before asking for the next page
        // (isRequestFirstPage false).
        mReqMoreProgress.setVisibility(View.VISIBLE);
        TextView tv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
        tv.setText(R.string.foot_view_loading_text);
        getFlightOrderList(false);
    }

    private ControllerListener<GetFlightListOrderResponse> mListener =
            new ControllerListener<GetFlightListOrderResponse>() {
                @Override public void succeed(GetFlightListOrderResponse response) {
                    // Drops one reply that belongs to a cancelled request and leaves the list
                    // unchanged.
                    if (mStaleResponses > 0) {
                        mStaleResponses--;
                        return;
                    }
                    // If the fragment is no longer attached, the reply is ignored and mIsLoading
                    // stays true.
                    if (isAdded()) {
                        mOrderListView.onRefreshComplete();
                        mBaseActivity.dismissLoadingDialog();

                        List<FlightListOrder> orders =
                                response.getData().getResult().getPageContent();
                        // An empty first page replaces the whole list with the "no orders" text;
                        // an empty later page keeps the orders already shown and drops the footer.
                        if (orders == null || orders.isEmpty()) {
                            if (!requestedOrders.isEmpty()) {
                                if (mOrderListView.getFooterViewsCount() > 0) {
                                    mOrderListView.removeFooterView(mLoadMoreView);
                                }
                                mIsLoading = false;
                                return;
                            }
                            mEmptyText.setVisibility(View.VISIBLE);
                            mOrderListView.setVisibility(View.GONE);
                            mEmptyText.setText(R.string.flight_no_orders);
                            if (mOrderListAdapter.getCount() > 0) {
                                mOrderListAdapter.setData(new ArrayList<FlightListOrder>());
                                mOrderListAdapter.notifyDataSetChanged();
                            }
                            mIsLoading = false;
                            return;
                        }
                        // From here the response holds orders, which are appended to
                        // requestedOrders and handed to the adapter.
                        mEmptyText.setVisibility(View.GONE);
                        mOrderListView.setVisibility(View.VISIBLE);
                        requestedOrders.addAll(orders);
                        mOrderListAdapter.setData(requestedOrders);
                        mOrderListAdapter.notifyDataSetChanged();

                        // Every response updates the total, so a changed total is picked up on
                        // refresh.
                        mPageCount = response.getData().getResult().getTotalPageNum();
                        // A negative total page count stops processing after the toast, so the
                        // footer is not added or removed for this reply.
                        if (mPageCount < 0) {
                            Toast.makeText(mBaseActivity, R.string.list_data_page_error,
                                    Toast.LENGTH_SHORT).show();
                            mIsLoading = false;
                            return;
                        }

                        // Ceiling of size/20: 40 orders give page 2, and 45 orders give 45/20 + 1
                        // = 3.
                        mCurrentPageNo = requestedOrders.size() % 20 == 0 ? requestedOrders.size()
                                / 20 : requestedOrders.size() / 20 + 1;
                        // After the first page of a result that has more pages, the list is
                        // scrolled back to the top.
                        if (mPageCount > 1 && mCurrentPageNo == 1) {
                            mOrderListView.smoothScrollToPosition(0);
                        }
                        if (mPageCount > 1 && mCurrentPageNo == 1
                                && mOrderListView.getFooterViewsCount() == 0) {
                            // The footer is added only on the first page and only once, so later
                            // pages reuse the same footer.
                            mOrderListView.addFooterView(mLoadMoreView);
                        }
                        // When the last known page has been reached, the footer is removed; this
                        // also stops onLoad from requesting more.
                        if (mCurrentPageNo >= mPageCount
                                && mOrderListView.getFooterViewsCount() > 0) {
                            mOrderListView.removeFooterView(mLoadMoreView);
                        }
                        mIsLoading = false;
                    }
                }

                @Override
                public void fail(int statusCode, String message, GetFlightListOrderResponse response) {
                    if (mStaleResponses > 0) {
                        mStaleResponses--;
                        return;
                    }
                    if (isAdded()) {
                        mOrderListView.onRefreshComplete();
                        mBaseActivity.dismissLoadingDialog();
                        // With no footer, the error is shown as a toast. With a footer, the footer
                        // shows the failure text, and tapping it calls mLoadMoreOnClickListener to
                        // retry.
                        if (mOrderListView.getFooterViewsCount() == 0) {
                            Toast.makeText(mBaseActivity, message, Toast.LENGTH_SHORT).show();
                        } else {
                            mReqMoreProgress.setVisibility(View.GONE);
                            TextView tv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                            tv.setText(R.string.foot_view_request_fail);
                        }
                    }

                    // Cleared even when the fragment is detached, so a later attach can send a new
                    // request.
                    mIsLoading = false;
                }

                // Handles exceptions the same way as fail(), except the toast shows a fixed
                // search-failed message instead of the server message.
                @Override public void occurException(Exception ex) {
                    if (mStaleResponses > 0) {
                        mStaleResponses--;
                        return;
                    }
                    if (isAdded()) {
                        mOrderListView.onRefreshComplete();
                        mBaseActivity.dismissLoadingDialog();
                        if (mOrderListView.getFooterViewsCount() == 0) {
                            Toast.makeText(mBaseActivity, R.string.message_search_failed,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            mReqMoreProgress.setVisibility(View.GONE);
                            TextView tv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
                            tv.setText(R.string.foot_view_request_fail);
                        }
                    }

                    mIsLoading = false;
                }
            };

    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the footer, for example after a failed page, puts it back in the loading
            // state and requests the next page.
            mReqMoreProgress.setVisibility(View.VISIBLE);
            TextView tv = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
            tv.setText(R.string.foot_view_loading_text);

            getFlightOrderList(false);
        }
    };

    /**
     * Renders one row per FlightListOrder, using the holder class stored as the row's tag to avoid
     * repeated view lookups.
     */
    private class FlightOrderListAdapter extends BaseListAdapter<FlightListOrder> {

        private Context mContext;

        FlightOrderListAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.mine_flight_order_list_item, null);
            }

            // Recycled rows keep their holder as the tag; a new row gets its views looked up once
            // and stored.
            holder holder = (holder) view.getTag();
            if (holder == null) {
                holder = new holder();
                holder.mTitleTxv = (TextView) view.findViewById(R.id.flight_order_title_txv);
                holder.mSegmentTxv = (TextView) view.findViewById(R.id.flight_order_segments_txv);
                holder.mPriceTxv = (TextView) view.findViewById(R.id.flight_order_price_txv);
                holder.mStatusTxv = (TextView) view.findViewById(R.id.flight_order_status_txv);
                holder.mTimeTxv = (TextView) view.findViewById(R.id.flight_order_time_txv);
                holder.mPlaneTxv = (TextView) view.findViewById(R.id.flight_order_plane_txv);
                holder.mDetailLayout = (LinearLayout) view.findViewById(R.id.flight_order_describe_layout);
                view.setTag(holder);
            }

            FlightListOrder order = (FlightListOrder) getItem(position);
            holder.mTitleTxv.setText(order.getDepCityName() + " → " + order.getArrCityName());

            /**
             * 设置因公 因私图标
             */
            if ("Y".equals(order.getForBusiness())) {
                holder.mTitleTxv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_flight_icon), null, null, null);
            } else {
                holder.mTitleTxv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.order_flight_icon), null,
                        getResources().getDrawable(R.drawable.for_personal_icon), null);


            }

            holder.mPriceTxv.setText("¥ " + order.getTotalPayPrice());
            holder.mStatusTxv.setText(order.getStatusName());

            // The leg count appears only for orders where is_i18n_ticket is nonzero, segments is
            // non-null, and the first segment has a child list whose size is not 1. For example, 3
            // child segments show "（3航程）". When segments is non-null, it must hold at least one
            // entry, or get(0) throws.
            if (order.getIs_i18n_ticket() == 0 || order.getSegments() == null
                    || (order.getSegments() != null
                        && (order.getSegments().get(0).getChildSegments() == null
                            || order.getSegments().get(0).getChildSegments().size() == 1
                        )
                    )) {
                holder.mSegmentTxv.setVisibility(View.GONE);
            } else {
                holder.mSegmentTxv.setVisibility(View.VISIBLE);
                holder.mSegmentTxv.setText("（" + order.getSegments().get(0).getChildSegments().size() + "航程）");
            }

            // Same test as above, without the null-segments case. In the single-leg branch,
            // getSegments() must be non-null when
            // is_i18n_ticket is 0, or get(0) throws.
            if (order.getIs_i18n_ticket() == 0
                    || (order.getSegments() != null
                        && (order.getSegments().get(0).getChildSegments() == null
                            || order.getSegments().get(0).getChildSegments().size() == 1
                        )
                    )) {

                // 单航程：显示时间和航班
                FlightOrderSegments segment = order.getSegments().get(0);
                // The date pattern gives month-day, weekday and hour:minute in the Chinese locale;
                // the arrival shows only its time, and "至" joins the two.
                Date departDate = segment.getDepDateTime();
                String start = DateFormatUtils.format(departDate, "MM-dd E HH:mm", Locale.CHINA);
                String end = DateFormatUtils.format(segment.getArrDateTime(), "HH:mm", Locale.CHINA);
                String flightName = segment.getAirlineCompanyName() + segment.getFlightCode();
                holder.mTimeTxv.setText(start + "至" + end);
                holder.mPlaneTxv.setText(flightName);
                holder.mTimeTxv.setVisibility(View.VISIBLE);
                holder.mPlaneTxv.setVisibility(View.VISIBLE);
                // The detail rows are cleared because a recycled row may still hold legs from a
                // multi-leg order drawn earlier.
                holder.mDetailLayout.removeAllViews();
                holder.mDetailLayout.setVisibility(View.GONE);
            } else {
                // 多航程：逐条显示第一段下的各个子航段
                holder.mDetailLayout.removeAllViews();


                // One row is added per child segment of the first segment, numbered from 1. The
                // loop checks segments for null again, so a null list adds no rows.
                for (int i = 0; order.getSegments() != null && i < order.getSegments().get(0).getChildSegments().size(); i++) {
                    View v = getLayoutInflater().inflate(R.layout.flight_order_inter_detail, null);
                    TextView numTV = (TextView) v.findViewById(R.id.flight_order_inter_num);
                    TextView detailTV = (TextView) v.findViewById(R.id.flight_order_inter_detail);
                    numTV.setText(i+1 + "");
                    FlightOrderSegments orderSegment = order.getSegments().get(0).getChildSegments().get(i);
                    String s = DateFormatUtils.format(orderSegment.getDepDateTime(), "MM-dd E HH:mm", Locale.CHINA);
                    String e = DateFormatUtils.format(orderSegment.getArrDateTime(), "HH:mm", Locale.CHINA);
                    detailTV.setText(s + "至" + e+ " "+ orderSegment.getFlightCode());
                    holder.mDetailLayout.addView(v);
                }
                holder.mDetailLayout.setVisibility(View.VISIBLE);
                // The single-flight text is cleared and hidden so a recycled row does not show an
                // earlier order's time or flight next to the leg list.
                holder.mTimeTxv.setText(null);
                holder.mPlaneTxv.setText(null);
                holder.mTimeTxv.setVisibility(View.GONE);
                holder.mPlaneTxv.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches a row's child views so that getView sets their contents without searching the
         * layout again.
         */
        class holder {
            private TextView mTitleTxv;
            private TextView mSegmentTxv;
            private TextView mPriceTxv;
            private TextView mStatusTxv;
            private TextView mTimeTxv;
            private TextView mPlaneTxv;
            private LinearLayout mDetailLayout;
        }
    }
}
