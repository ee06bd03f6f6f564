/*
 * Shows the signed-in user's flight orders as a paged list, either all of them or only those
 * pending review, inside one tab of the host order-list activity. The host must be an
 * OrderListActivity, which supplies the view pager, the loading dialog, error display and a shared
 * copy of the loaded orders. onResume, pull-to-refresh, scrolling to the end and the footer click
 * all go through requestGetFlightOrderList, which asks FlightController for the next 20-row page.
 * The answer comes back through succeed, fail or occurException, which grow requestedOrders,
 * rebind the adapter and add or remove the load-more footer. mIsLoading is set when a request goes
 * out and cleared in each callback, so only one page request runs at a time.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.FlightOrderSegments;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.flight.sme.response.GetFlightOrdersSmeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SplashActivity;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

@Deprecated
public class FlightOrderListFragment extends Fragment implements ControllerListener<GetFlightOrdersSmeResponse>, PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {

    public static final int REQUEST_REVIEW_ORDER = 1;// 请求审核中的航班机票
    public static final String DISCR_SME_FLIGHT_ORDER = "SME_FLIGHT_ORDER";
    private boolean mIsLoading;
    /**
     * Number of pages already loaded, recomputed in succeed from the size of requestedOrders.
     */
    private int mCurrentPageNo = 1;
    private PullToRefreshListView mOrderListView;
    private FlightOrderListAdapter mOrderListAdapter;
    private List<FlightSmeOrder> requestedOrders = new ArrayList<FlightSmeOrder>();// 缓存已请求的机票订单
    private View mLoadMoreView;
    /**
     * Total pages reported by the server; stays -1 until the first successful response.
     */
    private int mPageCount = -1;
    private ProgressBar mReqMoreProgress;
    private OrderListActivity mBaseActivity;
    private TextView mEmptyText;
    /**
     * Records which kind of request went out last, so succeed knows whether to update the
     * review-order count and which empty message to show.
     */
    private boolean mIsReviewOrder;

    @Override
    public void onAttach(Activity activity) {
        Logger.e("onAttach() -- start");
        super.onAttach(activity);
        // The cast fails for any other host activity; every later call on mBaseActivity relies on
        // it.
        mBaseActivity = (OrderListActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.e("onActivityCreated() -- start");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.e("onCreate() -- start");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.e("onStart() -- start");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtil.onPageStart(this.getClass().getSimpleName());
        // A first-page request is made only when isRefreshOrderList says so, so moving between
        // tabs does not reload a list that is already filled.
        if (isRefreshOrderList()) {
            requestGetFlightOrderList(true);
        }
    }

    /**
     * Returns true when no host is attached yet. With a host, it returns true only while the pager
     * shows the flight tab and either both the adapter and the host hold no orders or the host's
     * back-from-detail flag is set. The flag is cleared here, so one return from the detail screen
     * causes one reload.
     */
    public boolean isRefreshOrderList() {
        boolean flag = true;
        if (mBaseActivity != null) {
            flag = false;
            ViewPager viewPager = mBaseActivity.getViewPager();
            if (viewPager.getCurrentItem() == OrderListActivity.OrderType.FLIGHT.getIndex()) {
                if ((mOrderListAdapter.getData() == null || mOrderListAdapter.getData().isEmpty())
                        && (mBaseActivity.getFlightOrders() == null || mBaseActivity.getFlightOrders().isEmpty())) {
                    flag = true;
                }
                if (OrderListActivity.IS_BACK_FROM_DETAIL) {
                    flag = true;
                    OrderListActivity.IS_BACK_FROM_DETAIL = false;
                }
            }
        }

        return flag;
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_view, null);
        // The load-more footer is inflated here but only attached in succeed, once more than one
        // page is known to exist.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

        initView(view);
        return view;
    }

    private void initView(View view) {
        mOrderListAdapter = new FlightOrderListAdapter(getActivity());
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);

        // Reuses orders the host kept from an earlier instance, so a recreated view shows data
        // before any request finishes.
        if (mBaseActivity.getFlightOrders() != null && !mBaseActivity.getFlightOrders().isEmpty()) {
            mOrderListAdapter.setData(mBaseActivity.getFlightOrders());
        }

        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The list position is shifted down by one to get the adapter index, so position 0
                // of the pull-to-refresh list is not treated as an order.
                FlightSmeOrder order = mOrderListAdapter.getItem(arg2 - 1);
                Intent intent = new Intent(getActivity(), FlightReviewOrderActivity.class);
                intent.putExtra("EXTRA_ORDER", order);
                startActivity(intent);
                OrderListActivity.IS_BACK_FROM_DETAIL = false;
            }
        });
    }

    /**
     * Passing true starts over from page 1. Passing false asks for the page after the ones already
     * held. The page number comes from the cached count, with 20 rows per page: 45 cached orders
     * give 45 / 20 + 1 = 3.
     */
    public void requestGetFlightOrderList(boolean isRequestFirstPage) {
        // Clearing happens before the in-flight and attached check below, so the list is emptied
        // even when that check then sends no request.
        if (isRequestFirstPage) {
            requestedOrders.clear();
            if (mOrderListAdapter != null) {
                mOrderListAdapter.setData(new ArrayList<FlightSmeOrder>());
            }
        }
        if (mIsLoading || !isAdded()) {
            return;
        }

        // With no logged-in user, the splash screen is opened and no request is made, so
        // mIsLoading stays false.
        if (SmeCache.getLoginUser() == null) {
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            startActivity(intent);
        } else {
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            Bundle bundle = this.getArguments();
            int pageIndex = (requestedOrders.size() / 20) + 1;
            // The blocking loading dialog is shown only for the first page. Later pages show
            // progress in the footer instead.
            if (pageIndex == 1) {
                mBaseActivity.showLoadingDialog(dialogCancelListener);
            }
            // An EXTRA_TYPE argument of 2 selects the pending-review request. Any other value, or
            // no arguments, selects the full order list.
            if (bundle != null && bundle.getInt("EXTRA_TYPE") == 2) {
                mIsReviewOrder = true;
                FlightController.call(false, ClientService.SmeService.GET_PENDING_ORDER, this, String.valueOf(pageIndex), SmeCache.getLoginUser().id,
                        SmeCache.isBusiness(), "14"); // 只取状态为待审核中的机票订单
            } else {
                mIsReviewOrder = false;
                FlightController.call(false, ClientService.SmeService.GET_FLIGHT_SME_ORDERS, this, String.valueOf(pageIndex),
                        SmeCache.getLoginUser().id, DISCR_SME_FLIGHT_ORDER, SmeCache.isBusiness());
            }
            // Set after the call is issued, so the callbacks below are what clear it again.
            mIsLoading = true;
        }
    }

    @Override
    public void succeed(GetFlightOrdersSmeResponse response) {
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            List<FlightSmeOrder> orders = response.getData().getResult().getPageContent();
            // An empty page hides the list and shows a message. A pending-review fetch also resets
            // the review count to 0. During a load-more, with earlier pages held, it ends paging
            // instead.
            if (orders == null || orders.isEmpty()) {
                if (!requestedOrders.isEmpty()) {
                    if (mOrderListView.getFooterViewsCount() > 0) {
                        mOrderListView.removeFooterView(mLoadMoreView);
                    }
                    mIsLoading = false;
                    mBaseActivity.dismissLoadingDialog();
                    return;
                }
                mEmptyText.setVisibility(View.VISIBLE);
                mOrderListView.setVisibility(View.GONE);
                if (mIsReviewOrder) {
                    SmeCache.setReviewOrderNum(0);
                    mEmptyText.setText(R.string.flight_no_review_orders);
                } else {
                    mEmptyText.setText(R.string.flight_no_orders);
                }

                // Also clears rows that were left over, so an empty first page does not keep stale
                // orders on screen.
                if (mOrderListAdapter.getCount() > 0) {
                    mOrderListAdapter.setData(new ArrayList<FlightSmeOrder>());
                    mOrderListAdapter.notifyDataSetChanged();
                }
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                return;
            } else {
                mEmptyText.setVisibility(View.GONE);
                mOrderListView.setVisibility(View.VISIBLE);
            }
            if (mIsReviewOrder) {
                // The review count is set from the orders in this response only, not from
                // everything loaded so far.
                SmeCache.setReviewOrderNum(orders.size());
            }
            requestedOrders.addAll(orders);
            // The same requestedOrders list object is handed to both the adapter and the host
            // activity.
            mOrderListAdapter.setData(requestedOrders);
            mBaseActivity.setFlightOrders(requestedOrders);
            mOrderListAdapter.notifyDataSetChanged();
            mPageCount = response.getData().getResult().getTotalPageNum();
            // A negative page total is treated as bad data: a toast is shown and the footer is
            // left as it was.
            if (mPageCount < 0) {
                Toast.makeText(mBaseActivity, R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
                mIsLoading = false;
                mBaseActivity.dismissLoadingDialog();
                return;
            }

            // Rounds the loaded count up to whole pages: 45 orders give 45 % 20 = 5, so 45 / 20 +
            // 1 = 3. 40 orders give exactly 2.
            mCurrentPageNo = ((requestedOrders.size() % 20) == 0) ? (requestedOrders.size() / 20) : ((requestedOrders.size() / 20) + 1);
            // Only a fresh first page of a multi-page result scrolls back to the top and gets the
            // load-more footer. Later pages keep the scroll position.
            if (mPageCount > 1 && mCurrentPageNo == 1) {
                mOrderListView.smoothScrollToPosition(0);
            }
            if (mPageCount > 1 && mCurrentPageNo == 1 && mOrderListView.getFooterViewsCount() == 0) {
                mOrderListView.addFooterView(mLoadMoreView);
            }
            // Once the loaded pages reach the server total, the footer goes away and onLoad stops
            // requesting. For example, with 3 pages total and 45 orders loaded, 3 >= 3 removes it.
            if (mCurrentPageNo >= mPageCount && mOrderListView.getFooterViewsCount() > 0) {
                mOrderListView.removeFooterView(mLoadMoreView);
            }

            mBaseActivity.dismissLoadingDialog();
        }
        // Cleared even when the fragment is detached, so a later request is not blocked.
        mIsLoading = false;
    }

    @Override
    public void fail(int code, String message, GetFlightOrdersSmeResponse response) {
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            // With no footer, the failure counts as a first-page failure and the host shows it.
            // With a footer, it was a load-more, and the message goes into the footer, which can
            // be clicked to retry.
            if (mOrderListView.getFooterViewsCount() == 0) {
                if (mBaseActivity != null) {
                    mBaseActivity.showErrorMessage(message, OrderListActivity.OrderType.FLIGHT);
                }
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void occurException(Exception exception) {
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            if (mOrderListView.getFooterViewsCount() == 0) {
                // Same split as in fail, but the host gets no message text, since an exception
                // carries no server message.
                mBaseActivity.showErrorMessage(null, OrderListActivity.OrderType.FLIGHT);
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    /**
     * Lets the user tap the footer to retry after a failed page, or to fetch the next page by
     * hand.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            requestGetFlightOrderList(false);
        }
    };

    @Override
    public void onRefresh() {
        requestGetFlightOrderList(true);
    }

    @Override
    public void onLoad() {
        // Infinite scroll only fires while a footer is attached, meaning more pages remain, and no
        // request is running.
        if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            requestGetFlightOrderList(false);
        }
    }

    /**
     * Binds one row per order using the first flight segment, plus the order date, passenger
     * count, status and price.
     */
    private class FlightOrderListAdapter extends BaseListAdapter<FlightSmeOrder> {

        public FlightOrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only once per
            // inflated row.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.flight_order_list_item_new, null);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mLeaveDateText = (TextView) view.findViewById(R.id.leave_date);
                viewHolder.mApplicantsText = (TextView) view.findViewById(R.id.applicants);
                viewHolder.mTotalPriceText = (TextView) view.findViewById(R.id.total_price);
                viewHolder.mStationInfo = (TextView) view.findViewById(R.id.station_info);
                viewHolder.mPassengerCountText = (TextView) view.findViewById(R.id.passenger_count);
                viewHolder.mOrderDateText = (TextView) view.findViewById(R.id.order_date);
                viewHolder.mOrderStatusText = (TextView) view.findViewById(R.id.order_status);
                viewHolder.mFlightCodeText = (TextView) view.findViewById(R.id.flight_code_text);
                viewHolder.mCabinText = (TextView) view.findViewById(R.id.cabin_text);
                viewHolder.mPayButton = (Button) view.findViewById(R.id.pay_button);
                view.setTag(viewHolder);
            }

            FlightSmeOrder order = getItem(position);
            viewHolder.mApplicantsText.setText(order.getOrdererName());
            if (order.getIs_i18n_ticket() == 0) {
                // Only segment 0 is shown, so multi-leg orders display just their first leg.
                FlightOrderSegments flightSegments = order.getSegments().get(0);
                if (flightSegments != null) {// 出发时间
                    String desc = DateFormatUtils.format(flightSegments.getDepDateTime(), "yyyy年M月d日  E HH:mm  ", Locale.CHINA);
                    viewHolder.mLeaveDateText.setText(desc);
                    // 航站楼信息
                    String departStation = flightSegments.getDepAirportShortName();
                    String arrStation = flightSegments.getArrAirportShortName();
                    String departTerminal = flightSegments.getDepTerminal();
                    String arrTerminal = flightSegments.getArrTerminal();
                    // Builds "departure+terminal-arrival+terminal" and leaves out an empty
                    // terminal. Departure "A" with terminal "T2" and arrival "B" with no terminal
                    // gives "AT2-B".
                    StringBuilder stationDescBuilder = new StringBuilder();
                    stationDescBuilder.append(departStation);
                    if (StringUtils.isNotEmpty(departTerminal)) {
                        stationDescBuilder.append(departTerminal);
                    }
                    stationDescBuilder.append("-");
                    stationDescBuilder.append(arrStation);
                    if (StringUtils.isNotEmpty(arrTerminal)) {
                        stationDescBuilder.append(arrTerminal);
                    }
                    viewHolder.mStationInfo.setText(stationDescBuilder);
                }
            } else {
                FlightOrderSegments flightSegments = order.getSegments().get(0);
                if (flightSegments != null) {// 出发时间
                    String desc = DateFormatUtils.format(flightSegments.getDepDateTime(), "yyyy年M月d日  E HH:mm  ", Locale.CHINA);
                    viewHolder.mLeaveDateText.setText(desc);
                    // 航站楼信息
                    String departStation = flightSegments.getDepAirportShortName();
                    String arrStation = flightSegments.getArrAirportShortName();
                    String departTerminal = flightSegments.getDepTerminal();
                    String arrTerminal = flightSegments.getArrTerminal();
                    StringBuilder stationDescBuilder = new StringBuilder();
                    stationDescBuilder.append(departStation);
                    if (StringUtils.isNotEmpty(departTerminal)) {
                        stationDescBuilder.append(departTerminal);
                    }
                    stationDescBuilder.append("-");
                    stationDescBuilder.append(arrStation);
                    if (StringUtils.isNotEmpty(arrTerminal)) {
                        stationDescBuilder.append(arrTerminal);
                    }
                    viewHolder.mStationInfo.setText(stationDescBuilder);
                }
            }

            String orderDateStr = order.getCreateDateTime();
            try {
                // The server time string is parsed as "yyyy-MM-dd HH:mm" and only the date part is
                // shown. If parsing fails, the text is not set and keeps whatever the recycled row
                // showed before.
                Date orderDate = DateUtils.parseDate(orderDateStr, "yyyy-MM-dd HH:mm");
                viewHolder.mOrderDateText.setText(DateFormatUtils.format(orderDate, "yyyy-MM-dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            StringBuilder passengerCountBuilder = new StringBuilder();
            passengerCountBuilder.append("共").append(order.getPassengerNum()).append("人");

            viewHolder.mPassengerCountText.setText(passengerCountBuilder);

            viewHolder.mOrderStatusText.setText(order.getStatusName());

            final List<FlightSmeOrder.NeedPayInfo> needPayInfos = order.getNeedPayOrders();
            StringBuilder priceBuilder = new StringBuilder();
            // When a payment is outstanding, the first unpaid entry supplies both the pay button's
            // order id and the price shown, and the status text is hidden in its place. Otherwise
            // the order's own total is shown with its status.
            if (needPayInfos != null && !needPayInfos.isEmpty()) {
                final FlightSmeOrder.NeedPayInfo payInfo = needPayInfos.get(0);
                viewHolder.mPayButton.setVisibility(View.VISIBLE);
                viewHolder.mPayButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        PlaceOrder.payOrderFromList(getActivity(), payInfo.getOrderId());
                    }
                });
                viewHolder.mOrderStatusText.setVisibility(View.GONE);
                priceBuilder.append("￥").append(PriceDiscountFormat.getPrice(payInfo.getTotalPayPrice()));
                viewHolder.mTotalPriceText.setText(priceBuilder);
            } else {
                viewHolder.mPayButton.setVisibility(View.GONE);
                viewHolder.mOrderStatusText.setVisibility(View.VISIBLE);
                double totalPrice = order.getTotalPayPrice();
                priceBuilder.append("￥").append(PriceDiscountFormat.getPrice(totalPrice));
                viewHolder.mTotalPriceText.setText(priceBuilder);
            }

            viewHolder.mFlightCodeText.setText(new StringBuilder().append(order.getSegments().get(0).getAirlineCompanyName())
                    .append(order.getSegments().get(0).getFlightCode()).toString());

            viewHolder.mCabinText.setText(order.getSegments().get(0).getCabinName());
            return view;
        }

    }

    private class ViewHolder {
        private TextView mTotalPriceText;
        private TextView mStationInfo;
        private TextView mPassengerCountText;
        private TextView mOrderDateText;
        private TextView mOrderStatusText;
        private TextView mLeaveDateText;
        private TextView mApplicantsText;
        private TextView mFlightCodeText;
        private TextView mCabinText;
        private Button mPayButton;
    }

    /**
     * Cancelling the loading dialog clears the busy flag, so another request can be sent.
     */
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            mIsLoading = false;
        }
    };
}
