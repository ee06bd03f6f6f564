/*
 * Builds and submits an order over several legs, shown as one flight block and one cabin line.
 * onCreate sums each leg's adult ticket, airport fee and fuel surcharge into mUnitPrice, loads
 * tags and then checks the price, whose adult total replaces that sum. submit builds mParam with
 * legs numbered in trip order and, for business trips, checks the legs one by one through
 * FillFlightOrderActivity.checkTravelRule. book then asks for the password and passes needApprove,
 * which is true only after an excess reason came back.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.nation_flight.FlightPriceEntity;
import com.jalvetix.flight.param.NationFlightCheckCabinPriceParam;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.param.NationFlightParam;
import com.jalvetix.flight.param.NationFlightPassengerParam;
import com.jalvetix.flight.response.NationFlightCheckPriceResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Fills and books a round trip or connection: FlightSeatOptionActivity starts it with both legs
 * ("extra.selected-flights", each carrying its chosen cabin) and their flights ids ("flights_ids").
 * The two cabins' price is checked (CHECK_NATION_FLIGHT_CABIN_PRICE); for business each leg's travel
 * rule is checked and an excess reason asked as FillFlightOrderActivity does; the order is booked
 * through PlaceOrder.showPasswordDialog and PlaceOrder.bookNationFlight.
 */
public class FillNationFlightOrderActivity extends BaseActivity {

