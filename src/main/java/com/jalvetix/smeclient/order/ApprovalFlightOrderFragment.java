/*
 * Lists flight orders for the approver, either pending or audited as the host activity says, 20
 * orders per page. requestOrderList starts one request at a time, guarded by mIsLoading. Exactly
 * one of succeed, fail or occurException ends it. Loaded pages accumulate in requestedOrders,
 * which also gives the next page number. A footer row for loading more is added while the server
 * reports more pages than are loaded. Cancelling the loading dialog frees the guard at once, and
 * the late response is counted and dropped.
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
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Flight orders awaiting or past this approver's decision, 20 a page, as the train and hotel tabs
 * beside it; a row opens ApprovalFlightOrderDetailActivity.
 */
public class ApprovalFlightOrderFragment extends Fragment implements ControllerListener<GetFlightOrdersSmeResponse>, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnLoadListener {

	/**
	 * Set by the cast in onAttach, so the host must be an ApprovalOrderListActivity.
	 */
	private ApprovalOrderListActivity mBaseActivity;
	private PullToRefreshListView mOrderListView;
	private ApprovalFlightOrderListAdapter mOrderListAdapter;
	private View mLoadMoreView;
	private TextView mEmptyText;
	/**
	 * True from sending a request until any callback or a dialog cancel clears it. While it is
	 * true, new requests are ignored.
	 */
	private boolean mIsLoading;
	/** Responses still due from requests whose loading dialog was cancelled */
	private int mStaleResponses;
	private ProgressBar mReqMoreProgress;
	/**
	 * The footer's original progress visibility and text are saved so resetLoadMoreView can
	 * restore them after the loading or failure text.
	 */
	private int mReqMoreProgressVisibility;
	private CharSequence mLoadMoreText;
	/**
	 * -1 means no total is known yet. It is set from the first response after a refresh and kept
	 * for the later pages.
	 */
	private int mPageCount = -1;
	/**
	 * Every order loaded since the last refresh. The adapter shows this same list.
	 */
	private List<FlightSmeOrder> requestedOrders = new ArrayList<FlightSmeOrder>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (ApprovalOrderListActivity) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.approval_flight_order_fragment, null);
		mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		mReqMoreProgressVisibility = mReqMoreProgress.getVisibility();
		mLoadMoreText = ((TextView) mLoadMoreView.findViewById(R.id.foot_message)).getText();
		mLoadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoad();
			}
		});
		// The adapter is created before the first request so setData in requestOrderList has a
		// target.
		mOrderListAdapter = new ApprovalFlightOrderListAdapter(mBaseActivity);
		mEmptyText = (TextView) view.findViewById(R.id.empty_text);
		mOrderListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mOrderListView.setonRefreshListener(this);
		mOrderListView.setonLoadListener(this);
		mOrderListView.setAdapter(mOrderListAdapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 列表首行为下拉刷新头部
				FlightSmeOrder order = mOrderListAdapter.getItem(position - 1);
				Intent intent = new Intent(getActivity(), ApprovalFlightOrderDetailActivity.class);
				intent.putExtra(ApprovalFlightOrderDetailActivity.EXTRA_ORDER, order);
				intent.putExtra("EXTRA_AUDITED", mBaseActivity.isAudited());
				startActivity(intent);
			}
		});
		// onResume also asks for the first page. When it runs while this request is still pending,
		// the mIsLoading guard makes it return.
		requestOrderList(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		requestOrderList(true);
	}

	private void requestOrderList(boolean isRequestFirstPage) {
		// Skips the request while another one is pending, or when the fragment is detached and its
		// host is unusable.
		if (mIsLoading || !isAdded()) {
			return;
		}
		if (isRequestFirstPage) {
			// A refresh drops the loaded rows and the page total and empties the list right away.
			requestedOrders.clear();
			mPageCount = -1;
			mOrderListAdapter.setData(new ArrayList<FlightSmeOrder>());
		}
		// With 40 rows loaded the next page is 40 / 20 + 1 = 3. With none loaded it is 1.
		int pageIndex = requestedOrders.size() / 20 + 1;
		// Only the first page blocks with a dialog, which can be cancelled. Later pages show
		// progress in the footer instead.
		if (pageIndex == 1) {
			mBaseActivity.showLoadingDialog(dialogCancelListener);
		}
		mIsLoading = true;
		// The page index is sent as text. The last argument is "2" for the audited list and "1"
		// otherwise.
		FlightController.call(false, ClientService.SmeService.GET_PENDING_ORDER, this, String.valueOf(pageIndex),
				SmeCache.getLoginUser().id, true, "14", mBaseActivity.isAudited() ? "2" : "1");
	}

	@Override
	public void succeed(GetFlightOrdersSmeResponse response) {
		// Each cancelled request leaves one response to discard. It is dropped without touching
		// mIsLoading, because a newer request may be pending.
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		mIsLoading = false;
		if (!isAdded()) {
			return;
		}
		mOrderListView.onRefreshComplete();
		mBaseActivity.dismissLoadingDialog();
		resetLoadMoreView();
		List<FlightSmeOrder> orders = response.getData().getResult().getPageContent();
		// An empty first page hides the list behind the empty text. An empty later page keeps the
		// rows already shown.
		if ((orders == null || orders.isEmpty()) && requestedOrders.isEmpty()) {
			mEmptyText.setVisibility(View.VISIBLE);
			mOrderListView.setVisibility(View.GONE);
			return;
		}
		mEmptyText.setVisibility(View.GONE);
		mOrderListView.setVisibility(View.VISIBLE);
		if (orders != null) {
			requestedOrders.addAll(orders);
		}
		mOrderListAdapter.setData(requestedOrders);
		mOrderListAdapter.notifyDataSetChanged();
		if (mPageCount == -1) {
			mPageCount = response.getData().getResult().getTotalPageNum();
		}
		// Rounds up. For example, 45 rows make (45 + 19) / 20 = 3 pages loaded, so with a total of
		// 5 the footer stays.
		int loadedPages = (requestedOrders.size() + 19) / 20;
		// Checking the footer count keeps the footer from being added twice or removed when
		// absent.
		if (mPageCount > loadedPages && mOrderListView.getFooterViewsCount() == 0) {
			mOrderListView.addFooterView(mLoadMoreView);
		} else if (mPageCount <= loadedPages && mOrderListView.getFooterViewsCount() > 0) {
			mOrderListView.removeFooterView(mLoadMoreView);
		}
	}

	@Override
	public void fail(int code, String message, GetFlightOrdersSmeResponse response) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		mIsLoading = false;
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();
			// On failure the footer stays with the failure text, so tapping it retries through
			// onLoad.
			mReqMoreProgress.setVisibility(View.GONE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
			Toast.makeText(mBaseActivity, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void occurException(Exception exception) {
		if (mStaleResponses > 0) {
			mStaleResponses--;
			return;
		}
		mIsLoading = false;
		if (isAdded()) {
			mOrderListView.onRefreshComplete();
			mBaseActivity.dismissLoadingDialog();
			mReqMoreProgress.setVisibility(View.GONE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
			Toast.makeText(mBaseActivity, R.string.message_search_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		requestOrderList(true);
	}

	@Override
	public void onLoad() {
		// Loading more only happens while the footer is present, which means more pages remain,
		// and only when nothing is loading.
		if (!mIsLoading && mOrderListView.getFooterViewsCount() > 0) {
			mReqMoreProgress.setVisibility(View.VISIBLE);
			((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
			requestOrderList(false);
		}
	}

	private void resetLoadMoreView() {
		mReqMoreProgress.setVisibility(mReqMoreProgressVisibility);
		((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(mLoadMoreText);
	}

	private DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// A response is counted as stale only when a request is pending. Clearing the flag
			// lets the next refresh go out at once.
			if (mIsLoading) {
				mStaleResponses++;
			}
			mIsLoading = false;
		}
	};

	/**
	 * Rows are recycled through convertView. The row text is rebuilt from the order at the given
	 * position.
	 */
	class ApprovalFlightOrderListAdapter extends BaseListAdapter<FlightSmeOrder> {
		private Context mContext;

		ApprovalFlightOrderListAdapter(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.approval_flight_order_list_item, null);
			}
			FlightSmeOrder order = getItem(position);
			((TextView) view.findViewById(R.id.applicants)).setText(order.getOrdererName());
			((TextView) view.findViewById(R.id.order_no)).setText(order.getCode());
			// Route, flight number and departure come from the first segment only. An order
			// without segments leaves these fields untouched.
			if (order.getSegments() != null && !order.getSegments().isEmpty()) {
				FlightOrderSegments segment = order.getSegments().get(0);
				((TextView) view.findViewById(R.id.from_to)).setText(segment.getDepCityName() + "-" + segment.getArrCityName());
				((TextView) view.findViewById(R.id.flight_no)).setText(segment.getAirlineCompanyShortName() + segment.getFlightCode());
				((TextView) view.findViewById(R.id.depart_date)).setText(DateFormatUtils.format(segment.getDepDateTime(), "yyyy-MM-dd HH:mm"));
			}
			((TextView) view.findViewById(R.id.price)).setText("￥" + PriceDiscountFormat.getPrice(order.getTotalPayPrice()));
			((TextView) view.findViewById(R.id.order_status)).setText(order.getStatusName());
			return view;
		}
	}
}
