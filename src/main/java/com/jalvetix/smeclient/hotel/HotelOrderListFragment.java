/*
 * Shows the user's hotel orders as a paged list with pull-to-refresh and a tap-or-scroll "load
 * more" footer, and opens HotelReviewOrderActivity for a tapped order. requestGetHotelOrderList
 * works out the next page from how many orders are already held and sends it through
 * HotelController with this fragment as listener. succeed, fail and occurException then update the
 * list, the footer and the empty text. requestedOrders collects the pages in order and is handed
 * to both the adapter and the host OrderListActivity. mIsLoading blocks overlapping requests until
 * a callback or a dialog cancel clears it.
 */
package com.jalvetix.smeclient.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.UmengUtil;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

@Deprecated
public class HotelOrderListFragment extends Fragment implements
        ControllerListener<GetHotelOrderListResponse>,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener{
    private PullToRefreshListView mOrderListView;
    private HotelOrderListAdapter mOrderListAdapter;
    private OrderListActivity mBaseActivity;
    private View mLoadMoreView;
    private ProgressBar mReqMoreProgress;
    private TextView mEmptyText;
    /**
     * Number of pages now held, recomputed in succeed as the ceiling of requestedOrders.size() /
     * 20.
     */
    private int mCurrentPageNo = 1;
    /**
     * Total pages reported by the server; -1 until the first successful response.
     */
    private int mPageCount = -1;
    /**
     * Set only after a request is dispatched; every callback path and a cancel of the loading
     * dialog reset it, or no further request could ever start.
     */
    private boolean mIsLoading;
    /**
     * Orders from all pages fetched so far, in arrival order; succeed passes this same list
     * reference to the adapter and to the activity.
     */
    private List<HotelOrder> requestedOrders = new ArrayList<HotelOrder>();
	@Override
	public void onAttach(Activity activity) {
		Logger.e("onAttach() -- start");
		super.onAttach(activity);
		// The host must be an OrderListActivity; any other activity fails this cast.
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
        // A page view is always reported, but the list is refetched only when isRefreshOrderList
        // allows it.
        if (isRefreshOrderList()) {
            requestGetHotelOrderList(true);
        }
    }

    /**
     * Returns true when no host activity is attached yet; otherwise it decides whether a resume
     * should refetch page one.
     */
    public boolean isRefreshOrderList() {
        boolean isRefreshOrderList = true;
        if (mBaseActivity != null) {
            ViewPager vpContainer = mBaseActivity.getViewPager();
            // when isFirstIn and go back from detial page, refresh the order list
            if (vpContainer.getCurrentItem() != OrderListActivity.OrderType.HOTEL.getIndex()
                || ((mOrderListAdapter.getData() != null && !mOrderListAdapter
                .getData().isEmpty())
                || (mBaseActivity.getHotelOrders() != null && !mBaseActivity
                .getHotelOrders().isEmpty()))
                && !OrderListActivity.IS_BACK_FROM_DETAIL) {
                isRefreshOrderList = false;
            } else if (OrderListActivity.IS_BACK_FROM_DETAIL) {
                OrderListActivity.IS_BACK_FROM_DETAIL = false;
            }
        }
        return isRefreshOrderList;
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(this.getClass().getSimpleName());
    }

	/**
	 * Same steps as onLoad but without its guards; after a failed load-more the footer shows a
	 * failure text, and tapping it retries the next page.
	 */
	private View.OnClickListener mLoadMoreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			TextView tvLoadMoreMessage = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
			tvLoadMoreMessage.setText(R.string.foot_view_loading_text);
			requestGetHotelOrderList(false);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The footer is only inflated here; succeed adds it to the list once the server reports
		// more than one page.
		View view = inflater.inflate(R.layout.common_list_view, null);
		mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView
				.findViewById(R.id.progressbar);
		mLoadMoreView.setOnClickListener(mLoadMoreOnClickListener);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mOrderListAdapter = new HotelOrderListAdapter(this.getActivity());
		mEmptyText = ((TextView) view.findViewById(R.id.empty_text));
		mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mOrderListView.setonRefreshListener(this);
		mOrderListView.setonLoadListener(this);
		mOrderListView.setAdapter(mOrderListAdapter);

		// Shows orders the activity already holds, so a recreated view is filled before any new
		// response arrives.
		if (mBaseActivity.getHotelOrders() != null && !mBaseActivity.getHotelOrders().isEmpty()) {
			mOrderListAdapter.setData(mBaseActivity.getHotelOrders());
		}

		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is shifted down by one, so list position 1 opens adapter
				// item 0.
				HotelOrder order = (HotelOrder) mOrderListAdapter.getItem(arg2 - 1);
				Intent intent = new Intent(getActivity(), HotelReviewOrderActivity.class);
				intent.putExtra(HotelReviewOrderActivity.EXTRA_ORDER, order);
				startActivity(intent);
                OrderListActivity.IS_BACK_FROM_DETAIL = false;
			}
		});
	}

	/**
	 * Cancelling the page-one loading dialog clears the busy flag so a later refresh can start; it
	 * does not stop the request already sent.
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			mIsLoading = false;
		}
	};

	/**
	 * request the order list
	 */
	public void requestGetHotelOrderList(boolean isRequestFirstPage) {
		// Drops the call while a request is pending or the fragment is detached, since the
		// callbacks need its views and activity.
		if (mIsLoading) {
			return;
		}

        if (!isAdded()) {
            return;
        }

        // A refresh empties the held orders and the adapter so the page index below comes out as
        // 1.
        if(isRequestFirstPage) {
            if(requestedOrders != null && requestedOrders.size() > 0) {
                requestedOrders.clear();
                if(mOrderListAdapter != null) {
                    mOrderListAdapter.setData(new ArrayList<HotelOrder>());
                }
            }
        }

        // Treats 20 orders as one page: with 40 orders held, 40 / 20 + 1 = 3, so page 3 is
        // requested.
        int pageIndex = requestedOrders.size() / 20 + 1;
		// Only a page-one load shows the blocking dialog; load-more relies on the footer's
		// progress bar instead.
		if (pageIndex == 1) {
			mBaseActivity.showLoadingDialog(dialogCancelListener);
            if (requestedOrders.size() > 0 ) {
                requestedOrders.clear();
            }
		}

		HotelController.call(false, HotelClientService.HotelServiceType.GET_PENDING_HOTEL_ORDER_LIST, this,
				String.valueOf(pageIndex), SmeCache.getLoginUser().id,SmeCache.isBusiness(),
				"14");

		// Marked busy after dispatch; any of the three callbacks clears it.
		mIsLoading = true;
	}

	@Override
	public void succeed(GetHotelOrderListResponse response) {
        if (!isAdded()) {
            mIsLoading = false;
            return;
        }
		// Ends the pull-to-refresh indicator and the dialog on every attached response, whichever
		// page it was for.
		mOrderListView.onRefreshComplete();
		mBaseActivity.dismissLoadingDialog();
		List<HotelOrder> newAdditions = response.getData().getResult().getPageContent();
		// An empty page hides the whole list only when no earlier pages are held. During a
		// load-more it ends paging instead.
		if (newAdditions == null || newAdditions.isEmpty()) {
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
			if (mOrderListAdapter.getCount() > 0) {
				mOrderListAdapter.setData(new ArrayList<HotelOrder>());
				mOrderListAdapter.notifyDataSetChanged();
			}
			mIsLoading = false;
			return;
		}
		mEmptyText.setVisibility(View.GONE);
		mOrderListView.setVisibility(View.VISIBLE);
        // New rows are appended, and the adapter and activity receive the whole accumulated list,
        // not just this page.
        requestedOrders.addAll(newAdditions);
		mOrderListAdapter.setData(requestedOrders);
        mBaseActivity.setHotelOrders(requestedOrders);
		mOrderListAdapter.notifyDataSetChanged();

		// The total page count is re-read from every successful response, so a pull-to-refresh
		// picks up a changed count.
		mPageCount = response.getData().getResult().getTotalPageNum();
		// A negative total shows an error toast and leaves the footer unchanged.
		if (mPageCount < 0) {
			Toast.makeText(mBaseActivity, R.string.list_data_page_error,
					Toast.LENGTH_SHORT).show();
            mIsLoading = false;
            return;
		}

        // Ceiling division: 40 orders give 40 / 20 = 2 pages, 41 give 41 / 20 + 1 = 3.
        mCurrentPageNo = requestedOrders.size() % 20 == 0 ?
                requestedOrders.size() / 20 : (requestedOrders.size() / 20 + 1);

		// On a fresh first page of a multi-page result the list scrolls back to the top.
		if (mPageCount > 1 && mCurrentPageNo == 1) {
			mOrderListView.smoothScrollToPosition(0);
		}

		// The footer is added only once, while on page one of a multi-page result.
		if (mPageCount > 1 && mCurrentPageNo == 1 && mOrderListView.getFooterViewsCount() == 0) {
			mOrderListView.addFooterView(mLoadMoreView);
		}

		// Example: 3 total pages and 60 orders give mCurrentPageNo 3, so the footer is removed and
		// onLoad stops requesting.
		if (mCurrentPageNo >= mPageCount && mOrderListView.getFooterViewsCount() > 0) {
			mOrderListView.removeFooterView(mLoadMoreView);
		}

        mIsLoading = false;
	}

	@Override
	public void fail(int code, String message, GetHotelOrderListResponse response) {
        if (!isAdded()) {
            mIsLoading = false;
            return;
        }
		mOrderListView.onRefreshComplete();
		mBaseActivity.dismissLoadingDialog();
		// With no footer shown, the failure is treated as a page-one failure and reported by the
		// activity; otherwise it was a load-more, and the footer itself shows the failure.
		if (mOrderListView.getFooterViewsCount() == 0) {
			mBaseActivity.showErrorMessage(message, OrderListActivity.OrderType.HOTEL);
		} else {
			mReqMoreProgress.setVisibility(View.GONE);
			TextView tvLoadMoreMessage = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
			tvLoadMoreMessage.setText(R.string.foot_view_request_fail);
		}
        mIsLoading = false;
	}

	@Override
	public void occurException(Exception e) {
        if (!isAdded()) {
            mIsLoading = false;
            return;
        }
		mOrderListView.onRefreshComplete();
		mBaseActivity.dismissLoadingDialog();
		// Same handling as fail, but the activity gets no server message.
		if (mOrderListView.getFooterViewsCount() == 0) {
			mBaseActivity.showErrorMessage(null, OrderListActivity.OrderType.HOTEL);
		} else {
			mReqMoreProgress.setVisibility(View.GONE);
			TextView tvLoadMoreMessage = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
			tvLoadMoreMessage.setText(R.string.foot_view_request_fail);
		}
        mIsLoading = false;
	}

	/**
	 * Binds each HotelOrder to a row, reusing recycled row views and their cached ViewHolder.
	 */
	private class HotelOrderListAdapter extends BaseListAdapter<HotelOrder> {

		public HotelOrderListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.hotel_order_list_item, null);
			}
            // The holder is kept in the view's tag, so findViewById runs only the first time a row
            // view is used.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.mOrderIdAndBookTimeText = (TextView) view.findViewById(R.id.order_id_and_book_time);
                holder.mApplicantsText = (TextView) view.findViewById(R.id.applicants);
                holder.mTotalPersonText = (TextView) view.findViewById(R.id.total_person);
                holder.mTotalPriceText = (TextView) view.findViewById(R.id.total_price);
                holder.mOrderStatusText = (TextView) view.findViewById(R.id.order_status);
                holder.mTotalRoomText = (TextView) view.findViewById(R.id.total_room);
                holder.mHotelNameText = (TextView) view.findViewById(R.id.hotel_name);
                holder.mStartDateText = (TextView) view.findViewById(R.id.start_date);
                holder.mArrivalTimeText= (TextView) view.findViewById(R.id.arrival_time);
                view.setTag(holder);
            }
			HotelOrder order = (HotelOrder) getItem(position);
			Logger.e("getView()-- order is " + order);
			// Dates are formatted with the China locale, so weekday names in the start-date
			// pattern come out in Chinese.
			String orderDate = DateFormatUtils.format(order.getCreateDateTime(), "yyyy-MM-dd", Locale.CHINA);
			holder.mOrderIdAndBookTimeText.setText(Html.fromHtml(getString(R.string.hotel_order_list_item_order_id_and_book_time, orderDate)));//下单时间
			holder.mApplicantsText.setText(order.getOrdererName());
			holder.mTotalPriceText.setText(Html.fromHtml(getString(R.string.hotel_order_list_item_order_price,
                    PriceDiscountFormat.getPrice(order.getTotalDealPrice()))));
			holder.mOrderStatusText.setText(order.getStatusName());
			holder.mHotelNameText.setText(order.getVehicleName());
			String startData = DateFormatUtils.format(order.getBeginDateTime(), "yyyy年M月d日　 E", Locale.CHINA);
			holder.mStartDateText.setText(startData);
			String arriveTime = DateFormatUtils.format(order.getBeginDateTime(), "HH:mm", Locale.CHINA);
			holder.mArrivalTimeText.setText(getString(R.string.hotel_order_list_item_arrival_time, Util.convertArrivalTimeToUnderstandableString(arriveTime)));
			holder.mTotalRoomText.setText(Html.fromHtml(getString(R.string.hotel_order_list_item_total_room, order.getNumOfRooms())));
			String passengerNum = order.getPassengerNum();
			// The passenger count is stored as a string and must be a decimal integer;
			// Integer.parseInt throws otherwise, which breaks rendering of the row.
			holder.mTotalPersonText.setText(Html.fromHtml(getString(R.string.hotel_order_list_item_total_person, Integer.parseInt(passengerNum))));
			return view;
		}
	}

    /**
     * Caches the row's text views so they are looked up only once per inflated view.
     */
    private class ViewHolder {
        private TextView mOrderIdAndBookTimeText;
        private TextView mApplicantsText;
        private TextView mTotalPersonText;
        private TextView mTotalPriceText;
        private TextView mOrderStatusText;
        private TextView mTotalRoomText;
        private TextView mHotelNameText;
        private TextView mStartDateText;
        private TextView mArrivalTimeText;
    }

	@Override
	public void onRefresh() {
		// A pull-to-refresh always restarts from page one.
		requestGetHotelOrderList(true);
	}

	@Override
	public void onLoad() {
		// No footer means there are no more pages or none have loaded yet, so scroll-triggered
		// loads are ignored then as well as while busy.
		if (mIsLoading || mOrderListView.getFooterViewsCount() <= 0) {
			return;
		}
		mReqMoreProgress.setVisibility(View.VISIBLE);
		TextView tvLoadMoreMessage = (TextView) mLoadMoreView.findViewById(R.id.foot_message);
		tvLoadMoreMessage.setText(R.string.foot_view_loading_text);
		requestGetHotelOrderList(false);
	}
}
