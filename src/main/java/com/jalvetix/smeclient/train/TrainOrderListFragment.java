/*
 * Shows the signed-in user's train orders as a paged, pull-to-refresh list inside the order list
 * activity, and opens a review screen when a row is tapped. Each load goes through TrainController
 * with this fragment as the listener, and one of succeed, fail or occurException ends the request.
 * On success the page is appended to mOrders, the same list goes to the adapter and to the host
 * activity's cache, and mCurrentPage moves on. The host activity holds the shared state: cached
 * orders, the view pager position, the loading dialog and the static IS_BACK_FROM_DETAIL flag that
 * decides whether onResume reloads. A footer view offers the next page and is added or removed as
 * the page count requires.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.content.Context;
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

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 火车票订单列表
 */
@Deprecated
public class TrainOrderListFragment extends Fragment implements
		ControllerListener<GetTrainOrderListResponse> ,
		PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

	private static final int PAGE_SIZE = 20;
    //总的页数
    private int mTotalPageNum;
	/**
	 * Set in onAttach by casting the host, so the fragment only works inside OrderListActivity;
	 * any other host throws ClassCastException there.
	 */
	private OrderListActivity mBaseActivity;
	private TrainOrderListAdapter mOrderListAdapter;
	private PullToRefreshListView mOrderListView;

    private TextView mEmptyText;
    /**
     * Footer that offers the next page; it is inflated in onCreateView but attached to the list
     * only by succeed, and only when more than one page exists.
     */
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    /**
     * Number of pages loaded since the last full reload; the next page to request is mCurrentPage
     * + 1, and 0 means nothing has been loaded yet.
     */
    private int mCurrentPage;
    /**
     * True while a request is in flight; it blocks a second request and is cleared by whichever
     * callback ends the request, even when the fragment is detached.
     */
    private boolean mIsLoading;
    /**
     * Accumulates every loaded page in order; the same list object is handed to the adapter and to
     * the host activity, and only a full reload clears it.
     */
    private final List<TrainOrder> mOrders = new ArrayList<TrainOrder>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (OrderListActivity)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both layouts are inflated without a parent, so no layout params from container are
		// applied; the footer is prepared here but not yet added to the list.
		View view = inflater.inflate(R.layout.common_list_view, null);
        mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view,
                null);
        mReqMoreProgress = (ProgressBar) mLoadMoreView
                .findViewById(R.id.progressbar);
        // Tapping the footer asks for the next page, the same as the list's own onLoad callback.
        mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

		initView(view);

		return view;
	}

	private void initView(View view) {
		mOrderListAdapter = new TrainOrderListAdapter(getActivity());
        
		mEmptyText = (TextView) view.findViewById(R.id.empty_text);
		mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mOrderListView.setDividerHeight(0);
        mOrderListView.setAdapter(mOrderListAdapter);

        // Reuses orders cached on the host activity, for example after the view is recreated on a
        // tab switch, so the list shows data before any request returns.
        if (mBaseActivity.getTrainOrders() != null
                && !mBaseActivity.getTrainOrders().isEmpty()) {
            mOrderListAdapter.setData(mBaseActivity.getTrainOrders());
        }

        mOrderListView.setonRefreshListener(this);
        mOrderListView.setonLoadListener(this);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
				Logger.e("onItemClick() -- arg2 is " + arg2);
                // The item comes from parent.getAdapter() and not from mOrderListAdapter because
                // the list can wrap it with header rows; arg2 counts those rows, and only the
                // wrapping adapter maps it to the right order.
                TrainOrder order = (TrainOrder) parent.getAdapter().getItem(arg2);
                Logger.e("onItemClick() -- order is " + order);
                order.getId();
                Intent intent = new Intent(getActivity(),
                        TrainReviewOrderActivity.class);
                // The whole order travels as an extra under TrainReviewOrderActivity.EXTRA_ORDER,
                // which that screen reads back with getSerializableExtra.
                intent.putExtra(TrainReviewOrderActivity.EXTRA_ORDER, order);
				startActivity(intent);
				// Cleared after the review screen is launched, so onResume reloads only if the
				// flag is set again later.
				OrderListActivity.IS_BACK_FROM_DETAIL = false;
            }
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		UmengUtil.onPageStart(getClass().getSimpleName());
		
		// Reloads from page 1 only when isRefreshOrderList agrees, so resuming on another tab or
		// with orders already shown keeps the current list.
		if (isRefreshOrderList())
		    requestGetTrainOrderList();
	}
	
	/**
	 * Returns true while there is no host; otherwise true only if the pager shows the train tab
	 * and either the adapter and the host cache are both empty or IS_BACK_FROM_DETAIL is set. For
	 * example, coming back to the train tab with ten cached orders gives false when the flag is
	 * false, and true when it is true.
	 */
	public boolean isRefreshOrderList() {
		boolean isRefresh = true;
		if (mBaseActivity  != null) {
			isRefresh = false;
			ViewPager viewPager = mBaseActivity.getViewPager();
			if (viewPager.getCurrentItem() == OrderListActivity.OrderType.TRAIN.getIndex()
					&& (((mOrderListAdapter.getData() == null || mOrderListAdapter.getData().isEmpty())
					   && (mBaseActivity.getTrainOrders() == null || mBaseActivity.getTrainOrders()
                            .isEmpty())) || OrderListActivity.IS_BACK_FROM_DETAIL)) {
				isRefresh = true;
				// The flag is consumed here, so one return from the detail screen causes one
				// reload and not one on every resume.
				if (OrderListActivity.IS_BACK_FROM_DETAIL)
					OrderListActivity.IS_BACK_FROM_DETAIL = false;
			}
		}
		return isRefresh;
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengUtil.onPageEnd(getClass().getSimpleName());
	}
	
    /**
     * Full reload: resets the page count, clears the orders, blanks the adapter (which is still
     * null before onCreateView has run) and asks for page 1.
     */
    public void requestGetTrainOrderList() {
        mCurrentPage = 0;
        mOrders.clear();
        if (mOrderListAdapter != null)
            mOrderListAdapter.setData(new ArrayList<TrainOrder>());
        requestGetTrainOrderList(1);
	}

    public void requestGetTrainOrderList(int requestPage) {
        Logger.e("requestGetTrainOrderList() -- start");
        // A request that arrives while another is in flight is dropped, not queued.
        if (!mIsLoading) {
            mIsLoading = true;
            // The loading dialog is shown only while the fragment is attached to its host.
            if (isAdded())
                mBaseActivity.showLoadingDialog();
            // Arguments are the page number as text, the login user id, the business flag and a
            // fixed "14"; this fragment is the listener, so the outcome arrives in succeed, fail
            // or occurException.
            TrainController.call(false,
                    TrainClientService.TrainServiceType.GET_PENDING_ORDER_LIST, this,
                    new Object[] { String.valueOf(requestPage),
                            SmeCache.getLoginUser().id,
                            SmeCache.isBusiness(), "14" });

        }
	}

	@Override
    public void succeed(GetTrainOrderListResponse response) {
        Logger.e("succeed() -- start");
		
        // Views are touched only while attached; a response that arrives after detach just clears
        // the loading flag at the end.
        if (isAdded()) {
            Logger.e("succeed() -- mOrderListView.getLastVisiblePosition() is "
                    + mOrderListView.getLastVisiblePosition());
            Logger.e("succeed() -- mOrderListView.getCount() is "
                    + mOrderListView.getCount());

            // The total page count is read from every response, so the footer rules below use the
            // latest figure.
            mTotalPageNum = response.getData().getResult().getTotalPageNum();

            mOrderListView.onRefreshComplete();
            List<TrainOrder> orders = response
                    .getData()
                    .getResult()
                    .getPageContent();
            // A non-empty page is appended to the orders already shown. An empty page shows the
            // empty text only when nothing was loaded before, so an empty later page leaves the
            // list as it is.
            if (orders != null && !orders.isEmpty()) {
                mEmptyText.setVisibility(View.GONE);
                mOrderListView.setVisibility(View.VISIBLE);
                
                mOrders.addAll(orders);
                mOrderListAdapter.setData(mOrders);
                
                // Keeps the host's cache pointing at the accumulated list, so a recreated view and
                // the refresh check both see these orders.
                mBaseActivity.setTrainOrders(mOrders);
            } else if (mOrders.isEmpty()) {
                mEmptyText.setVisibility(View.VISIBLE);
                mEmptyText.setText("该用户没有订单");
                mOrderListView.setVisibility(View.GONE);
            }

            //显示加载更多数据footer
            if (mTotalPageNum > 1 && mCurrentPage == 0
                    && mOrderListView.getFooterViewsCount() == 0) {
                // The footer is added only after the first page (mCurrentPage still 0) and only
                // when no footer is present; with three pages it appears once page 1 arrives.
                mOrderListView.addFooterView(mLoadMoreView);
            }
            //去除加载更多数据的footer
            if (mTotalPageNum > 1 && mCurrentPage == (mTotalPageNum - 1)
                    && mOrderListView.getFooterViewsCount() > 0)
                mOrderListView.removeFooterView(mLoadMoreView);
            // The removal test above runs before mCurrentPage is raised. With 3 pages it holds
            // when page 3 arrives (mCurrentPage 2 equals 3 - 1), so the footer goes after the last
            // page. With a single page the footer is removed outright, even if it was never added.
            if (mTotalPageNum == 1)
                mOrderListView.removeFooterView(mLoadMoreView);

            // Counts the page just received, so the next load asks for mCurrentPage + 1; for
            // example, page 2 after the first success.
            mCurrentPage++;
            Logger.e("succeed() -- mOrders.size is " + mOrders.size());
            mBaseActivity.dismissLoadingDialog();
        }
        // Cleared outside the isAdded block, so a response after detach still allows later
        // requests.
        mIsLoading = false;
	}

	@Override
	public void fail(int errorCode, String msg, GetTrainOrderListResponse data) {
        Logger.e("fail() -- start");
        // Only while attached does this end the refresh animation, hide the dialog and let the
        // host show msg under the train tab. Loaded orders and mCurrentPage stay unchanged, so the
        // same page can be requested again.
        if (isAdded()) {
            if (mBaseActivity != null)
                mBaseActivity.dismissLoadingDialog();
            mOrderListView.onRefreshComplete();
            mBaseActivity.showErrorMessage(msg, OrderListActivity.OrderType.TRAIN);
        }
        mIsLoading = false;
	}

	@Override
	public void occurException(Exception exceptione) {
        Logger.e("occurException() -- start");
        if (isAdded()) {
            mBaseActivity.dismissLoadingDialog();
            // null is passed because an exception carries no server message.
            mBaseActivity.showErrorMessage(null, OrderListActivity.OrderType.TRAIN);
            mOrderListView.onRefreshComplete();
        }
        mIsLoading = false;
	}

    private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows progress and the loading text on the footer, then asks for the next page; that
            // request is dropped if one is already running.
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);
            requestGetTrainOrderList(mCurrentPage + 1);
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 unless the host activity reports that it is loading.
        if (!mBaseActivity.isLoading()) {
            requestGetTrainOrderList();
        }
    }

    @Override
    public void onLoad() {
        // Scrolling to the end loads more only when no request is running and the footer is
        // attached, that is, while pages remain; once the last page removes the footer, this
        // stops.
        if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
            mReqMoreProgress.setVisibility(View.VISIBLE);
            ((TextView) mLoadMoreView.findViewById(R.id.foot_message))
                    .setText(R.string.foot_view_loading_text);

            requestGetTrainOrderList(mCurrentPage + 1);
        }
    }

	/**
	 * Binds each TrainOrder to a train_order_list_item row and reuses recycled rows through a
	 * ViewHolder kept in the view's tag.
	 */
	private class TrainOrderListAdapter extends BaseListAdapter<TrainOrder> {

        public TrainOrderListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

			// Recycled rows skip inflation. A row can come back holding any earlier order, so
			// every view below is set again, including the visibility of both the pay button and
			// the status text.
			if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                v = inflater
                        .inflate(R.layout.train_order_list_item, null);
            }

            // A freshly inflated row has no tag yet, so its child views are looked up once and
            // cached here.
            ViewHolder holder = (ViewHolder) v.getTag();
			if (holder == null) {
				holder = new ViewHolder();
                
                holder.mOrderTimeText = (TextView)v.findViewById(R.id.order_time_text);
                holder.mApplicantsText = (TextView)v.findViewById(R.id.applicants);
                holder.mFromCityText = (TextView)v.findViewById(R.id.from_city_text);
                holder.mToCityText = (TextView)v.findViewById(R.id.to_city_text);
                holder.mLeaveDateText = (TextView)v.findViewById(R.id.leave_date_text);
				
                holder.mTotalPriceText = (TextView)v.findViewById(R.id.total_price_text);
                holder.mPassengerCountText = (TextView)v.findViewById(R.id.passenger_count_text);
                holder.mTrainNumberText = (TextView)v.findViewById(R.id.train_number_text);
                holder.mSeatNameText = (TextView)v.findViewById(R.id.seat_type_text);

				holder.mOrderStatusText = (TextView)v.findViewById(R.id.order_status_text);
                holder.mPayButton = (Button) v.findViewById(R.id.pay_button);

				v.setTag(holder);
			}

            // getItem returns Object, hence the cast; the next line keeps the first ten characters
            // of the creation time and throws if that string is shorter.
            final TrainOrder order = (TrainOrder) getItem(position);

            // 用户格式：2013-01-01
            holder.mOrderTimeText.setText(order.getCreateDateTime().substring(
                    0, 10));
            //订单申请人
            holder.mApplicantsText.setText(order.getOrdererName());

            // 用于页面显示的日期格式：汉字表示
            TrainOrder.Segment segment = order.getSegment();
            // The departure time is formatted with the Chinese locale, so the weekday E appears in
            // Chinese, with two spaces on each side of it.
            Date departDate = segment.getDepartTime();
            final String desc = DateFormatUtils.format(departDate,
                    "yyyy年M月d日  E  HH:mm", Locale.CHINA);
			holder.mLeaveDateText.setText(desc);

			String departStation = segment.getDepartStation();
			String arrStation = segment.getArrStation();
			StringBuilder stationDescBuilder = new StringBuilder();
            stationDescBuilder.append(departStation).append("-")
                    .append(arrStation);
            
            holder.mFromCityText.setText(departStation);
            holder.mToCityText.setText(arrStation);

            holder.mTrainNumberText.setText(segment.getTrainNum());
            String seatName = order.getSegment().getSeatGradeName();
            holder.mSeatNameText.setText(seatName);

            // The passenger count arrives as a string and is wrapped as 共N人; for example, "3"
            // becomes 共3人.
            StringBuilder passengerCountBuilder = new StringBuilder();
            String passengerCount = order.getPassengerNum();
            passengerCountBuilder.append("共").append(passengerCount)
                    .append("人");
            holder.mPassengerCountText.setText(passengerCountBuilder);

            holder.mOrderStatusText.setText(order.getStatusName());

            // 设置退票改签后价格
            StringBuilder priceBuilder = new StringBuilder();
			// The merged total is written first, so a recycled row never keeps another order's
			// price; the need-to-pay branch below may overwrite it.
			priceBuilder.append("￥").append(StringUtils.convertDoubleToString(order.getMergeTotalPrice()));
            holder.mTotalPriceText.setText(priceBuilder);

            // 设置总价钱，需要支付的火车订单支付价钱
			List<TrainOrder.NeedPayOrder> needPayOrders = order.getNeedPayOrders();
            // Only the first need-pay order is examined. When its flag reads true in any letter
            // case, its total pay price replaces the merged total, the pay button shows and the
            // status text hides. Otherwise, or when there are no need-pay orders, the button hides
            // and the status shows.
            if (needPayOrders != null && !needPayOrders.isEmpty()) {
                final TrainOrder.NeedPayOrder needPayOrder = needPayOrders.get(0);
                // 等于true为需要付款
                if (needPayOrder.getIsNeedPay().toLowerCase().equals("true")) {
                    // 设置需要支付的价格
                    StringBuilder priceBuilder1 = new StringBuilder();
                    // parseDouble throws NumberFormatException if the pay price is not numeric
                    // text.
                    priceBuilder1
                            .append("￥")
                            .append(StringUtils
                                    .convertDoubleToString(Double
                                            .parseDouble(needPayOrder
                                                    .getTotalPayPrice())));
                    holder.mTotalPriceText.setText(priceBuilder1);

                holder.mPayButton.setVisibility(View.VISIBLE);

                // The listener captures this row's need-pay order and replaces whatever listener
                // the recycled row had, so a tap always pays for the order shown in that row.
                holder.mPayButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
							mBaseActivity.showPayChannelDialog(needPayOrder
									.getOrderId(), OrderListActivity.OrderType.TRAIN);

                        }
                    });
                    // 需要显示支付按钮，订单状态不能显示了
                    holder.mOrderStatusText.setVisibility(View.GONE);
                } else {
                    // 不需要支付了显示订单状态
                    holder.mPayButton.setVisibility(View.GONE);
                    holder.mOrderStatusText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mPayButton.setVisibility(View.GONE);
                holder.mOrderStatusText.setVisibility(View.VISIBLE);
            }

            return v;
		}

	}

    /**
     * Caches one row's child views, so getView skips findViewById when a row is reused.
     */
    private class ViewHolder {
        private TextView mOrderTimeText; // 订单时间
		private TextView mApplicantsText; // 申请人
		private TextView mFromCityText; // 出发城市
		private TextView mToCityText; // 达到城市
        private TextView mLeaveDateText; // 出发时间
        private TextView mTotalPriceText; // 总价钱
        private TextView mPassengerCountText; // 乘客数
        private TextView mTrainNumberText; // 车次
        private TextView mSeatNameText; // 座位类型
        private TextView mOrderStatusText; // 订单状态
        private Button mPayButton; // 支付
	}
}
