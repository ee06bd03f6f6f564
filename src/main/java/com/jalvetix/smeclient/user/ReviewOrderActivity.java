/*
 * Shows an approver one flight order passed in the launching intent, fetches its full detail each
 * time the screen starts, and lets the approver approve or reject it. onCreate reads the
 * serialized summary and fills the header views from it. onStart requests the detail, whose
 * listener stores it in order, shows the request reason and hands the cheaper same-day flights to
 * the inner list adapter. Both buttons send order's id through one shared listener that closes the
 * screen on success. The back key, the home button and a successful review each set
 * OrderListActivity.IS_BACK_FROM_DETAIL before leaving.
 */
package com.jalvetix.smeclient.user;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.LowerPriceFlight;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

@Deprecated
public class ReviewOrderActivity extends BaseActivity {

	/**
	 * Intent extra key; its value must be a serializable FlightSmeOrder, read in initDate.
	 */
	public static final String EXTRA_ORDER = "EXTRA_ORDER";
	/**
	 * Full server detail; null until the detail request succeeds, and both buttons ignore taps
	 * while it is null.
	 */
	private FlightOrderSmeDetail order;
	private NoScrollableListView flightLowListView;
	private FlightLowListAdapter flightListViewAdapter;
	/**
	 * Summary from the intent; its id drives the detail request and its fields fill the header
	 * views in initView.
	 */
	private FlightSmeOrder mFlightSmeOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initializing the components
		initDate();
		// Must run after initDate, which sets the layout and reads mFlightSmeOrder; initView looks
		// up views and dereferences that order.
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to this screen fetches the detail again and replaces
		// the adapter data; each listener path dismisses this dialog.
		showLoadingDialog(getString(R.string.try_to_get_info));
		// Sends the summary's id plus the cached business flag; the result arrives in
		// getFlightOrderDetailListener.
		FlightController.call(false,
				ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
				getFlightOrderDetailListener,
				mFlightSmeOrder.getId(), SmeCache.isBusiness());
	}

	private void initDate() {
		// The layout is set here so the findViewById calls below and in initView resolve.
		setContentView(R.layout.review_order_activity);

		mFlightSmeOrder = (FlightSmeOrder) getIntent().getSerializableExtra(EXTRA_ORDER);

		// list of cheaper flights on the same day
		flightLowListView = (NoScrollableListView) findViewById(R.id.order_cheap_flight_list);
		// The adapter starts empty and is filled only when the detail arrives.
		flightListViewAdapter = new FlightLowListAdapter(this);
		flightLowListView.setAdapter(flightListViewAdapter);

		// setting buttons
		// approve button
		final View appoveButton = findViewById(R.id.order_approve_button);
		appoveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This uses order, which is only set once the detail request succeeds. A tap
				// before that happens does nothing.
				if (order == null) {
					return;
				}
				showLoadingDialog(getString(R.string.please_wait));
				// Approve and reject differ only in the service constant; both report to
				// reviewlistener.
				FlightController.call(false,
						ClientService.SmeService.APPROVE_ORDER,
						reviewlistener,
						order.getId());
			}
		});

		// reject button
		final View rejectButton = findViewById(R.id.order_reject_button);
		rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order == null) {
					return;
				}
				showLoadingDialog(getString(R.string.please_wait));
				FlightController.call(false,
						ClientService.SmeService.REJECT_ORDER,
						reviewlistener,
						order.getId());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Static flag read by OrderListActivity; set before super so it is in place when that
		// screen comes back.
		OrderListActivity.IS_BACK_FROM_DETAIL = true;

		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button mirrors back: it sets the same flag, then finishes directly.
		case android.R.id.home: {
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_ReviewOreder);
	}

	private void initView() {
		TextView applicantsName = (TextView) findViewById(R.id.applicants_name);
		applicantsName.setText(mFlightSmeOrder.getOrdererName());
		TextView orderNo = (TextView) findViewById(R.id.order_no);
		orderNo.setText(mFlightSmeOrder.getCode());

		TextView passengerName = (TextView) findViewById(R.id.passenger_name);

		TextView departDate = (TextView) findViewById(R.id.depart_date);
		// The same departure timestamp is split into a date view and a 24-hour time view, so an
		// evening departure shows as 20:30.
		departDate.setText(DateFormatUtils.format(mFlightSmeOrder.getSegment().getDepDateTime(), "yyyy-MM-dd"));
		
		TextView departTime = (TextView) findViewById(R.id.depart_time);
		departTime.setText(DateFormatUtils.format(mFlightSmeOrder.getSegment().getDepDateTime(), "HH:mm"));

		TextView fromTo = (TextView) findViewById(R.id.from_to);
		// Departure and arrival city names joined by a hyphen.
		fromTo.setText(mFlightSmeOrder.getSegment().getDepCityName() + "-" + mFlightSmeOrder.getSegment().getArrCityName());

		TextView price = (TextView) findViewById(R.id.price);
		// text_price_desc is a format string with one placeholder, filled with the
		// PriceDiscountFormat text for the total pay price.
		price.setText(String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mFlightSmeOrder.getTotalPayPrice())));

		TextView flightNo = (TextView) findViewById(R.id.flight_no);
		// Airline short name and flight code are concatenated with no separator.
		flightNo.setText(mFlightSmeOrder.getSegment().getAirlineCompanyShortName()
				+ mFlightSmeOrder.getSegment().getFlightCode());

		TextView discount = (TextView) findViewById(R.id.discount);
	}

	/**
	 * 审核（批准、驳回）
	 */
	final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {
		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			Toast.makeText(ReviewOrderActivity.this, R.string.finish_review,
					Toast.LENGTH_SHORT)
					.show();
			// RESULT_OK tells a caller that started this screen for a result that the review went
			// through.
			ReviewOrderActivity.this.setResult(RESULT_OK);
			// 审核之后退回到订单列表
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			ReviewOrderActivity.this.finish();
		}

		@Override
		public void fail(int code, String message, Response originalResponse) {
			dismissLoadingDialog();
			Toast.makeText(ReviewOrderActivity.this, message,
					Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(ReviewOrderActivity.this,
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			// An exception closes the screen, while a fail response keeps it open so the approver
			// can tap again.
			finish();
		}
	};

	/**
	 * 获取订单详情 listener
	 */
	ControllerListener<GetFlightOrderDetailSmeResponse> getFlightOrderDetailListener = new ControllerListener<GetFlightOrderDetailSmeResponse>() {

		@Override
		public void succeed(GetFlightOrderDetailSmeResponse response) {
			FlightOrderSmeDetail detailOrder = response.getData();

			// Setting order here is what enables the approve and reject buttons.
			order = detailOrder;
			TextView requestReason = (TextView)findViewById(R.id.request_reason);

			// A null or empty reason shows the label followed by a "none" text instead of a blank.
			if (StringUtils.isNotEmpty(detailOrder.getRequestReason())) {
				requestReason.setText("申请理由：" + detailOrder.getRequestReason());
			} else {
				requestReason.setText("申请理由：无");
			}

			// The heading text is set only when at least one cheaper flight exists; otherwise the
			// layout's own text stays.
			if (null != detailOrder.getLowerPriceFlights() && detailOrder.getLowerPriceFlights().size() > 0) {
				TextView lbFlightLow = (TextView) findViewById(R.id.order_low_show);
				lbFlightLow.setText(R.string.flight_same_day_lower_price);
			}

			flightListViewAdapter.setData(detailOrder.getLowerPriceFlights());

			// The dialog closes only after all views are filled.
			dismissLoadingDialog();
		}

		@Override
		public void fail(int code, String message, GetFlightOrderDetailSmeResponse originalResponse) {
			// On failure order stays null, so the buttons do nothing until a later onStart
			// succeeds.
			Toast.makeText(ReviewOrderActivity.this,
					message,
					Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(ReviewOrderActivity.this,
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	/**
	 * Binds each cheaper flight to one row showing airline, code, departure and arrival times,
	 * price and discount.
	 */
	class FlightLowListAdapter extends BaseListAdapter<LowerPriceFlight> {

		public FlightLowListAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one and inflates a new row only otherwise.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.user_review_order_list_item, null);
			}
			LowerPriceFlight flight = (LowerPriceFlight) getItem(position);
			TextView airLine = (TextView) convertView
					.findViewById(R.id.flight_rev_airline);
			// The airline name is written only when the company is present.
			if (flight.airlineCompany != null)
			{
				airLine.setText(flight.airlineCompany.getShortName());
			}
			TextView airLineCode = (TextView) convertView
					.findViewById(R.id.flight_rev_code);
			airLineCode.setText(flight.code);
			TextView departTime = (TextView) convertView
					.findViewById(R.id.flight_rev_start_time);
			// The time is followed by a "departs" suffix, for example 07:40 plus the suffix; the
			// arrival view below uses an "arrives" suffix.
			departTime
					.setText(DateFormatUtils.format(flight.depDateTime,"HH:mm")
							+ "出发");
			TextView arriveTime = (TextView) convertView
					.findViewById(R.id.flight_rev_end_time);
			arriveTime
					.setText(DateFormatUtils.format(flight.arrDateTime, "HH:mm")
							+ "到达");
			TextView price = (TextView) convertView
					.findViewById(R.id.flight_rev_price);

			String Sprice = String.format(getResources().getString(R.string.text_price_desc),
					PriceDiscountFormat.getPrice(flight.lowestAdultTicketPrice));
			price.setText(Sprice);
			TextView discount = (TextView) convertView
					.findViewById(R.id.flight_rev_discount);
			
				Logger.e("getView()--flight.lowestAdultTicketParPriceDiscount is "+flight.lowestAdultTicketParPriceDiscount);
			
			// The discount text comes from PriceDiscountFormat; the raw value is logged at error
			// level just above.
			discount.setText(PriceDiscountFormat.getDisount(flight.lowestAdultTicketParPriceDiscount));
			return convertView;
		}

	}

}
