/*
 * Lists the train orders waiting for the logged-in user's approval, or the ones already reviewed,
 * 20 per page. It supports pull-to-refresh and a load-more footer. Each request goes through
 * TrainController with this fragment as the listener. mIsLoading allows only one request in
 * flight. mStaleResponses counts responses to discard after the user cancels the first-page
 * loading dialog. Rows are collected in requestedOrders, which drives both the adapter and the
 * page arithmetic. Tapping a row opens ApprovalTrainOrderDetailActivity, and resuming reloads from
 * the first page.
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
import android.widget.Button;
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
import com.jalvetix.train.response.GetTrainOrderListResponse;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalTrainOrderFragment extends Fragment implements ControllerListener<GetTrainOrderListResponse>, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

	private ApprovalOrderListActivity mBaseActivity;
	private PullToRefreshListView mOrderListView;
	private ApprovalTrainOrderListAdapter mOrderListAdapter;
	private View mLoadMoreView;
	private TextView mEmptyText;
	private boolean mIsLoading;
	/** Responses still due from requests whose loading dialog was cancelled */
	private int mStaleResponses;
	private ProgressBar mReqMoreProgress;
	private int mCurrentPageNo = 1;
	/**
	 * -1 means the total page count is not yet known; it is updated from every successful
	 * response.
	 */
	private int mPageCount = -1;
	/**
	 * Every loaded page is appended here in order. The adapter is given this same list, and its
	 * size sets the next page index.
	 */
	private List<TrainOrder> requestedOrders = new ArrayList<TrainOrder>();

	@Override
	public void onAttach(Activity activity) {
		Logger.e("onAttach() -- start");
		super.onAttach(activity);
		// The cast means this fragment can only be attached to an ApprovalOrderListActivity. Its
		// loading dialog and isAudited() are used throughout.
		mBaseActivity = (ApprovalOrderListActivity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.approval_train_order_fragment, null);
		mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
		initView(view);
		// On first display onResume fires right after this and asks for page 1 again. mIsLoading
		// drops that second call while this request is still in flight.
		requestGetHotelOrderList(true);
		return view;
	}

	private void initView(View view) {
		mOrderListAdapter = new ApprovalTrainOrderListAdapter(mBaseActivity);

		mEmptyText = (TextView) view.findViewById(R.id.empty_text);
		mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mOrderListView.setonRefreshListener(this);
		mOrderListView.setonLoadListener(this);
		mOrderListView.setAdapter(mOrderListAdapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 打开订单详情，列表首行为下拉刷新头部
				TrainOrder order = mOrderListAdapter.getItem(arg2 - 1);

				Intent intent = new Intent(getActivity(), ApprovalTrainOrderDetailActivity.class);

				intent.putExtra(ApprovalTrainOrderDetailActivity.EXTRA_ORDER, order);
				// The audited flag is passed along so the detail screen hides its approve and
				// reject buttons.
				intent.putExtra("EXTRA_AUDITED", mBaseActivity.isAudited());
				startActivity(intent);
			}
		});

	}

	public void onResume() {
		super.onResume();
		requestGetHotelOrderList(true);
	}

	public void requestGetHotelOrderList(boolean isRequestFirstPage) {
		// A call made while a request is in flight, or while the fragment is detached, is ignored
		// rather than queued.
		if (!mIsLoading && isAdded()) {
			// 若为新查单据，则清空所请求和展示的火车票订单数据
			if (isRequestFirstPage && requestedOrders.size() > 0) {
				requestedOrders.clear();
				if (mOrderListAdapter != null)
					mOrderListAdapter.setData(new ArrayList<TrainOrder>());
			}

			// The page index is derived from how many rows are held. Example: 40 rows gives 40 /
			// 20 + 1 = 3. After a first-page clear it is 1.
			int pageIndex = requestedOrders.size() / 20 + 1;

			// Only page 1 uses the blocking dialog, whose cancel listener marks the in-flight
			// response as stale. Later pages show progress in the footer instead.
			if (pageIndex == 1) {
				mBaseActivity.showLoadingDialog(dialogCancelListener);
				// 若pageIndex为1，说明是新查单据，需将本地已请求的订单数据清空
				if (requestedOrders.size() > 0)
					requestedOrders.clear();
			}

			// The arguments are the page index as a string, the user id, true, "14", and then "2"
			// when audited or "1" otherwise.
			TrainController.call(false, TrainClientService.TrainServiceType.GET_PENDING_ORDER_LIST, this,
					new Object[] {String.valueOf(pageIndex), SmeCache.getLoginUser().id, true, "14", mBaseActivity.isAudited()? "2":"1" });

			// The flag is set after the request is issued and is cleared in each callback, or by
			// the dialog's cancel listener.
			mIsLoading = true;
		}
	}

	@Override
	public void succeed(GetTrainOrderListResponse response) {
		// A response from a request whose dialog was cancelled is dropped here. The cancel
		// listener already cleared mIsLoading, so the flag is left alone.
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();

			// A null data or result object would throw here; only an empty or null page list is
			// handled.
			List<TrainOrder> orders = response.getData().getResult().getPageContent();
			// An empty first page hides the list and clears the adapter. An empty later page keeps
			// the rows already loaded and removes the load-more footer.
			if (orders == null || orders.isEmpty()) {
				if (!requestedOrders.isEmpty()) {
					if (mOrderListView.getFooterViewsCount() > 0)
						mOrderListView.removeFooterView(mLoadMoreView);
					mIsLoading = false;
					return;
				}
				mEmptyText.setVisibility(View.VISIBLE);
				mOrderListView.setVisibility(View.GONE);
				if (mOrderListAdapter.getCount() > 0) {
					mOrderListAdapter.setData(new ArrayList<TrainOrder>());
					mOrderListAdapter.notifyDataSetChanged();
				}

				mIsLoading = false;
				return;
			}

			mEmptyText.setVisibility(View.GONE);
			mOrderListView.setVisibility(View.VISIBLE);

			requestedOrders.addAll(orders);
			// The adapter receives the shared list itself, so it sees each page that gets appended
			// later.
			mOrderListAdapter.setData(requestedOrders);
			mOrderListAdapter.notifyDataSetChanged();

			// Every response sets the page count, so later changes on the server are picked up.
			mPageCount = response.getData().getResult().getTotalPageNum();

			// A negative page count shows an error toast but keeps the rows just added, and it
			// leaves the footer unchanged.
			if (mPageCount < 0) {
				Toast.makeText(mBaseActivity, R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
				mIsLoading = false;
				return;
			}

			// This is the number of pages held, rounded up. Example: 45 rows gives 45 / 20 + 1 =
			// 3, and 40 rows gives exactly 2.
			mCurrentPageNo = requestedOrders.size() % 20 == 0 ? requestedOrders.size() / 20 : requestedOrders.size() / 20 + 1;

			// The list scrolls back to the top only after a fresh first page when more pages
			// follow.
			if (mPageCount > 1 && mCurrentPageNo == 1) {
				mOrderListView.smoothScrollToPosition(0);
			}

			// The footer is added once, after the first page, and only if the server reports more
			// than one page.
			if ((mPageCount > 1 && mCurrentPageNo == 1) && (mOrderListView.getFooterViewsCount() == 0))
				mOrderListView.addFooterView(mLoadMoreView);

			// The footer is removed once the last page is loaded. Example: with a page count of 3
			// and 41 rows, the current page is 3, so the footer goes.
			if (mCurrentPageNo >= mPageCount && (mOrderListView.getFooterViewsCount() > 0)) {
				mOrderListView.removeFooterView(mLoadMoreView);
			}
		}

		// The flag is cleared even when the fragment is detached, so a later request is not
		// blocked.
		mIsLoading = false;
	}

	@Override
	public void fail(int code, String message, GetTrainOrderListResponse response) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();

			// With no footer, the failure came from a first or only page and is shown as a toast.
			// Otherwise the footer shows a failure text, and clicking it retries.
			if (mOrderListView.getFooterViewsCount() == 0) {
				Toast.makeText(mBaseActivity, message, Toast.LENGTH_SHORT).show();
			} else {
				mReqMoreProgress.setVisibility(View.GONE);
				((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
			}
		}

		// The flag is cleared outside the isAdded check, as in succeed.
		mIsLoading = false;
	}

	@Override
	public void occurException(Exception exception) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();

			// This mirrors fail, but shows a fixed search-failed message because an exception
			// carries no server message.
			if (mOrderListView.getFooterViewsCount() == 0) {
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
		// Pull-to-refresh always restarts from page 1 and clears the rows already loaded.
		requestGetHotelOrderList(true);
	}

	private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicking the footer both loads the next page and retries after a footer failure,
			// with the footer text reset to loading.
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);

			requestGetHotelOrderList(false);
		}
	};

	@Override
	public void onLoad() {
		// Auto-load runs only while the footer is shown, so it stops once the last page has been
		// removed.
		if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);

			requestGetHotelOrderList(false);
		}
	}

	DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			// The cancelled request will still call back, so it is counted as stale. Clearing
			// mIsLoading lets a new request start at once.
			if (mIsLoading) {
				mStaleResponses++;
			}
			mIsLoading = false;
		}

	};

	/**
	 * Each row shows one train order, reusing its view and a ViewHolder kept in the view's tag.
	 */
	class ApprovalTrainOrderListAdapter extends BaseListAdapter<TrainOrder> {
		private Context mContext;

		public ApprovalTrainOrderListAdapter(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;

			// 获取单条数据展示的View
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.approval_train_order_list_item, null);
			}

			ViewHolder viewHolder = (ViewHolder) view.getTag();
			// 如果为空，则初始化ViewHolder和对应的控件
			if (viewHolder == null) {
				viewHolder = new ViewHolder();

				viewHolder.mOrderTimeText = (TextView) view.findViewById(R.id.order_time_title_text);
				viewHolder.mApplicantsText = (TextView) view.findViewById(R.id.applicants);
				viewHolder.mFromCityText = (TextView) view.findViewById(R.id.from_city_text);
				viewHolder.mToCityText = (TextView) view.findViewById(R.id.to_city_text);
				viewHolder.mLeaveDateText = (TextView) view.findViewById(R.id.leave_date_text);
				viewHolder.mTotalPriceText = (TextView) view.findViewById(R.id.total_price_text);
				viewHolder.mPassengerCountText = (TextView) view.findViewById(R.id.passenger_count_text);
				viewHolder.mTrainNumberText = (TextView) view.findViewById(R.id.train_number_text);
				viewHolder.mSeatNameText = (TextView) view.findViewById(R.id.seat_type_text);
				viewHolder.mOrderStatusText = (TextView) view.findViewById(R.id.order_status_text);
				viewHolder.mPayButton = (Button) view.findViewById(R.id.pay_button);

				view.setTag(viewHolder);
			}

			TrainOrder order = getItem(position);

			// substring(0, 10) needs a create time of at least ten characters, or it throws.
			viewHolder.mOrderTimeText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_order_id_and_book_time, order.getCreateDateTime().substring(0, 10))));
			viewHolder.mApplicantsText.setText(order.getOrdererName());
			TrainOrder.Segment segment = order.getSegment();

			Date departDate = segment.getDepartTime();
			// Locale.CHINA sets the language used for the weekday name that E produces.
			String desc = DateFormatUtils.format(departDate, "yyyy年M月d日  E  HH:mm", Locale.CHINA);
			viewHolder.mLeaveDateText.setText(desc);

			String departStation = segment.getDepartStation();
			String arrStation = segment.getArrStation();

			StringBuilder stationDescBuilder = new StringBuilder();
			stationDescBuilder.append(departStation).append("-").append(arrStation);

			viewHolder.mFromCityText.setText(departStation);
			viewHolder.mToCityText.setText(arrStation);
			viewHolder.mTrainNumberText.setText(segment.getTrainNum());
			// 设置坐席等级名称
			String seatName = order.getSegment().getSeatGradeName();
			viewHolder.mSeatNameText.setText(seatName);
			// 设置乘车人数
			StringBuilder passengerCountBuilder = new StringBuilder();
			String passengerCount = order.getPassengerNum();
			passengerCountBuilder.append("共").append(passengerCount).append("人");
			// The passenger count string is wrapped in fixed text on both sides, without parsing
			// it as a number.
			viewHolder.mPassengerCountText.setText(passengerCountBuilder);

			viewHolder.mOrderStatusText.setText(order.getStatusName());

			StringBuilder priceBuilder = new StringBuilder();// 总价

			// The merged total price is converted by StringUtils.convertDoubleToString and
			// prefixed with a currency sign.
			priceBuilder.append("￥").append(StringUtils.convertDoubleToString(order.getMergeTotalPrice()));

			viewHolder.mTotalPriceText.setText(priceBuilder);

			return view;
		}

		private class ViewHolder {
			// 订单预订时间
			private TextView mOrderTimeText;
			// 申请人
			private TextView mApplicantsText;
			// 出发时间
			private TextView mLeaveDateText;
			// 总价
			private TextView mTotalPriceText;
			// 乘车人数
			private TextView mPassengerCountText;
			// 出发城市
			private TextView mFromCityText;
			// 目的地城市
			private TextView mToCityText;
			// 车次
			private TextView mTrainNumberText;
			// 坐席等级
			private TextView mSeatNameText;
			// 订单状态
			private TextView mOrderStatusText;

			private Button mPayButton;
		}
	}

}
