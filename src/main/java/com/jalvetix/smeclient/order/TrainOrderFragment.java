/*
 * Shows the logged-in user's train orders as a list paged 20 at a time, fetched through
 * TrainController, with results coming back through the succeed, fail and occurException
 * callbacks. requestGetHotelOrderList works out the page to fetch from how many orders are already
 * held. A first-page request (from onCreateView, onResume or pull-to-refresh) empties the list
 * first, and a load-more request (footer click or onLoad) appends to it. mIsLoading keeps to one
 * request at a time. The loading dialog's cancel listener counts the abandoned request in
 * mStaleResponses so its late result is dropped. A "load more" footer is attached while the server
 * reports pages not yet held, and tapping a row opens TrainOrderDetailActivity with that order's
 * id.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.param.QueryOrderParam;
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 我的订单：火车票订单
 *
 */
public class TrainOrderFragment extends Fragment implements
		ControllerListener<GetTrainOrderListResponse>, PullToRefreshListView.OnRefreshListener,
		PullToRefreshListView.OnLoadListener {

	/**
	 * Set in onAttach; the cast there means the host activity must be an OrderListActivity.
	 */
	private OrderListActivity mBaseActivity;

	/**
	 * Mirrors the value last passed to setUserVisibleHint.
	 */
	private boolean mIsVisible;
	/**
	 * True from the moment a request is issued until a callback or a dialog cancel clears it;
	 * while true, new requests return at once.
	 */
	private boolean mIsLoading;
	/** Responses still due from requests whose loading dialog was cancelled */
	private int mStaleResponses;

	/**
	 * Number of pages held, rounded up from the order count after each non-empty page.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * Total pages reported by the server; stays -1 until the first non-empty response.
	 */
	private int mPageCount = -1;

	/** 数据列表 */
	private PullToRefreshListView mOrderListView;
	/** 数据适配器 */
	private TrainOrderListAdapter mOrderListAdapter;
	/** 提示文本 */
	private TextView mEmptyText;
	/** 加载更多 */
	private View mLoadMoreView;
	/** 加载更多进度条 */
	private ProgressBar mReqMoreProgress;

	/**
	 * Every order loaded so far, in page order; its size decides the next page index, and the
	 * adapter is handed this same list.
	 */
	private List<TrainOrder> requestedOrders = new ArrayList<TrainOrder>();

	@Override
	public void onAttach(Activity activity) {
		Logger.e("onAttach() -- start");
		super.onAttach(activity);
		// A host that is not an OrderListActivity throws ClassCastException here.
		mBaseActivity = (OrderListActivity) activity;

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.train_order_fragment, null);

		// The footer is inflated once and reused; succeed attaches it to the list only when more
		// than one page exists.
		mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view,
				null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView
				.findViewById(R.id.progressbar);
		mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

		initView(view);
		// Starts the first-page load as soon as the views exist.
		requestGetHotelOrderList(true);
		return view;
	}

	/** 加载更多 */
	private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switches the footer to its loading state, then asks for the next page.
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message))
					.setText(R.string.foot_view_loading_text);
			requestGetHotelOrderList(false);
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisible = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 初始化view
	 */
	private void initView(View view) {

		mOrderListAdapter = new TrainOrderListAdapter(mBaseActivity);
		mEmptyText = (TextView) view.findViewById(R.id.empty_text);
		mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mOrderListView.setonRefreshListener(this);
		mOrderListView.setonLoadListener(this);

		mOrderListView.setAdapter(mOrderListAdapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TrainOrder order = (TrainOrder) mOrderListAdapter.getItem(arg2 - 1);
				Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
				intent.putExtra("EXTRA_ORDER_ID", order.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page on every resume; right after onCreateView this returns at the
		// mIsLoading check if the earlier request is still running.
		requestGetHotelOrderList(true);
	}

	/**
	 * Cancelling the loading dialog clears the busy flag, so a later request may start while
	 * the old one is still running; the old one's result is then dropped.
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			// Counts only when a request is in flight, so cancelling while idle does not make a
			// later real response get dropped.
			if (mIsLoading) {
				mStaleResponses++;
			}
			mIsLoading = false;
		};
	};

	/** 请求查询订单列表 */
	public void requestGetHotelOrderList(boolean isRequestFirstPage) {
		if (!mIsVisible) {
		}

		if (mIsLoading) {
			return;
		}
		// 是否已添加到Activity
		if (!isAdded()) {
			return;
		}

		// A refresh empties both the held list and the adapter, which makes the page index below
		// come out as 1.
		if (isRequestFirstPage && requestedOrders.size() > 0) {
			requestedOrders.clear();
			if (mOrderListAdapter != null) {
				mOrderListAdapter.setData(new ArrayList<TrainOrder>());
			}
		}

		// Page index is held count / 20 + 1, so 0 held gives page 1 and 40 held gives page 3.
		int pageIndex = (requestedOrders.size() / 20 + 1);
		if (pageIndex == 1) {
			// Only page 1 uses the blocking dialog; later pages show progress in the footer
			// instead.
			mBaseActivity.showLoadingDialog(dialogCancelListener);

			// Reached when fewer than 20 orders are held even on a load-more request, e.g. 12 held
			// gives page 1 again, so the old rows are cleared before page 1 is appended a second
			// time.
			if (requestedOrders.size() > 0) {
				requestedOrders.clear();
			}
		} 
		QueryOrderParam param = new QueryOrderParam();
		param.setDiscr("SME_TRAIN_ORDER");
		param.setPageSize(20);
		param.setPageIndex(pageIndex);
		param.setOrdererId(SmeCache.getLoginUser().id);
		param.setForBusiness(SmeCache.isBusiness() ? "Y" : "N");

		// Sends the page index as a string together with the user id; the outcome arrives in
		// exactly one of the three callbacks below.
		TrainController.call(false, TrainClientService.TrainServiceType.GET_ORDER_LIST, TrainOrderFragment.this,
				String.valueOf(pageIndex), SmeCache.getLoginUser().id);

		mIsLoading = true;
	}

	@Override
	public void succeed(GetTrainOrderListResponse response) {
		// A response owed to a cancelled request is swallowed without touching mIsLoading, which
		// may now belong to a newer request.
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		// When detached, the result is dropped but the flag is cleared so a later request is not
		// blocked.
		if (!isAdded()) {
			mIsLoading = false;
			return;
		}
		mOrderListView.onRefreshComplete();
		mBaseActivity.dismissLoadingDialog();
		List<TrainOrder> orders = response.getData().getResult().getPageContent();
		if (orders != null && !orders.isEmpty()) {
			mEmptyText.setVisibility(View.GONE);
			mOrderListView.setVisibility(View.VISIBLE);
			requestedOrders.addAll(orders);

			// Passing the shared list means the adapter sees every order appended so far, not only
			// this page.
			mOrderListAdapter.setData(requestedOrders);
			mOrderListAdapter.notifyDataSetChanged();

			// The total page count is read from every successful response.
			mPageCount = response.getData().getResult().getTotalPageNum();

			// A negative total is treated as bad data: the page's orders stay shown, but the
			// footer is not updated.
			if (mPageCount < 0) {
				Toast.makeText(mBaseActivity, R.string.list_data_page_error,
						Toast.LENGTH_SHORT).show();
				mIsLoading = false;
				return;
			}

			// Rounds the count up to whole pages of 20: 40 orders give 2, 45 give 3.
			mCurrentPageNo = (requestedOrders.size() % 20 == 0) ? requestedOrders.size() / 20 : requestedOrders.size()/20 + 1;

			// 判断是否需要让ListView滚到顶部
			if (mPageCount > 1 && mCurrentPageNo == 1) {
				mOrderListView.smoothScrollToPosition(0);
			}

			// 判断是否需要显示加载更多布局
			if (mPageCount > 1 && mCurrentPageNo == 1
					&& mOrderListView.getFooterViewsCount() == 0) {
				// The footer count check stops the same footer view from being added twice.
				mOrderListView.addFooterView(mLoadMoreView);
			}
			// 判断是否需要隐藏加载更多布局
			if (mCurrentPageNo >= mPageCount
					&& mOrderListView.getFooterViewsCount() > 0) {
				// For example, 45 orders with a total of 3 pages give page 3 ≥ 3, so the footer
				// goes.
				mOrderListView.removeFooterView(mLoadMoreView);
			}
		} else if (!requestedOrders.isEmpty()) {
			// An empty page after earlier pages means no more orders remain.
			if (mOrderListView.getFooterViewsCount() > 0) {
				mOrderListView.removeFooterView(mLoadMoreView);
			}
		} else {
			// An empty first page means no orders at all, and the whole list is hidden.
			mEmptyText.setVisibility(View.VISIBLE);
			mOrderListView.setVisibility(View.GONE);
			mEmptyText.setText(R.string.train_no_orders);
			// Clears rows the adapter still shows from before, so they do not reappear when the
			// list is shown again.
			if (mOrderListAdapter.getCount() > 0) {
				
				mOrderListAdapter.setData(new ArrayList<TrainOrder>());
				mOrderListAdapter.notifyDataSetChanged();
			}
		}

		mIsLoading = false;
	}

	@Override
	public void fail(int errCode, String errMsg, GetTrainOrderListResponse response) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		if (!isAdded()) {
			mIsLoading = false;
			return;
		}
		mOrderListView.onRefreshComplete();
		mBaseActivity.dismissLoadingDialog();
		// Without a footer the error goes into a toast; with one, the footer shows the failure,
		// and clicking it retries through mLoadMoreOnClickListener.
		if (mOrderListView.getFooterViewsCount() == 0) {
			Toast.makeText(mBaseActivity, errMsg, Toast.LENGTH_SHORT).show();
		} else {
			mReqMoreProgress.setVisibility(View.GONE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message))
					.setText(R.string.foot_view_request_fail);
		}
		mIsLoading = false;
	}

	@Override
	public void occurException(Exception e) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		if (!isAdded()) {
			mIsLoading = false;
			return;
		}
		mOrderListView.onRefreshComplete();
		mBaseActivity.dismissLoadingDialog();
		// Same handling as fail, but with a fixed message because an exception carries no server
		// text.
		if (mOrderListView.getFooterViewsCount() == 0) {
			Toast.makeText(mBaseActivity, R.string.message_search_failed,
					Toast.LENGTH_SHORT).show();
		} else {
			mReqMoreProgress.setVisibility(View.GONE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message))
					.setText(R.string.foot_view_request_fail);
		}
		mIsLoading = false;
	}

	/** 刷新列表 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts from page 1.
		requestGetHotelOrderList(true);
	}

	/** 加载更多列表 */
	@Override
	public void onLoad() {
		// Paging happens only while the footer is attached, which succeed keeps true only while
		// pages remain.
		if (mIsLoading || mOrderListView.getFooterViewsCount() <= 0) {
			return;
		}
		mReqMoreProgress.setVisibility(View.VISIBLE);
		((TextView) mLoadMoreView.findViewById(R.id.foot_message))
				.setText(R.string.foot_view_loading_text);
		requestGetHotelOrderList(false);
	}

	
	/**
	 * Binds each TrainOrder to a row showing its first segment, status, price and a personal-order
	 * marker.
	 */
	private class TrainOrderListAdapter extends BaseListAdapter<TrainOrder> {

		private Context mContext;

		TrainOrderListAdapter(Context context) {
			super(context);
			this.mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses the recycled row when given; otherwise inflates a new one.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.mine_train_order_list_item, null);
			}
			// Looking up child views once per row and caching them in the tag avoids repeated
			// findViewById on recycled rows.
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				
				viewHolder.mTotalPriceText = (TextView) view.findViewById(R.id.price_text);
				viewHolder.mOrderStatusText = (TextView) view.findViewById(R.id.status_text);
				viewHolder.mTrainNumText = (TextView) view.findViewById(R.id.train_num_text);
				viewHolder.mFromStationText = (TextView) view.findViewById(R.id.from_station_text);
				viewHolder.mToStationText = (TextView) view.findViewById(R.id.to_station_text);
				viewHolder.mSeatTypeText = (TextView) view.findViewById(R.id.seat_type_text);
				viewHolder.mDepartTimeText = (TextView) view.findViewById(R.id.time_text);
				viewHolder.mOrderForPersonalImage = (ImageView) view.findViewById(R.id.order_for_personal_image);
				view.setTag(viewHolder);
			}

			TrainOrder trainOrder = (TrainOrder) getItem(position);
			
			TrainOrder.Segment segment = trainOrder.getSegment();
			
			Date departDate = segment.getDepartTime();
			// Formats departure as year-month-day, two spaces, then 24-hour time, using the China
			// locale.
			String desc = DateFormatUtils.format(departDate, "yyyy-MM-dd  HH:mm", Locale.CHINA);
			viewHolder.mDepartTimeText.setText(desc + "  出发");

			String departStation = segment.getDepartStation();
			String arrStation = segment.getArrStation();
			
			StringBuilder stationDescBuilder = new StringBuilder();
			stationDescBuilder.append(departStation).append("-").append(arrStation);
			viewHolder.mFromStationText.setText(departStation);
			viewHolder.mToStationText.setText(arrStation);
			
			viewHolder.mTrainNumText.setText(segment.getTrainNum());
			String seatName = trainOrder.getSegment().getSeatGradeName();
				
			viewHolder.mSeatTypeText.setText(seatName);

			viewHolder.mOrderStatusText.setText(trainOrder.getStatusName());
			StringBuilder priceBuilder = new StringBuilder();
			// Prefixes the formatted total with the yuan sign.
			priceBuilder.append("￥").append(StringUtils.convertDoubleToString(trainOrder.getMergeTotalPrice()));
			viewHolder.mTotalPriceText.setText(priceBuilder);
			
			// A value of "N" marks a personal order and shows the icon; any other value hides it,
			// which a recycled row needs because its earlier state remains.
			if (trainOrder.getForBusiness().equals("N")) {
				viewHolder.mOrderForPersonalImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mOrderForPersonalImage.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Holds one row's child views so getView fills them without searching the layout again.
		 */
		private class ViewHolder {
			private TextView mDepartTimeText;
			private TextView mFromStationText;
			private TextView mToStationText;
			private TextView mTrainNumText;
			private TextView mSeatTypeText;
			private TextView mOrderStatusText;
			private TextView mTotalPriceText;
			private ImageView mOrderForPersonalImage;
		}
	};
}
