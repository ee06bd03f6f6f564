/*
 * onCreate first reads the order, tickets and passengers from FlightCache, fills the summary, then
 * asks for the change fee. submit accepts nothing until a reason is typed, then takes either the
 * domestic path (new flight and cabin from the intent) or submitI18n (flight and price from
 * SmeCache). Both paths report to the same mSubmitListener, which on success clears FlightCache
 * and leaves for the flight orders. The fee request and the submission are independent, so
 * submission does not wait for the fee to load.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.common.response.GetChangeCommissionFeeResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.flight.param.ResignFlightParam;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Submits a ticket change: FlightSeatOptionActivity starts it in endorse mode with the new flight
 * ("flight"), cabin ("cabin") and flights id ("flights_id"); the order, tickets and passengers to
 * change come from FlightCache (set by order/FlightResignActivity). It shows the change fee
 * (GET_CHANGE_FEE) and sends the change (ENDORSE_FLIGHT_TICKET), then opens the flight orders.
 * The international screens start it with "extra_i18n_resign": the new flight and cabin are then
 * SmeCache's chosen international flight, sent with I18N RESIGN_ORDER.
 */
public class FlightResignOrderActivity extends BaseActivity {

	/**
	 * Fixed once from the intent; when true, mFlight, mCabin and mFlightsId stay null and only
	 * submitI18n uses the cached international flight.
	 */
	private boolean mI18n;
	private Flight mFlight;
	private FlightCabin mCabin;
	private String mFlightsId;
	/**
	 * Supplies the request reason on both paths and the order id on the international path.
	 */
	private FlightDetail mOrder;
	/**
	 * The tickets being changed: they drive the fee sum, the ticket ids and the price multiplier
	 * in submit.
	 */
	private List<FlightDetail.FlightTicket> mTickets;
	private TextView mFeeTxv;
	private TextView mReasonEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_resign_order);
		mI18n = getIntent().getBooleanExtra("extra_i18n_resign", false);
		// FlightCache must hold the order, tickets and passengers before this screen starts, since
		// all three are iterated or read directly.
		mOrder = FlightCache.getResignOrder();
		mTickets = FlightCache.getResignTickets();
		TextView infoTxv = (TextView) findViewById(R.id.resign_flight_info);
		if (mI18n) {
			// Only the first segment is shown, so a multi-leg international itinerary is summed up
			// by its first leg here.
			FlightSegmentEntity segment = SmeCache.getInterFlightDataEntity().getFlightSegments().get(0);
			infoTxv.setText(segment.getDepDateTime() + " " + segment.getDepAirportShortName() + "-"
					+ segment.getArrAirportShortName() + " " + segment.getAirlineCompanyName()
					+ segment.getFlightCode() + " " + segment.getCabinName());
		} else {
			mFlight = (Flight) getIntent().getSerializableExtra("flight");
			mCabin = (FlightCabin) getIntent().getSerializableExtra("cabin");
			mFlightsId = getIntent().getStringExtra("flights_id");
			// The price shown is the adult ticket price of one seat in the chosen cabin, not the
			// total for all tickets.
			infoTxv.setText(DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd HH:mm") + " "
					+ mFlight.depAirport.getShortName() + "-" + mFlight.arrAirport.getShortName() + " "
					+ mFlight.airlineCompany.getName() + mFlight.code + " " + mCabin.getName()
					+ String.format(getString(R.string.text_price_desc),
					PriceDiscountFormat.getPrice(mCabin.getAdultCabinPrice().getTicketPrice())));
		}
		// Names are joined by spaces and the trailing space trimmed, e.g. two passengers A and B
		// give "A B".
		StringBuilder names = new StringBuilder();
		for (FlightDetail.FlightPassenger passenger : FlightCache.getResignPassengers()) {
			names.append(passenger.getPassengerName()).append(' ');
		}
		((TextView) findViewById(R.id.resign_passengers)).setText(names.toString().trim());
		mFeeTxv = (TextView) findViewById(R.id.resign_fee);
		mReasonEdt = (TextView) findViewById(R.id.resign_reason);
		findViewById(R.id.resign_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Fetched once per creation; a failed fee request leaves the server message or a failure
		// text in the fee field, and submission still works.
		getChangeFee();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.resign_order_title);
	}

	/** The change was taken: back to the flight orders; else the screen stays for another try. */
	private final ControllerListener<Response> mSubmitListener = new ControllerListener<Response>() {
		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			showToast(R.string.resign_submitted);
			// Clearing here ends endorse mode and drops the search too, so the next search starts
			// as a normal booking with the dates kept.
			FlightCache.clearCaches();
			Intent intent = new Intent(FlightResignOrderActivity.this, OrderListActivity.class);
			intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
			// CLEAR_TOP with SINGLE_TOP reuses an OrderListActivity already on the stack and
			// closes the screens above it, instead of stacking another list on top of this flow.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}

		@Override
		public void fail(int code, String message, Response response) {
			dismissLoadingDialog();
			// Falls back to the generic failure text when the server sends no message; the loading
			// dialog is always dismissed first.
			showToast(TextUtils.isEmpty(message) ? getString(R.string.message_request_failed) : message);
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			showToast(R.string.message_request_failed);
		}
	};

	/**
	 * Builds a fresh list each call, in mTickets order; it is used for the fee request, for
	 * summing the fee map and for the international ticket ids.
	 */
	private List<String> ticketIds() {
		List<String> ids = new ArrayList<String>();
		for (FlightDetail.FlightTicket ticket : mTickets) {
			ids.add(ticket.getId());
		}
		return ids;
	}

	private void getChangeFee() {
		FlightController.call(false, ClientService.SmeService.GET_CHANGE_FEE,
				new ControllerListener<GetChangeCommissionFeeResponse>() {
					@Override
					public void succeed(GetChangeCommissionFeeResponse response) {
						// Adds the fee map entry for each ticket id, treating a missing or empty
						// entry as zero, e.g. ids t1, t2 with {t1:"50", t2:""} give 50.
						double fee = 0;
						for (String id : ticketIds()) {
							String value = response.getData().getValue().get(id);
							if (!TextUtils.isEmpty(value)) {
								fee += Double.parseDouble(value);
							}
						}
						mFeeTxv.setText(String.format(getString(R.string.resign_fee),
								PriceDiscountFormat.getPrice(fee)));
					}

					@Override
					public void fail(int code, String message, GetChangeCommissionFeeResponse response) {
						// On failure the server message takes the fee's place in the same field.
						mFeeTxv.setText(message);
					}

					@Override
					public void occurException(Exception exception) {
						mFeeTxv.setText(R.string.message_request_failed);
					}
				}, ticketIds());
	}

	private void submit() {
		String reason = mReasonEdt.getText().toString().trim();
		// The reason is checked before the branch, so both paths require it.
		if (TextUtils.isEmpty(reason)) {
			showToast(R.string.resign_no_reason);
			return;
		}
		if (mI18n) {
			submitI18n(reason);
			return;
		}
		// Order ids are kept once each in first-seen order while every ticket adds its code, e.g.
		// tickets of orders A, A, B give orders [A, B] and three codes.
		List<String> orderIds = new ArrayList<String>();
		List<String> ticketCodes = new ArrayList<String>();
		for (FlightDetail.FlightTicket ticket : mTickets) {
			if (!orderIds.contains(ticket.getBelongOrderId())) {
				orderIds.add(ticket.getBelongOrderId());
			}
			ticketCodes.add(ticket.getTicketCode());
		}
		// The total sent is the adult ticket price times the ticket count, e.g. 800 for two
		// tickets gives 1600, passed through PriceDiscountFormat.getPrice.
		ResignFlightParam param = new ResignFlightParam(orderIds, ticketCodes, mFlightsId, mFlight.id,
				mCabin.getCabinId(), mCabin.getCode(),
				PriceDiscountFormat.getPrice(mCabin.getAdultCabinPrice().getTicketPrice() * mTickets.size()),
				SmeCache.isBusiness());
		param.setChangeReason(reason);
		param.setRequestReason(mOrder.getRequestReason());
		showLoadingDialog(getString(R.string.please_wait));
		FlightController.call(false, ClientService.SmeService.ENDORSE_FLIGHT_TICKET, mSubmitListener, param);
	}

	/** The flight and cabin go as "flightId^cabinCombinedCode" and "flightsId^mark", as the search gave them. */
	private void submitI18n(String reason) {
		// Read from SmeCache at submit time, so it reflects whatever international flight is
		// chosen then, not at onCreate.
		FlightDataEntity flight = SmeCache.getInterFlightDataEntity();
		I18nFlightResignOrderParam param = new I18nFlightResignOrderParam();
		param.setEmployeeId(SmeCache.getLoginUser().getId());
		param.setOperator(SmeCache.getLoginUser().getName());
		param.setTicketIds(ticketIds().toArray(new String[0]));
		// Uses the first price entry's flight id, e.g. flight id 123 with combined code Y sends
		// "123^Y".
		param.setFlightId(flight.getPrices().get(0).getFlightId() + "^"
				+ SmeCache.getInterFlightPriceEntity().getCabinCombinedCode());
		param.setFlightsId(SmeCache.getFlightsId() + "^" + flight.getMark());
		param.setOrderId(mOrder.getOrderId());
		param.setChangeReason(reason);
		param.setReason(mOrder.getRequestReason());
		showLoadingDialog(getString(R.string.please_wait));
		I18nFlightController.call(false, I18nClientService.SmeService.RESIGN_ORDER, mSubmitListener, param);
	}
}
