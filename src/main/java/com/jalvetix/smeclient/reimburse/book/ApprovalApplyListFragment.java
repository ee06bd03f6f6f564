/*
 * Lists business-trip applications so the user can pick one to import, inside the
 * BusinessTripOrderImporter host activity. getApplyData is the single fetch path. It runs on view
 * creation, on resume, on pull-to-refresh, on a footer click and after a new application is added.
 * The shared mIsLoading flag drops any call made while a request is running. Each response either
 * replaces the adapter's list (page 1) or appends to it, and switches between the list and an
 * empty message. Tapping a row hands the chosen order back to the host's caller and closes the
 * host.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.reimburse.response.ReimburseTripApplyRpResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.AddApplyActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

public class ApprovalApplyListFragment extends Fragment implements PullToRefreshListView.OnRefreshListener,
		PullToRefreshListView.OnLoadListener {
	/**
	 * The host activity, which also provides the loading dialog and toasts. onAttach casts to this
	 * type, so attaching to any other activity throws ClassCastException.
	 */
	private BusinessTripOrderImporter mBaseActivity;
	private PullToRefreshListView mApplyOrderLv;
	/** Loading more view */
	private View mLoadMoreView;
	/** Request more progress */
	private ProgressBar mReqMoreProgress;
	private MyApplyListAdapter mOrderListAdapter;
	private TextView mEmptyTxv;
	/**
	 * Set from sending a request until one of its callbacks runs. getApplyData and onLoad both
	 * return early while it is set.
	 */
	private boolean mIsLoading;
	private int mCurrentPage = 1;
	/**
	 * -1 means the page count has not yet been derived from a response.
	 */
	private int mPageCount = -1;
	private static final int REQUEST_ADD_APPLY = 4097;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mBaseActivity = (BusinessTripOrderImporter) activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.approval_apply_list_activity, null);
		mLoadMoreView = inflater.inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		// The footer click advances mCurrentPage before fetching, so the next response is appended
		// instead of replacing the list. It clears mIsLoading first, which lets this fetch go
		// ahead even while another request is still running.
		mLoadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsLoading = false;
				mReqMoreProgress.setVisibility(View.VISIBLE);
				((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
				mCurrentPage++;
				getApplyData();
			}
		});

		initView(view);
		// onResume calls getApplyData again right after this. Since mIsLoading is already set,
		// that second call returns without sending a duplicate request.
		getApplyData();
		return view;
	}

	private void initView(View view) {
		mOrderListAdapter = new MyApplyListAdapter();
		mEmptyTxv = (TextView) view.findViewById(R.id.empty_text);
		mApplyOrderLv = (PullToRefreshListView) view.findViewById(R.id.approval_apply_list);
		mApplyOrderLv.setonRefreshListener(this);
		mApplyOrderLv.setonLoadListener(this);
		mApplyOrderLv.setAdapter(mOrderListAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		getApplyData();
	}

	private void getApplyData() {
		// The isAdded check keeps a detached fragment from reaching getActivity and the views
		// below.
		if (mIsLoading || !isAdded()) {
			return;
		}
		mIsLoading = true;
		mBaseActivity.showLoadingDialog();

		// The filter parameters come from the host's launching intent under EXTRA_PARAM and are
		// passed as the call's only argument.
		ChooseApplyParam param = (ChooseApplyParam) getActivity().getIntent().getSerializableExtra(
				BusinessTripOrderImporter.EXTRA_PARAM);

		FlightController.call(false, ClientService.SmeService.GET_TRIP_APPLY_RP_REIMBURSE,
				new ControllerListener<ReimburseTripApplyRpResponse>() {

					@Override
					public void succeed(ReimburseTripApplyRpResponse response) {
						// A response can arrive after the fragment is detached. In that case the
						// callback returns early and leaves the views and the loading flag
						// untouched.
						if (!isAdded()) {
							return;
						}
						mIsLoading = false;
						mBaseActivity.dismissLoadingDialog();
						mApplyOrderLv.onRefreshComplete();

						List<ApplyListResponse.BusinessTripOrder> data = response.getData().getData();
						if (data == null || data.isEmpty()) {
							// An empty page after the first is ignored, so the rows already shown
							// stay in place.
							if (mCurrentPage > 1) {
								return;
							}
							mEmptyTxv.setVisibility(View.VISIBLE);
							mApplyOrderLv.setVisibility(View.GONE);
							// An empty first page wipes the list, leaving only the empty
							// message.
							if (mOrderListAdapter.getCount() > 0) {
								mOrderListAdapter.setData(new ArrayList<ApplyListResponse.BusinessTripOrder>());
							}
							return;
						} else {
							mEmptyTxv.setVisibility(View.GONE);
							mApplyOrderLv.setVisibility(View.VISIBLE);
						}

						// setData keeps the response's list itself as the adapter's backing list.
						// Later addData calls therefore append into that same list object.
						if (mCurrentPage == 1) {
							mOrderListAdapter.setData(data);
						} else {
							mOrderListAdapter.addData(data);
						}
						if (mPageCount == -1) {
							// Integer division by the page size of 20: a total of 45 gives 2, and
							// a total of 19 gives 0. It is computed only while the value is still
							// -1.
							mPageCount = response.getData().getCount() / 20;
						}
						if (mPageCount < 0) {
							mBaseActivity.showToast(R.string.list_data_page_error);
						} else {
							// 如果数据超过显示的页面
							if (mPageCount > 1 && mCurrentPage == 1) {
								mApplyOrderLv.smoothScrollToPosition(0);
							}
							// 如果数据还没有显示完
							if (mPageCount > 1 && mCurrentPage == 1 && mApplyOrderLv.getFooterViewsCount() == 0) {

							}
							// 如果数据已经全部显示完
							if (mPageCount > 1 && mCurrentPage == mPageCount && mApplyOrderLv.getFooterViewsCount() > 0) {

							}
						}

					}

					@Override
					public void fail(int errorCode, String errorMsg, ReimburseTripApplyRpResponse response) {
						if (!isAdded()) {
							return;
						}
						mIsLoading = false;
						mBaseActivity.dismissLoadingDialog();
						mApplyOrderLv.onRefreshComplete();
						// Errors are toasted only while the list has no footer view attached.
						if (mApplyOrderLv.getFooterViewsCount() == 0) {
							mBaseActivity.showToast(errorMsg);
						}
					}

					@Override
					public void occurException(Exception exception) {
						if (!isAdded()) {
							return;
						}
						mIsLoading = false;
						mBaseActivity.dismissLoadingDialog();
						mApplyOrderLv.onRefreshComplete();
						if (mApplyOrderLv.getFooterViewsCount() == 0) {
							mBaseActivity.showToast(R.string.message_search_failed);
						}
					}

				}, new Object[] { param });

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceStates) {
		super.onActivityCreated(savedInstanceStates);
		// When the company config allows adding trip applications, the toolbar menu text becomes a
		// button that opens AddApplyActivity. The result returns to onActivityResult under
		// REQUEST_ADD_APPLY.
		if (SmeCache.getCompany() != null) {
			if (SmeCache.getCompany().getCompanyConfig().isAddTripApply()) {
				TextView menuTxv = (TextView) mBaseActivity.findViewById(R.id.toolbar_menu);
				menuTxv.setText("新增");
				menuTxv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mBaseActivity, AddApplyActivity.class);
						intent.putExtra("PARAM_BACK_DIRECTLY", true);
						startActivityForResult(intent, REQUEST_ADD_APPLY);
					}
				});
			}
		}
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		getApplyData();
	}

	private class MyApplyListAdapter extends BaseAdapter {
		private List<ApplyListResponse.BusinessTripOrder> tripOrders = new ArrayList<ApplyListResponse.BusinessTripOrder>();

		public void setData(List<ApplyListResponse.BusinessTripOrder> tripOrders) {
			this.tripOrders = tripOrders;
			notifyDataSetChanged();
		}

		public void addData(List<ApplyListResponse.BusinessTripOrder> tripOrders) {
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
		public ApplyListResponse.BusinessTripOrder getItem(int position) {
			return tripOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row is inflated fresh. The status row and the department row are hidden by
			// hiding their parent views.
			View view = getLayoutInflater().inflate(R.layout.approval_apply_list_item, null);
			LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
			TextView applyName = (TextView) view.findViewById(R.id.apply_name);
			TextView stauts = (TextView) view.findViewById(R.id.stauts);
			TextView travellerName = (TextView) view.findViewById(R.id.traveller_name);
			TextView roomNight = (TextView) view.findViewById(R.id.room_night);
			TextView from = (TextView) view.findViewById(R.id.apply_from);
			TextView estimatePrice = (TextView) view.findViewById(R.id.estimate_cost);
			TextView type = (TextView) view.findViewById(R.id.apply_travel_type);
			TextView startDate = (TextView) view.findViewById(R.id.apply_start_date);
			TextView num = (TextView) view.findViewById(R.id.apply_num);
			TextView depName = (TextView) view.findViewById(R.id.dep_name);
			final ApplyListResponse.BusinessTripOrder order = tripOrders.get(position);
			((View) stauts.getParent()).setVisibility(View.GONE);

			travellerName.setText("出行人: " + order.getTravellerName());
			roomNight.setText("总天数: " + order.getTripDayNumber() + "天");
			from.setText("行程: " + order.getFromCity());
			estimatePrice.setText("预估费用: " + order.getEstimatePrice() + "元");
			type.setText("交通工具: " + order.getTool());
			startDate.setText("出行时间: " + order.getStartDate());
			num.setText("审批单号: " + order.getOaWipeCode());

			((View) depName.getParent()).setVisibility(View.GONE);
			root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The host's own launching intent, now carrying the selected order under
					// EXTRA_ORDER, is sent back as the RESULT_OK data to whoever started the host.
					Intent intent = mBaseActivity.getIntent();
					intent.putExtra(BusinessTripOrderImporter.EXTRA_ORDER, order);
					mBaseActivity.setResult(Activity.RESULT_OK, intent);
					mBaseActivity.finish();
				}
			});
			return view;
		}
	};

	@Override
	public void onLoad() {
		// Loading more needs a footer attached to the list and no request in flight. Unlike the
		// footer click, this path leaves mCurrentPage unchanged.
		if (mIsLoading || mApplyOrderLv.getFooterViewsCount() <= 0) {
			return;
		}
		mReqMoreProgress.setVisibility(View.VISIBLE);
		((TextView) mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
		getApplyData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ADD_APPLY:
			handleAddApply(resultCode);
			break;
		}
	}

	private void handleAddApply(int resultCode) {
		// Any result except cancel resets to page 1, sets the page count to 0 and reloads the
		// list.
		if (resultCode != Activity.RESULT_CANCELED) {
			mCurrentPage = 1;
			mPageCount = 0;
			getApplyData();
		}
	}

}