	private static final int REQUEST_ADD_PASSENGER = 1;
	/**
	 * Indexed by FlightCache.getReturnType: 1 gives SINGLE, 2 ROUND and 3 CONNECTION, 0 gives
	 * null, and anything outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] VOYAGE_TYPE = new String[]{null, "SINGLE", "ROUND", "CONNECTION"};

	private ArrayList<Flight> mFlights;
	private ArrayList<String> mFlightsIds;
	/** 每位成人两程合计（票价+机建+燃油） */
	private double mUnitPrice;
	private final ArrayList<Passenger> mPassengers = new ArrayList<Passenger>();
	private LinearLayout mPassengerLayout;
	private TextView mReasonEdt;
	private OrderBookButton mOrderBookButton;
	private I18nFillFlightOrderActivity.TagController mTagController;
	/**
	 * Built by submit and reused by book and by the excess-reason result.
	 */
	private NationFlightCreateOrderParam mParam;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_fill_order);
		mFlights = (ArrayList<Flight>) getIntent().getSerializableExtra("extra.selected-flights");
		// mFlightsIds.get(i) is paired with mFlights.get(i) throughout, so both lists must share
		// the trip order.
		mFlightsIds = (ArrayList<String>) getIntent().getSerializableExtra("flights_ids");
		StringBuilder info = new StringBuilder();
		StringBuilder cabins = new StringBuilder();
		for (Flight flight : mFlights) {
			info.append(DateFormatUtils.format(flight.depDateTime, "yyyy-MM-dd HH:mm")).append(' ')
					.append(flight.depAirport.getShortName()).append('-').append(flight.arrAirport.getShortName())
					.append(' ').append(flight.airlineCompany.getName()).append(flight.code).append('\n');
			// The cabin line lists each leg's cabin name and code in leg order.
			cabins.append(flight.cabin.getName()).append(flight.cabin.getCode()).append(' ');
			// For example, legs of 500+50+20 and 600+50+20 give 1240 per adult.
			mUnitPrice += flight.cabin.getAdultCabinPrice().getTicketPrice()
					+ flight.cabin.getAdultCabinPrice().getAirportConstructionFee()
					+ flight.cabin.getAdultCabinPrice().getFuelSurcharge();
		}
		((TextView) findViewById(R.id.fill_flight_info)).setText(info.toString().trim());
		((TextView) findViewById(R.id.fill_flight_cabin)).setText(cabins.toString().trim());
		mPassengerLayout = (LinearLayout) findViewById(R.id.fill_flight_passengers);
		mReasonEdt = (TextView) findViewById(R.id.fill_flight_reason);
		mReasonEdt.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
		mOrderBookButton = (OrderBookButton) findViewById(R.id.fill_flight_book_type);
		mTagController = new I18nFillFlightOrderActivity.TagController(findViewById(R.id.order_tag_title),
				(OrderTagListView) findViewById(R.id.order_tag_list));
		findViewById(R.id.fill_flight_add_passenger).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FillNationFlightOrderActivity.this, ChoosePassengerActivity.class);
				intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
				intent.putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER_BEFORE, mPassengers);
				intent.putExtra(ChoosePassengerActivity.EXTRA_MAX_NUMBER_OF_PASSENGER,
						ChoosePassengerActivity.FLIGHT_MAX_PASSENGER);
				startActivityForResult(intent, REQUEST_ADD_PASSENGER);
			}
		});
		findViewById(R.id.fill_flight_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// A first total from the summed price is shown before the tags and the price check return.
		updateTotal();
		// Tags load first; checkPrice runs when they arrive, fail or throw.
		FillFlightOrderActivity.getOrderTagType(this, mTagController, new Runnable() {
			@Override
			public void run() {
				checkPrice();
			}
		});
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.fill_flight_order_title);
	}

	private void checkPrice() {
		NationFlightCheckCabinPriceParam param = new NationFlightCheckCabinPriceParam();
		// The request names the first leg fully but gives only the cabin id of the second, so at
		// least two legs must be present.
		param.setFlightsId(mFlightsIds.get(0));
		param.setFlightId(mFlights.get(0).id);
		param.setCabinCode(mFlights.get(0).cabin.getCode());
		param.setCabinId(mFlights.get(0).cabin.getCabinId());
		param.setCabinId2(mFlights.get(1).cabin.getCabinId());
		param.setEmployeeId(SmeCache.getLoginUser().getId());
		param.setCivilServants(FlightCache.isCivilServants());
		showLoadingDialog(getString(R.string.flight_checking_price));
		FlightController.call(false, ClientService.SmeService.CHECK_NATION_FLIGHT_CABIN_PRICE,
				new ControllerListener<NationFlightCheckPriceResponse>() {
					@Override
					public void succeed(NationFlightCheckPriceResponse response) {
						dismissLoadingDialog();
						FlightPriceEntity adult = response.getData().getAdultPrice();
						if (adult != null) {
							// The server's per-adult total replaces the summed figure; without an
							// adult price the sum stays.
							mUnitPrice = adult.totalPrice;
							updateTotal();
						}
					}

					@Override
					public void fail(int code, String message, NationFlightCheckPriceResponse response) {
						dismissLoadingDialog();
						// A failed check leaves the summed price in place.
						showToast(TextUtils.isEmpty(message) ? getString(R.string.message_request_failed) : message);
					}

					@Override
					public void occurException(Exception exception) {
						dismissLoadingDialog();
						showToast(R.string.message_request_failed);
					}
				}, param);
	}

	private void updateTotal() {
		((TextView) findViewById(R.id.fill_flight_total)).setText(String.format(getString(R.string.text_price_desc),
				PriceDiscountFormat.getPrice(mUnitPrice * Math.max(1, mPassengers.size()))));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD_PASSENGER && resultCode == RESULT_OK && data != null) {
			List<Passenger> chosen = (List<Passenger>) data.getSerializableExtra(
					ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER);
			if (chosen != null) {
				mPassengers.clear();
				mPassengers.addAll(chosen);
				// Rows are rebuilt from scratch and show names only.
				mPassengerLayout.removeAllViews();
				for (Passenger passenger : mPassengers) {
					TextView row = new TextView(this);
					row.setText(passenger.name);
					mPassengerLayout.addView(row);
				}
				updateTotal();
			}
		} else if (requestCode == FillFlightOrderActivity.REQUEST_ASK_FOR_APPROVAL && resultCode == RESULT_OK && data != null) {
			// The excess reason goes into the stored request, and booking follows with needApprove
			// true without returning to checkTravelRule.
			mParam.setRequestReason(data.getStringExtra("EXTRA_ARRROVAL_REASON"));
			book(true);
		}
	}

	private void submit() {
		if (mPassengers.isEmpty()) {
			showToast(R.string.fill_flight_no_passenger);
			return;
		}
		String reason = mReasonEdt.getText().toString().trim();
		if (SmeCache.isBusiness() && TextUtils.isEmpty(reason)) {
			showToast(R.string.fill_flight_no_reason);
			return;
		}
		if (!mTagController.check()) {
			return;
		}
		NationFlightCreateOrderParam param = new NationFlightCreateOrderParam();
		// The total pay price is the per-adult figure times the real passenger count, e.g. 1240 ×
		// 2 = 2480.
		param.setTotalPayPrice(mUnitPrice * mPassengers.size());
		// 出差事由；requestReason 只带超标理由，订单凭它待审批
		param.setRemark(reason);
		param.setOrdererEmployeeId(SmeCache.getLoginUser().getId());
		param.setVoyageType(VOYAGE_TYPE[FlightCache.getReturnType()]);
		param.setForBusiness(SmeCache.isBusiness());
		// Only the first leg's flights id goes on the order.
		param.setFlightsId(mFlightsIds.get(0));
		List<String> tagIds = new ArrayList<String>();
		for (OrderTag tag : mTagController.getSelectTags()) {
			tagIds.add(tag.getId());
		}
		// Only tag ids are sent, not the tag objects.
		param.setTagIds(tagIds.toArray(new String[0]));
		param.setCivilServants(FlightCache.isCivilServants());
		param.setIssueStyle(mOrderBookButton.getOrderBookType());
		List<NationFlightParam> flights = new ArrayList<NationFlightParam>();
		for (int i = 0; i < mFlights.size(); i++) {
			NationFlightParam leg = new NationFlightParam();
			leg.setFlightId(mFlights.get(i).id);
			leg.setCabinId(mFlights.get(i).cabin.getCabinId());
			leg.setCabinCode(mFlights.get(i).cabin.getCode());
			// Legs are numbered from 1 in list order.
			leg.setOrderNo(i + 1);
			flights.add(leg);
		}
		param.setFlights(flights);
		List<NationFlightPassengerParam> passengers = new ArrayList<NationFlightPassengerParam>();
		for (Passenger p : mPassengers) {
			NationFlightPassengerParam pp = new NationFlightPassengerParam();
			pp.setPassengerId(p.id);
			pp.setPassengerSourceType(p.sourceType);
			pp.setCertificateType(p.certificateType);
			pp.setCertificateCode(p.certificateCode);
			passengers.add(pp);
		}
		param.setPassengers(passengers);
		mParam = param;
		if (SmeCache.isBusiness()) {
			checkTravelRule(0);
		} else {
			book(false);
		}
	}

	/** 逐程校验差标：各程都通过则输入密码下单，某程超标则先选超标理由（onActivityResult 再下单） */
	private void checkTravelRule(final int leg) {
		Flight flight = mFlights.get(leg);
		FillFlightOrderActivity.checkTravelRule(this, flight, flight.cabin, mFlightsIds.get(leg),
				flight.cabin.getAdultCabinPrice().getTicketPrice(), new Runnable() {
					@Override
					public void run() {
						// Each passing leg starts the check of the next one, and after the last
						// one booking runs without approval. A leg that exceeds the rules stops
						// the chain in askForApproval, and booking resumes from onActivityResult.
						if (leg + 1 < mFlights.size()) {
							checkTravelRule(leg + 1);
						} else {
							book(false);
						}
					}
				});
	}

	private void book(final boolean needApprove) {
		PlaceOrder.showPasswordDialog(this, new PlaceOrder.Action1<String>() {
			@Override
			public void call(String pwd) {
				// The password is written onto mParam just before booking, so mParam must already
				// have been built by submit.
				mParam.setPwd(pwd);
				PlaceOrder.bookNationFlight(FillNationFlightOrderActivity.this, mParam, needApprove);
			}
		});
	}
}
