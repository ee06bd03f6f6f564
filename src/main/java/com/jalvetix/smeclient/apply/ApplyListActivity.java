/*
 * Shows the logged-in user's travel application orders as a paged, pull-to-refresh list, and lets
 * each order start a train, flight or hotel booking. Every reload (onResume or pull refresh)
 * resets paging to page 1 and empties the adapter. getApplyData then requests page mCurrentPage,
 * and its callback replaces or appends rows and decides whether the load-more footer stays. A
 * footer tap or onLoad raises mCurrentPage before requesting, and failures lower it again. Booking
 * buttons copy the chosen order into SmeCache before opening a search screen, and onResume wipes
 * three of those cached fields.
 */
package com.jalvetix.smeclient.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvetix.apply.ApplyListResponse;
import com.jalvetix.apply.ApplyListResponse.BusinessTripOrder;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.PullToRefreshListView;
import com.jalvetix.smeclient.common.PullToRefreshListView.OnLoadListener;
import com.jalvetix.smeclient.common.PullToRefreshListView.OnRefreshListener;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请单
 */
public class ApplyListActivity extends BaseActivity implements OnRefreshListener, OnLoadListener {
	
	/**
	 * Intent extra keys that the booking buttons below put on the search screens they launch; they
	 * are public so those screens can read the same keys.
	 */
	public static final String EXTRA_APPLY_FROM = "apply_from";
	public static final String EXTRA_APPLY_TO = "apply_to";
	public static final String EXTRA_START_DATE = "start_date";
	public static final String EXTRA_END_DATE = "end_date";
	public static final String EXTRA_HOTEL_DAYS = "hotel_days";
	public static final String EXTRA_HOTEL_CITY = "hotel_city";

