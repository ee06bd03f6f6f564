/*
 * Shows the signed-in user's hotel orders as a list that loads twenty at a time through
 * HotelController, with this fragment as the callback. Every request goes through
 * requestGetHotelOrderList, which works out the page number from how many orders requestedOrders
 * already holds. On success the callbacks append the new page, give the adapter the whole list,
 * and add or remove a "load more" footer based on the total page count. mIsLoading lets only one
 * request run at a time and each callback clears it, while mCancelledRequests makes the callbacks
 * of cancelled requests do nothing. Creating the view, resuming and pull-to-refresh start again
 * from page one; reaching the end of the list or tapping the footer asks for the next page.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.response.GetHotelOrderListResponse;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.HotelController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 酒店的列表界面fragment
 */
public class HotelOrderFragment extends Fragment implements
        ControllerListener<GetHotelOrderListResponse>,
        PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnLoadListener {
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;

    private PullToRefreshListView mOrderListView;
    private TextView mEmptyText;
    private HotelOrderListAdapter mOrderListAdapter;

    private OrderListActivity mBaseActivity;
    private boolean mIsLoading;
    private boolean mIsVisible;

    /**
     * Number of pages the held orders fill, rounded up, recomputed after each successful page.
     */
    private int mCurrentPageNo = 1;
    /**
     * Total page count from the last successful response; -1 until one arrives.
     */
    private int mPageCount = -1;
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    /**
     * A tap on the footer shows its spinner and loading text, then asks for the next page;
     * requestGetHotelOrderList drops the call if a request is already running.
     */
    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            requestGetHotelOrderList(false);
        }
    };

    /**
     * Every order fetched since the last first-page request, in arrival order; its size decides
     * which page is asked for next.
     */
    private List<HotelOrder> requestedOrders = new ArrayList<>();

    /**
     * Number of responses still to arrive for requests whose loading dialog was cancelled.
     */
    private int mCancelledRequests;

    /**
     * Each of the three callbacks calls this first: while cancelled requests are still counted, it
     * uses up one and tells the caller to ignore the response, so after two cancellations the next
     * two responses of any kind are dropped.
     */
    private boolean skipCancelledResponse() {
        if (mCancelledRequests > 0) {
            mCancelledRequests--;
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.e("onAttach() -- start");
        super.onAttach(activity);
        // The host must be an OrderListActivity, which provides the loading dialog; any other
        // activity makes this cast throw.
        mBaseActivity = (OrderListActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_order_fragment, null);
        // The footer is inflated once here but only added to the list in succeed, when the result
        // has more than one page.
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

        initView(view);

        // onResume asks for page one again right after this; the mIsLoading guard drops that
        // second call while this one is still running.
        requestGetHotelOrderList(true);
        return view;
    }

    private void initView(View view) {
        mOrderListAdapter = new HotelOrderListAdapter(mBaseActivity);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setAdapter(mOrderListAdapter);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter index is the list position minus one, so the code treats the list
                // view's first row as something other than an order.
                HotelOrder order = (HotelOrder) mOrderListAdapter.getItem(i - 1);
                //跳转到详情界面
                Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                // HotelOrderDetailActivity has to read the id under this exact key.
                intent.putExtra("EXTRA_ORDER_ID", order.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page one and drops any later pages already
        // loaded.
        requestGetHotelOrderList(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void requestGetHotelOrderList(boolean isRequestFirstPage) {
        if (!mIsVisible) {
        }

        // A running request blocks new ones, and nothing is sent while the fragment is not added
        // to an activity, because the callbacks and dialog go through mBaseActivity.
        if (mIsLoading || !isAdded()) {
            return;
        }

        // A first-page request empties the held orders and gives the adapter a new empty list, so
        // the old rows disappear at once.
        if (isRequestFirstPage) {
            if (requestedOrders.size() > 0) {
                (requestedOrders).clear();
                if (mOrderListAdapter != null) {
                    ArrayList<HotelOrder> data = new ArrayList<HotelOrder>();
                    mOrderListAdapter.setData(data);
                }
            }
        }
        // The next page follows from the held orders: none gives page 1, and 40 gives 40 / 20 + 1
        // = 3.
        int pageIndex = requestedOrders.size() / PAGE_SIZE + 1;
        if (pageIndex == FIRST_PAGE) {
            // Only page-one loads show the blocking dialog; cancelling it lets a new request start
            // before this one answers.
            mBaseActivity.showLoadingDialog(dialogCancelListener);
            if (requestedOrders.size() > 0) {
                (requestedOrders).clear();
            }
        }
        // The arguments are the page number as text, the logged-in user's id, and "Y" or "N" for
        // the business flag.
        HotelController.call(false,
                HotelClientService.HotelServiceType.GET_HOTEL_ORDER_LIST, this,
                String.valueOf(pageIndex),
                SmeCache.getLoginUser().id,
                SmeCache.isBusiness() ? "Y" : "N");
        mIsLoading = true;
    }

    /**
     * Cancelling the loading dialog releases the guard; the request itself keeps running and
     * its callback still fires, but that callback is skipped.
     */
    DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            mCancelledRequests++;
            mIsLoading = false;
        }
    };

    @Override
    public void succeed(GetHotelOrderListResponse response) {
        if (skipCancelledResponse()) {
            return;
        }
        // If the fragment was detached in the meantime, no view is touched, but the guard is still
        // cleared at the end.
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();

            List<HotelOrder> orders = response.getData().getResult().getPageContent();
            // An empty or null first page hides the list entirely; an empty later page keeps the
            // orders already held and drops the footer.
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
                mEmptyText.setText(R.string.hotel_no_orders);
                // Also clears any rows left in the adapter, even though the list view is already
                // hidden.
                if (mOrderListAdapter.getCount() > 0) {
                    List<HotelOrder> data = new ArrayList<>();
                    mOrderListAdapter.setData(data);
                    mOrderListAdapter.notifyDataSetChanged();
                }

                mIsLoading = false;
                return;
            }
            mEmptyText.setVisibility(View.GONE);
            mOrderListView.setVisibility(View.VISIBLE);
            requestedOrders.addAll(orders);
            // The adapter always receives the full held list, not just the new page.
            mOrderListAdapter.setData(requestedOrders);
            mOrderListAdapter.notifyDataSetChanged();
            // The total page count is read from every successful response.
            mPageCount = response.getData().getResult().getTotalPageNum();
            // A negative total is reported as an error; the orders from this page stay on screen
            // and the footer is left unchanged.
            if (mPageCount < 0) {
                Toast.makeText(mBaseActivity, R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
                mIsLoading = false;
                return;
            }
            // Held orders divided by 20, rounded up: 40 orders give 2, and 45 give 45 / 20 + 1 =
            // 3.
            mCurrentPageNo = (requestedOrders.size() % PAGE_SIZE == 0
                    ? requestedOrders.size() / PAGE_SIZE
                    : requestedOrders.size() / PAGE_SIZE + 1);

            // Right after the first page of a result with several pages, such as after a refresh,
            // the list scrolls back to the top.
            if (mPageCount > 1 && mCurrentPageNo == 1) {
                mOrderListView.smoothScrollToPosition(0);
            }

            // The footer is added only on the first page of a result with more than one page, and
            // only if there is no footer yet.
            if (mPageCount > 1 && mCurrentPageNo == FIRST_PAGE && mOrderListView.getFooterViewsCount() == 0) {
                mOrderListView.addFooterView(mLoadMoreView);
            }
            // Once the held pages reach the total, for example page 3 of 3, the footer is removed
            // and no more pages are offered.
            if (mCurrentPageNo >= mPageCount && mOrderListView.getFooterViewsCount() > 0) {
                mOrderListView.removeFooterView(mLoadMoreView);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void fail(int errcode, String errmsg, GetHotelOrderListResponse response) {
        if (skipCancelledResponse()) {
            return;
        }
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            // With no footer the server's message goes to a toast; with a footer, the footer shows
            // the failure and stops its spinner, and tapping it retries the next page.
            if (mOrderListView.getFooterViewsCount() == 0) {
                Toast.makeText(mBaseActivity, errmsg, Toast.LENGTH_SHORT).show();
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void occurException(Exception e) {
        if (skipCancelledResponse()) {
            return;
        }
        if (isAdded()) {
            mOrderListView.onRefreshComplete();
            mBaseActivity.dismissLoadingDialog();
            if (mOrderListView.getFooterViewsCount() == 0) {
                // Same split as in fail, but with a generic failure text because there is no
                // server message here.
                Toast.makeText(mBaseActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
            } else {
                mReqMoreProgress.setVisibility(View.GONE);
                ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
            }
        }
        mIsLoading = false;
    }

    @Override
    public void onRefresh() {
        requestGetHotelOrderList(true);
    }

    @Override
    public void onLoad() {
        // The next page is only requested while the footer is present, which means more pages
        // remain; without it, reaching the end does nothing.
        if (mIsLoading) {
            return;
        }

        if (mOrderListView.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
            requestGetHotelOrderList(false);
        }
    }

    private class HotelOrderListAdapter extends BaseListAdapter<HotelOrder> {
        private Context mContext;

        HotelOrderListAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Rows are reused: a view is inflated only when none is recycled, and its child
                // views are looked up once and kept as a ViewHolder tag.
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_hotel_order_list_item, null);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mTotalPriceText = (TextView) view.findViewById(R.id.price_text);
                viewHolder.mOrderStatusText = (TextView) view.findViewById(R.id.status_text);
                viewHolder.mRoomTypeText = (TextView) view.findViewById(R.id.room_type_text);
                viewHolder.mHotelNameText = (TextView) view.findViewById(R.id.hotel_name_text);
                viewHolder.mDayNumText = (TextView) view.findViewById(R.id.day_num_text);
                viewHolder.mArrivalTimeText = (TextView) view.findViewById(R.id.time_text);
                viewHolder.mOrderForPersonalImage = (ImageView) view.findViewById(R.id.order_for_personal_image);
                view.setTag(viewHolder);
            }
            HotelOrder order = (HotelOrder) getItem(position);
            viewHolder.mRoomTypeText.setText(order.getRoomTypeName());
            viewHolder.mTotalPriceText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_order_price,
                    PriceDiscountFormat.getPrice(order.getTotalPayPrice()))));
            viewHolder.mOrderStatusText.setText(order.getStatusName());
            viewHolder.mHotelNameText.setText(order.getVehicleName());
            // The begin date is shown as yyyy-MM-dd followed by the check-in label.
            String arrivalLatestTime = DateFormatUtils.format(order.getBeginDateTime(), "yyyy-MM-dd", Locale.CHINA);
            viewHolder.mArrivalTimeText.setText(arrivalLatestTime + " 入住");
            viewHolder.mDayNumText.setText(order.getRemainderRoomNights() + "间夜");
            //表示是个人提交的订单
            if (order.getForBusiness().equals("N")) {
                // The personal-order icon appears when the business flag is "N", the same value
                // this fragment sends for non-business users; getForBusiness() must not return
                // null here.
                viewHolder.mOrderForPersonalImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mOrderForPersonalImage.setVisibility(View.GONE);
            }
            return view;
        }


        private class ViewHolder {
            private TextView mRoomTypeText;
            private TextView mTotalPriceText;
            private TextView mOrderStatusText;
            private TextView mHotelNameText;
            private TextView mDayNumText;
            private TextView mArrivalTimeText;
            private ImageView mOrderForPersonalImage;
        }
    }
}
