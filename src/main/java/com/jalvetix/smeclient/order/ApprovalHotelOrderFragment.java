/*
 * Shows a paged list of hotel orders for approval, fetched through HotelController and reloaded by
 * pull-down, by scrolling to the end or by tapping a footer. requestGetHotelOrderList sends one
 * request at a time, guarded by mIsLoading, and works out the page to ask for from how many orders
 * are already held, assuming 20 per page. succeed, fail and occurException each clear that flag
 * again. Replies are appended to requestedOrders, which backs the adapter, and the footer is
 * attached once a multi-page result arrives and detached when the last page is in. Cancelling the
 * first-page loading dialog frees the guard early and counts the reply still due, so that reply is
 * dropped when it arrives.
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
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalHotelOrderFragment extends Fragment implements ControllerListener<GetHotelOrderListResponse>,
												PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

	private PullToRefreshListView mOrderListView;

	private TextView mEmptyText;

	/**
	 * True from sending a request until its reply or failure is handled, or until the loading
	 * dialog is cancelled; while it is true, further requests are ignored.
	 */
	private boolean mIsLoading;
	/** Responses still due from requests whose loading dialog was cancelled */
	private int mStaleResponses;

	private ApprovalHotelOrderListAdapter mOrderListAdapter;

	private View mLoadMoreView;

	private ProgressBar mReqMoreProgress;

	/**
	 * Number of pages now held, recomputed from requestedOrders after each reply; for example, 45
	 * orders give page 3.
	 */
	private int mCurrentPageNo = 1;
	/**
	 * Total page count reported by the server; -1 means not yet known, and it is reset to -1 at
	 * the start of every first-page load.
	 */
	private int mPageCount = -1;

	private ApprovalOrderListActivity mBaseActivity;

	/**
	 * Every order loaded so far across pages, in arrival order; its size decides which page is
	 * requested next.
	 */
	private List<HotelOrder> requestedOrders = new ArrayList<HotelOrder>();

	@Override
	public void onAttach(Activity activity) {
		Logger.e("onAttach() -- start");
		super.onAttach(activity);
		// The cast requires the host to be an ApprovalOrderListActivity; any other host throws
		// ClassCastException here.
		mBaseActivity = (ApprovalOrderListActivity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.approval_hotel_order_fragment, null);

		// The load-more footer is built here but only attached to the list in succeed, once more
		// than one page exists.
		mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);

		initView(view);
		// onResume follows and calls this again; the mIsLoading guard makes that second call
		// return while this first request is still outstanding.
		requestGetHotelOrderList(true);

		return view;
	}

	private void initView(View view) {
		mOrderListAdapter = new ApprovalHotelOrderListAdapter(mBaseActivity);
		mEmptyText = (TextView) view.findViewById(R.id.empty_text);
		mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mOrderListView.setonRefreshListener(this);
		mOrderListView.setonLoadListener(this);
		mOrderListView.setAdapter(mOrderListAdapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is reduced by one before indexing the adapter, so row 1 maps
				// to the first order.
				HotelOrder order = (HotelOrder) mOrderListAdapter.getItem(position - 1);
				Intent intent = new Intent(getActivity(), ApprovalHotelOrderDetailActivity.class);
				intent.putExtra("EXTRA_ORDER", order);
				// Passes on whether the host is currently showing approved or pending orders.
				intent.putExtra("EXTRA_AUDITED", mBaseActivity.isAudited());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page one each time the fragment resumes, so the list is fetched afresh on
		// every return.
		requestGetHotelOrderList(true);
	}

	/**
	 * With isRequestFirstPage true, held orders are dropped and page 1 is asked for; with false,
	 * the page after those already held is asked for.
	 */
	public void requestGetHotelOrderList(boolean isRequestFirstPage) {
		if (mIsLoading) {
			return;
		}
		// Nothing is sent while the fragment is not added to its activity.
		if (!isAdded()) {
			return;
		}
		if (isRequestFirstPage && requestedOrders.size() > 0) {
			requestedOrders.clear();
			if (mOrderListAdapter != null) {
				mOrderListAdapter.setData(new ArrayList<HotelOrder>());
			}
		}

		// The page size is taken as 20: 0 orders held give page 1, 40 give page 3, and 45 also
		// give page 3.
		int tempCurrentPageNo = requestedOrders.size() / 20 + 1;

		// Only first-page loads reset the page total and show the cancellable loading dialog;
		// later pages show progress in the footer instead.
		if (tempCurrentPageNo == 1) {
			mPageCount = -1;
			mBaseActivity.showLoadingDialog(dialogCancelListener);
			if (requestedOrders.size() > 0)
				requestedOrders.clear();
		}
		// The last argument is "2" when the host is in audited mode and "1" otherwise; this
		// fragment receives the reply.
		HotelController.call(false,
				HotelClientService.HotelServiceType.GET_PENDING_HOTEL_ORDER_LIST, this,
				String.valueOf(tempCurrentPageNo), SmeCache.getLoginUser().id, true, "14", mBaseActivity.isAudited() ? "2" : "1");
		// Blocks further requests until one of the callbacks below, or a cancel of the loading
		// dialog, clears it.
		mIsLoading = true;
	}

	@Override
	public void succeed(GetHotelOrderListResponse response) {
		// A reply to a request whose dialog was cancelled is used up here without touching the
		// list.
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		// When the fragment is no longer added, the reply is dropped, but mIsLoading is still
		// cleared below.
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();

			List<HotelOrder> orders = response.getData().getResult().getPageContent();
			// An empty first page hides the list and shows the empty text; an empty load-more
			// keeps the orders already shown and drops the footer.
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
				if (mOrderListAdapter.getCount() > 0) {
					mOrderListAdapter.setData(new ArrayList<HotelOrder>());
					mOrderListAdapter.notifyDataSetChanged();
				}
				mIsLoading = false;
				return;
			} else {
				mEmptyText.setVisibility(View.GONE);
				mOrderListView.setVisibility(View.VISIBLE);
			}

			// New orders are appended, then the whole accumulated list is handed to the adapter.
			requestedOrders.addAll(orders);
			mOrderListAdapter.setData(requestedOrders);
			mOrderListAdapter.notifyDataSetChanged();

			// The total page count is taken from the first reply of each load from page one.
			if (mPageCount == -1) {
				mPageCount = response.getData().getResult().getTotalPageNum();
			}
			// A negative total page count is reported with a toast, and processing stops before
			// the footer is updated.
			if (mPageCount < 0) {
				Toast.makeText(mBaseActivity, R.string.list_data_page_error, Toast.LENGTH_SHORT).show();
				mIsLoading = false;
				return;
			}
			// Rounds up: 40 orders give page 2, 41 give page 3.
			mCurrentPageNo = requestedOrders.size() % 20 == 0 ? requestedOrders.size() / 20
					: (requestedOrders.size() / 20 + 1);
			// The list scrolls back to its top only after the first page of a multi-page result.
			if (mPageCount > 1 && mCurrentPageNo == 1) {
				mOrderListView.smoothScrollToPosition(0);
			}
			// The footer is attached only after page 1 and only when more pages exist, so onLoad
			// and footer taps have something to act on.
			if (mPageCount > 1 && mCurrentPageNo == 1 && mOrderListView.getFooterViewsCount() == 0) {
				mOrderListView.addFooterView(mLoadMoreView);
			}
			// Once the held page count reaches the total, the footer is removed, which also stops
			// onLoad from asking for more; for example, with 3 pages in total and 60 orders held.
			if (mCurrentPageNo >= mPageCount && mOrderListView.getFooterViewsCount() > 0) {
				mOrderListView.removeFooterView(mLoadMoreView);
			}
		}

		mIsLoading = false;
	}

	@Override
	public void fail(int errcode, String errmsg, GetHotelOrderListResponse response) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();

			// Without a footer the error appears as a toast; with one, the footer's text switches
			// to the failure message and its spinner stops, leaving it tappable to retry.
			if (mOrderListView.getFooterViewsCount() == 0) {
				Toast.makeText(mBaseActivity, errmsg, Toast.LENGTH_SHORT).show();
			} else {
				mReqMoreProgress.setVisibility(View.GONE);
				((TextView) mLoadMoreView.findViewById(R.id.foot_message))
						.setText(R.string.foot_view_request_fail);
			}
		}

		mIsLoading = false;
	}

	@Override
	public void occurException(Exception ex) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();

			// Handled the same way as fail, but with a fixed search-failed message instead of the
			// server's text.
			if (mOrderListView.getFooterViewsCount() == 0) {
				Toast.makeText(mBaseActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
			} else {
				mReqMoreProgress.setVisibility(View.GONE);
				((TextView) mLoadMoreView.findViewById(R.id.foot_message))
						.setText(R.string.foot_view_request_fail);
			}
		}

		mIsLoading = false;
	}

	/**
	 * A footer tap shows the loading state and requests the next page; requestGetHotelOrderList
	 * ignores the tap while a load is running.
	 */
	private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message))
					.setText(R.string.foot_view_loading_text);

			requestGetHotelOrderList(false);
		}
	};

	@Override
	public void onRefresh() {
		requestGetHotelOrderList(true);
	}

	@Override
	public void onLoad() {
		// Asks for more only while idle and while the footer is attached, that is, while pages
		// remain.
		if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).
					setText(R.string.foot_view_loading_text);

			requestGetHotelOrderList(false);
		}
	}

	/**
	 * Used only by first-page loads, since those are the only ones that show the loading dialog.
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancelling the dialog lets a new request start even though the old reply may still
			// come back later; that reply is then dropped.
			if (mIsLoading) {
				mStaleResponses++;
			}
			mIsLoading = false;
		}
	};

	class ApprovalHotelOrderListAdapter extends BaseListAdapter<HotelOrder> {
		private Context mContext;

		public ApprovalHotelOrderListAdapter(Context context) {
			super(context);
			this.mContext = context;
		}

		/**
		 * Rows are recycled: the ViewHolder is stored in the view's tag, so the view lookups run
		 * once per inflated row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.approval_hotel_order_list_item, null);
			}
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.mOrderIdAndBookTimeText = (TextView) view.findViewById(R.id.order_id_and_book_time);
				viewHolder.mTotalPriceText = (TextView) view.findViewById(R.id.price_text);
				viewHolder.mOrderStatusText = (TextView) view.findViewById(R.id.status_text);
				viewHolder.mHotelNameText = (TextView) view.findViewById(R.id.hotel_name_text);
				viewHolder.mStartDateText = (TextView) view.findViewById(R.id.time_text);
				viewHolder.mArrivalTimeText = (TextView) view.findViewById(R.id.arrival_time);
				viewHolder.mApplicantsText = (TextView) view.findViewById(R.id.applicants);
				viewHolder.mTotalPersonText = (TextView) view.findViewById(R.id.total_person);
				view.setTag(viewHolder);
			}

			HotelOrder order = (HotelOrder) getItem(position);
			viewHolder.mApplicantsText.setText(order.getOrdererName());
			// Creation date as year-month-day, formatted under the Chinese locale.
			String desc =  DateFormatUtils.format(order.getCreateDateTime(), "yyyy-MM-dd", Locale.CHINA);
			viewHolder.mOrderIdAndBookTimeText.setText(Html.fromHtml(
					mContext.getString(R.string.hotel_order_list_item_order_id_and_book_time, desc)));
			viewHolder.mTotalPriceText.setText(Html.fromHtml(
					mContext.getString(R.string.hotel_order_list_item_order_price,
							PriceDiscountFormat.getPrice(order.getTotalPayPrice()))));
			viewHolder.mOrderStatusText.setText(order.getStatusName());
			viewHolder.mHotelNameText.setText(order.getVehicleName());
			// Time of day of the begin date-time, which Util turns into the arrival-time text.
			String arrivalLatestTime = DateFormatUtils.format(order.getBeginDateTime(), "HH:mm", Locale.CHINA);
			viewHolder.mArrivalTimeText.setText(
					mContext.getString(R.string.hotel_order_list_item_arrival_time,
							Util.convertArrivalTimeToUnderstandableString(arrivalLatestTime)));
			// Begin date as year, month and day followed by the weekday name in the Chinese
			// locale.
			String beginDate = DateFormatUtils.format(order.getBeginDateTime(), "yyyy年M月d日　 E", Locale.CHINA);
			viewHolder.mStartDateText.setText(beginDate);
			// The passenger count arrives as a string and must parse as an int; a null or
			// non-numeric value throws NumberFormatException from getView.
			String passengerNum = order.getPassengerNum();
			viewHolder.mTotalPersonText.setText(Html.fromHtml(mContext.getString(R.string.hotel_order_list_item_total_person,
					Integer.parseInt(passengerNum))));
			return view;
		}

		private class ViewHolder {
			private TextView mOrderIdAndBookTimeText;
			private TextView mTotalPriceText;
			private TextView mOrderStatusText;
			private TextView mHotelNameText;
			private TextView mStartDateText;
			private TextView mArrivalTimeText;
			private TextView mApplicantsText;
			private TextView mTotalPersonText;
		}
	}
}