	private PullToRefreshListView mApplyOrderLv;
	private MyApplyListAdapter mAdapter;
	private TextView mEmptyTxv;
	/**
	 * One-based page sent with each request. It is raised before a next-page request and lowered
	 * again when that request fails.
	 */
	private int mCurrentPage = 1;
	/**
	 * Holds -1 while the page count is unknown. Every reload puts it back to -1, so the next
	 * successful response recomputes it from the server's total.
	 */
	private int mPageCount = -1;
	private ProgressBar mReqMoreProgress;
	/**
	 * Footer row that is attached only while more pages remain. Whether it is attached is what
	 * onLoad and the failure callbacks test to tell if paging is in progress.
	 */
	private View mLoadMoreView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_list);
		mApplyOrderLv = (PullToRefreshListView) findViewById(R.id.apply_list);
		mAdapter = new MyApplyListAdapter();
		mApplyOrderLv.setonRefreshListener(this);
		mApplyOrderLv.setonLoadListener(this);
		mApplyOrderLv.setAdapter(mAdapter);
		
		mEmptyTxv = (TextView) findViewById(R.id.empty_text);
		// Inflated once and reused, so the same view can be added and removed as the list footer
		// across reloads.
		mLoadMoreView = getLayoutInflater().inflate(R.layout.load_more_list_footer_view, null);
		mReqMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.progressbar);
		// A tap shows the spinner and the loading text, then asks for the next page. Because
		// failures lower the page again, tapping after a failure retries the same page.
		mLoadMoreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mReqMoreProgress.setVisibility(View.VISIBLE);
				((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_loading_text);
				mCurrentPage ++;
				getApplyData();
			}
			
		});
	}
	@Override
	protected String getActionBarTitle() {
		return "我的申请单";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 清除申请单相关缓存
		SmeCache.setOa_wipe_code(null);
		SmeCache.setTravellerName(null);
		SmeCache.setPlanId(null);
		
		// onResume also runs when the user comes back from a booking or detail screen, so the list
		// is reloaded from page 1 every time the activity returns to the front.
		mCurrentPage = 1;
		mPageCount = -1;
		mAdapter.clearData();
		showLoadingDialog();
		getApplyData();
	}

	@Override
	public void onRefresh() {
		showLoadingDialog();
		mCurrentPage = 1;
		mPageCount = -1;
		mAdapter.clearData();
		getApplyData();
	}

	@Override
	public void onLoad() {
		//有底部加载更多view时，加载下一页。
		if(mApplyOrderLv.getFooterViewsCount()>0){
			showLoadingDialog();
			mCurrentPage ++;
			getApplyData();
		}
	}

	private void getApplyData() {
		// The user id and the current page are passed after the listener. The page is read when
		// the call is made, so each caller must set mCurrentPage before calling.
		FlightController.call(false, ClientService.SmeService.GET_APPLY_LIST, new ControllerListener<ApplyListResponse>() {

			@Override
			public void succeed(ApplyListResponse data) {
				dismissLoadingDialog();
				mApplyOrderLv.onRefreshComplete();
					// The response wrapper from getData() is used without a null check; only the
					// order list inside it is checked.
					List<BusinessTripOrder> businessTripOrderList = data.getData().getBusinessTripOrderList();
					if (null != businessTripOrderList && !businessTripOrderList.isEmpty()) {
							mEmptyTxv.setVisibility(View.GONE);
							mApplyOrderLv.setVisibility(View.VISIBLE);
							// Page 1 replaces the adapter's list, and later pages append to it in
							// arrival order.
							if (mCurrentPage == 1) {
								mAdapter.setData(businessTripOrderList);
							} else {
								mAdapter.addData(businessTripOrderList);
							}
							if (mPageCount == -1) {
								// The page count is worked out only once per reload, while it
								// still holds the -1 marker, assuming 20 orders per page; for
								// example a count of 45 gives (45 + 19) / 20 = 3 pages.
								mPageCount = (data.getData().getCount() + 19) / 20;
							}
							
							// The computed count is negative only when the server's total is -39
							// or less; for example (-39 + 19) / 20 = -1 under Java's truncating
							// division.
							if (mPageCount < 0) {
								showToast(R.string.list_data_page_error);
							} else {
								// 首次加载且有多页数据时，滚动到顶部
								if (mPageCount > 1 && mCurrentPage == 1) {
									mApplyOrderLv.smoothScrollToPosition(0);
								}
								
								// 判断是否显示底部加载更多view
								if (mPageCount > 1 && mCurrentPage == 1 && mApplyOrderLv.getFooterViewsCount() == 0) {
									mApplyOrderLv.addFooterView(mLoadMoreView);
								}
								// 已加载完全部数据，隐藏底部加载更多view
								if (mCurrentPage >= mPageCount && mApplyOrderLv.getFooterViewsCount() > 0) {
									mApplyOrderLv.removeFooterView(mLoadMoreView);
								}
							}
							
					} else if (mCurrentPage == 1) {
						mEmptyTxv.setVisibility(View.VISIBLE);
						mApplyOrderLv.setVisibility(View.GONE);
						if (mAdapter.getCount() > 0) {
							mAdapter.setData(new ArrayList<BusinessTripOrder>());
						}
					}
			}

			@Override
			public void fail(int code, String msg, ApplyListResponse data) {
				dismissLoadingDialog();
				mApplyOrderLv.onRefreshComplete();
				if(mApplyOrderLv.getFooterViewsCount()==0){
					showToast(msg);
				}else{
					if (mCurrentPage > 1) {
						mCurrentPage --;
					}
					mReqMoreProgress.setVisibility(View.GONE);
					((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
				}
			}

			@Override
			public void occurException(Exception e) {
				dismissLoadingDialog();
				mApplyOrderLv.onRefreshComplete();
				if(mApplyOrderLv.getFooterViewsCount()==0){
					showToast(R.string.message_search_failed);
				}else{
					if (mCurrentPage > 1) {
						mCurrentPage --;
					}
					mReqMoreProgress.setVisibility(View.GONE);
					((TextView)mLoadMoreView.findViewById(R.id.foot_message)).setText(R.string.foot_view_request_fail);
				}	
			}
		}, SmeCache.getLoginUser().getId(), mCurrentPage);

	}

	/**
	 * Holds the orders in the order the server sent them; each row's item id is its position.
	 */
	private class MyApplyListAdapter extends BaseAdapter {
		private List<BusinessTripOrder> tripOrders = new ArrayList<BusinessTripOrder>();

		public void setData(List<BusinessTripOrder> data) {
			// Keeps the given list itself rather than a copy, so later addData and clearData calls
			// change that same list.
			this.tripOrders = data;
			notifyDataSetChanged();
		}

		public void addData(List<BusinessTripOrder> data) {
			this.tripOrders.addAll(data);
			notifyDataSetChanged();
		}

		public void clearData() {
			this.tripOrders.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tripOrders.size();
		}

		@Override
		public Object getItem(int position) {
			return tripOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and convertView is ignored, so GONE visibility,
			// backgrounds and listeners set for one order never carry over to another row.
			View view = getLayoutInflater().inflate(R.layout.apply_list_item, null);
			TextView num = (TextView) view.findViewById(R.id.apply_num);
			TextView name = (TextView) view.findViewById(R.id.apply_name);
			TextView stauts = (TextView) view.findViewById(R.id.stauts);
			TextView type = (TextView) view.findViewById(R.id.apply_travel_type);
			TextView from = (TextView) view.findViewById(R.id.apply_from);
			TextView to = (TextView) view.findViewById(R.id.apply_to);
			TextView startDate = (TextView) view.findViewById(R.id.apply_start_date);
			TextView endDate = (TextView) view.findViewById(R.id.apply_end_date);
			TextView flight = (TextView) view.findViewById(R.id.apply_train_flight);
			TextView hotel = (TextView) view.findViewById(R.id.apply_hotel);
			final BusinessTripOrder order = tripOrders.get(position);
			num.setText(order.getOaWipeCode());
			name.setText(order.getTravellerName());
			stauts.setText(Util.getApplyStatusName(order.getStatus()));
			type.setText(order.getTool());
			from.setText(order.getFromCity());
			to.setText(order.getEndCity());
			String timeStart = order.getStartDate();
			String timeEnd = order.getEndDate();
			// Dates longer than 10 characters keep only their first 10. For example, a
			// 16-character value shows its first 10 characters, and shorter values are shown as
			// they are.
			if(timeStart.length()>10)timeStart = timeStart.substring(0, 10);
			if(timeEnd.length()>10)timeEnd = timeEnd.substring(0, 10);
			startDate.setText(timeStart);
			endDate.setText(timeEnd);
			// Only the order-number view opens the detail screen, which receives the order's
			// oaWipeId.
			num.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ApplyListActivity.this, ApplyDetailActivity.class);
					intent.putExtra("oaWipeId", order.getOaWipeId());
					startActivity(intent);
				}
			});
			// 按钮状态
			if ("YN".contains(order.getTrainBookable())) {
				flight.setText("订车票");
				if ("Y".equals(order.getTrainBookable())) {
					// An enabled train button stores the order in SmeCache: business mode, code,
					// traveller, plan, dates and type TRAIN. It then opens train search with the
					// two cities and dates as extras.
					flight.setBackgroundResource(R.drawable.apply_list_btn_bg);
					flight.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ApplyListActivity.this, SearchTrain2Activity.class);
							intent.putExtra(EXTRA_APPLY_FROM, order.getFromCity());
							intent.putExtra(EXTRA_APPLY_TO, order.getEndCity());
							intent.putExtra(EXTRA_START_DATE, order.getStartDate());
							intent.putExtra(EXTRA_END_DATE, order.getEndDate());
							SmeCache.setBusiness(true);
							// 保存申请单相关缓存
							SmeCache.setOa_wipe_code(order.getOaWipeCode());
							SmeCache.setTravellerName(order.getTravellerName());
							SmeCache.setPlanId(order.getPlanId());
							SmeCache.setApplyStartDate(order.getStartDate());
							SmeCache.setApplyEndDate(order.getEndDate());
							SmeCache.setApplyType("TRAIN");
							
							startActivity(intent);
						}
					});
				} else if ("N".equals(order.getTrainBookable())) {
					// A disabled button keeps its click, which shows the server's reason for the
					// block as a toast.
					flight.setBackgroundResource(R.drawable.apply_list_btn_bg_unable);
					flight.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showToast(order.getTrainDisabledRemark());
						}
					});
				} else if ("H".equals(order.getTrainBookable())) {
					flight.setVisibility(View.GONE);
				}
			} else {
				flight.setText("订机票");
				// Flight flags follow the same pattern as train flags, adding a search title extra
				// and caching type FLIGHT. A flag that is not Y, N or H leaves the button with its
				// layout defaults and no listener.
				if ("Y".equals(order.getFlightBookable())) {
					flight.setBackgroundResource(R.drawable.apply_list_btn_bg);
					flight.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ApplyListActivity.this, SearchFlight2Activity.class);
							intent.putExtra("search_title", "国内机票");
							intent.putExtra(EXTRA_APPLY_FROM, order.getFromCity());
							intent.putExtra(EXTRA_APPLY_TO, order.getEndCity());
							intent.putExtra(EXTRA_START_DATE, order.getStartDate());
							intent.putExtra(EXTRA_END_DATE, order.getEndDate());
							SmeCache.setBusiness(true);
							// 保存申请单相关缓存
							SmeCache.setOa_wipe_code(order.getOaWipeCode());
							SmeCache.setTravellerName(order.getTravellerName());
							SmeCache.setPlanId(order.getPlanId());
							SmeCache.setApplyStartDate(order.getStartDate());
							SmeCache.setApplyEndDate(order.getEndDate());
							SmeCache.setApplyType("FLIGHT");
							
							startActivity(intent);
						}
					});
				} else if ("N".equals(order.getFlightBookable())) {
					flight.setBackgroundResource(R.drawable.apply_list_btn_bg_unable);
					flight.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showToast(order.getFlightDisabledRemark());
						}
					});
				} else if ("H".equals(order.getFlightBookable())) {
					flight.setVisibility(View.GONE);
				}
			}
			// The hotel button works independently of the train or flight button; it passes only
			// the destination city and the dates, and caches type HOTEL.
			if ("Y".equals(order.getHotelBookable())) {
				hotel.setBackgroundResource(R.drawable.apply_list_btn_bg);
				hotel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ApplyListActivity.this, SearchHotelActivity.class);
						intent.putExtra(EXTRA_APPLY_TO, order.getEndCity());
						intent.putExtra(EXTRA_START_DATE, order.getStartDate());
						intent.putExtra(EXTRA_END_DATE, order.getEndDate());
						// The days extra is the order's room nights plus 2; for example, 3 room
						// nights send 5.
						intent.putExtra(EXTRA_HOTEL_DAYS, order.getRoomNight() + 2);
						SmeCache.setBusiness(true);
						// 保存申请单相关缓存
						SmeCache.setOa_wipe_code(order.getOaWipeCode());
						SmeCache.setTravellerName(order.getTravellerName());
						SmeCache.setPlanId(order.getPlanId());
						SmeCache.setApplyStartDate(order.getStartDate());
						SmeCache.setApplyEndDate(order.getEndDate());
						SmeCache.setApplyType("HOTEL");
						
						startActivity(intent);
					}
				});
			} else if ("N".equals(order.getHotelBookable())) {
				hotel.setBackgroundResource(R.drawable.apply_list_btn_bg_unable);
				hotel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showToast(order.getHotelDisabledRemark());
					}
				});
			} else if ("H".equals(order.getHotelBookable())) {
				// A hotel flag that is not Y, N or H leaves the button with its layout defaults
				// and no listener.
				hotel.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
