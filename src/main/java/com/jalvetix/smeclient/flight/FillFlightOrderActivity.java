/*
 * Builds and submits a one-way flight order. onCreate reads the flight, cabin and flights id and
 * takes the cabin's adult price as the starting figure. It then loads the cost tags, and only
 * after that checks the price with the server, which may replace mTicketPrice and mTaxes. submit
 * validates passengers, seats, reason and tags and stores the request in mParam; for business
 * trips it runs the travel rule check, whose excess path returns through onActivityResult before
 * the password dialog. getOrderTagType and checkTravelRule are static so
 * FillNationFlightOrderActivity can run the same steps, and getTicketPrice and
 * showConfirmPriceDialog serve PlaceOrder after booking.
 */
package com.jalvetix.smeclient.flight;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.TravelRuleCheckingData;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.param.CheckCabinParam;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.CheckCabinPriceResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.OrderBookButton;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Fills and books a one-way domestic flight: FlightSeatOptionActivity.gotoOrder starts it with the
 * flight ("flight"), the chosen cabin ("cabin") and the search's flights id ("flights_id"). The
 * cost tags are loaded and the cabin price is checked with the server first; the order is booked through
 * PlaceOrder.showPasswordDialog, which re-checks the login password and calls PlaceOrder.bookFlight.
 */
public class FillFlightOrderActivity extends BaseActivity {

	/**
	 * Request code for ChoosePassengerActivity; its result replaces mPassengers.
	 */
	private static final int REQUEST_ADD_PASSENGER = 1;
	/** FillNationFlightOrderActivity asks the excess reason under the same code */
	static final int REQUEST_ASK_FOR_APPROVAL = 2;

	private Flight mFlight;
	private FlightCabin mCabin;
	private String mFlightsId;
	/** 核价后的成人票价，bookFlight 用它判断价格是否变化 */
	private double mTicketPrice;
	/**
	 * Airport construction fee plus fuel surcharge per adult, added to mTicketPrice for each
	 * passenger.
	 */
	private double mTaxes;
	private final ArrayList<Passenger> mPassengers = new ArrayList<Passenger>();

	private LinearLayout mPassengerLayout;
	private TextView mTotalTxv;
	private TextView mReasonEdt;
	private OrderBookButton mOrderBookButton;
	private I18nFillFlightOrderActivity.TagController mTagController;
	/**
	 * Kept from submit so the excess-reason result can add requestReason to the same request
	 * before booking.
	 */
	private BookFlightRequest.SmeRequestParameter mParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_fill_order);
		mFlight = (Flight) getIntent().getSerializableExtra("flight");
		mCabin = (FlightCabin) getIntent().getSerializableExtra("cabin");
		mFlightsId = getIntent().getStringExtra("flights_id");
		// These are the starting figures from the cabin picked on the seat screen; checkPrice may
		// overwrite them with the server's.
		mTicketPrice = mCabin.getAdultCabinPrice().getTicketPrice();
		mTaxes = mCabin.getAdultCabinPrice().getAirportConstructionFee()
				+ mCabin.getAdultCabinPrice().getFuelSurcharge();
		// initView must come first: it creates mTagController, which is passed by value to
		// getOrderTagType and would otherwise be null.
		initView();
		getOrderTagType(this, mTagController, new Runnable() {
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

	private void initView() {
		TextView flightTxv = (TextView) findViewById(R.id.fill_flight_info);
		flightTxv.setText(DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd HH:mm") + " "
				+ mFlight.depAirport.getShortName() + "-" + mFlight.arrAirport.getShortName() + " "
				+ mFlight.airlineCompany.getName() + mFlight.code);
		mPassengerLayout = (LinearLayout) findViewById(R.id.fill_flight_passengers);
		mTotalTxv = (TextView) findViewById(R.id.fill_flight_total);
		mReasonEdt = (TextView) findViewById(R.id.fill_flight_reason);
		// The reason box shows only for business trips, which matches the check in submit.
		mReasonEdt.setVisibility(SmeCache.isBusiness() ? View.VISIBLE : View.GONE);
		mOrderBookButton = (OrderBookButton) findViewById(R.id.fill_flight_book_type);
		mTagController = new I18nFillFlightOrderActivity.TagController(findViewById(R.id.order_tag_title),
				(OrderTagListView) findViewById(R.id.order_tag_list));
		findViewById(R.id.fill_flight_add_passenger).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FillFlightOrderActivity.this, ChoosePassengerActivity.class);
				intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
				intent.putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER_BEFORE, mPassengers);
				// The picker is capped at the smaller of the flight passenger limit and the
				// cabin's available tickets; for example, with a limit of 5 and 3 seats left, at
				// most 3 can be picked.
				intent.putExtra(ChoosePassengerActivity.EXTRA_MAX_NUMBER_OF_PASSENGER,
						Math.min(ChoosePassengerActivity.FLIGHT_MAX_PASSENGER, mCabin.getAvaiTicketNum()));
				startActivityForResult(intent, REQUEST_ADD_PASSENGER);
			}
		});
		findViewById(R.id.fill_flight_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Shows the cabin and a total before any passenger is chosen.
		updateCabinAndTotal();
	}

	/** 核对舱位价格 */
	private void checkPrice() {
		CheckCabinParam param = new CheckCabinParam();
		param.setFlightsId(mFlightsId);
		param.setFlightId(mFlight.id);
		param.setCabinId(mCabin.getCabinId());
		param.setCabinCode(mCabin.getCode());
		param.setBusiness(SmeCache.isBusiness());
		param.setCivilServants(FlightCache.isCivilServants());
		showLoadingDialog(getString(R.string.flight_checking_price));
		FlightController.call(false, ClientService.SmeService.CHECK_CABIN_PRICE,
				new ControllerListener<CheckCabinPriceResponse>() {
					@Override
					public void succeed(CheckCabinPriceResponse response) {
						dismissLoadingDialog();
						CheckCabinPriceResponse.PriceInfo adult = response.getData().getAdult();
						// Without an adult price in the reply, the cabin's own figures stay in
						// place.
						if (adult != null) {
							mTicketPrice = adult.getTicketPrice();
							mTaxes = adult.getAirportConstructionFee() + adult.getFuelSurcharge();
							updateCabinAndTotal();
						}
					}

					@Override
					public void fail(int code, String message, CheckCabinPriceResponse response) {
						dismissLoadingDialog();
						// A failed check only warns; the starting price remains and the user can
						// still submit.
						showToast(TextUtils.isEmpty(message) ? getString(R.string.message_request_failed) : message);
					}

					@Override
					public void occurException(Exception exception) {
						dismissLoadingDialog();
						showToast(R.string.message_request_failed);
					}
				}, param);
	}

	/**
	 * 成本标签：有可选值时由用户选择，否则全部随订单提交（往返、联程的填写页也用）。取到后再 next（核价），
	 * 加载框到核价结束才关，标签未到时不能提交
	 */
	static void getOrderTagType(final BaseActivity activity, final I18nFillFlightOrderActivity.TagController tagController,
			final Runnable next) {
		activity.showLoadingDialog();
		FlightController.call(false, ClientService.SmeService.GET_ORDER_TAG_TYPE, new ControllerListener<GetOrderTagResponse>() {
			@Override
			public void succeed(GetOrderTagResponse response) {
				boolean selectable = false;
				// A null tag list is walked as empty, but bind still receives the null.
				for (OrderTag tag : response.getData() == null ? new ArrayList<OrderTag>() : response.getData()) {
					// A single tag with non-empty selectable values makes the whole list
					// selectable.
					selectable |= tag.getSelectableValues() != null && !tag.getSelectableValues().isEmpty();
				}
				tagController.bind(response.getData(), selectable);
				// next runs on success, failure and exception alike, so the price check is never
				// skipped.
				next.run();
			}

			@Override
			public void fail(int code, String message, GetOrderTagResponse response) {
				activity.showToast(TextUtils.isEmpty(message) ? activity.getString(R.string.message_request_failed) : message);
				next.run();
			}

			@Override
			public void occurException(Exception exception) {
				activity.showToast(R.string.message_request_failed);
				next.run();
			}
		}, new Object[0]);
	}

	/**
	 * 下单前校验这一程的差标（舱位、折扣）：通过则 pass（输入密码下单），超标则先选超标理由
	 * （AskForApprovalActivity 以 REQUEST_ASK_FOR_APPROVAL 返回）
	 */
	static void checkTravelRule(final BaseActivity activity, Flight flight, FlightCabin cabin, String flightsId,
			final double ticketPrice, final Runnable pass) {
		TravelRuleBookingParam param = new TravelRuleBookingParam();
		param.setType("FLIGHT");
		param.setCabinType(cabin.getName());
		// Discount and price go as strings; the price is the one the caller passes, which for a
		// one-way order is the checked mTicketPrice.
		param.setCurrentDiscount(String.valueOf(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
		param.setPrice(String.valueOf(ticketPrice));
		// The login user's id must be a decimal integer string; otherwise parseInt throws
		// NumberFormatException before any request is sent.
		param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser().getId()));
		param.setFlightId(flight.id);
		param.setFlightsId(flightsId);
		param.setCabinId(cabin.getCabinId());
		// The departure time in epoch milliseconds is sent as the order date.
		param.setOrderDate(flight.depDateTime.getTime());
		activity.showLoadingDialog(activity.getString(R.string.fill_flight_checking_rule));
		FlightController.call(false, ClientService.SmeService.TRAVEL_RULE_CHECKING,
				new ControllerListener<TravelRuleCheckingResponse>() {
					@Override
					public void succeed(TravelRuleCheckingResponse response) {
						activity.dismissLoadingDialog();
						// A pass runs the pass callback; on failure or exception the chain stops
						// with a toast and nothing is booked.
						if (response.getData().isCanPass()) {
							pass.run();
						} else {
							askForApproval(activity, response.getData(), ticketPrice);
						}
					}

					@Override
					public void fail(int code, String message, TravelRuleCheckingResponse response) {
						activity.dismissLoadingDialog();
						activity.showToast(TextUtils.isEmpty(message) ? activity.getString(R.string.message_request_failed) : message);
					}

					@Override
					public void occurException(Exception exception) {
						activity.dismissLoadingDialog();
						activity.showToast(R.string.message_request_failed);
					}
				}, param);
	}

	/** 超标：列出未通过的差规，选超标理由后（AskForApprovalActivity 返回）再下单 */
	private static void askForApproval(final BaseActivity activity, TravelRuleCheckingResponse.TravelRuleData travelRuleData,
			final double ticketPrice) {
		StringBuilder assessReason = new StringBuilder();
		// Each failed rule becomes one bullet line; rules that passed are left out.
		for (TravelRuleCheckingData rule : travelRuleData.getData()) {
			if (!rule.canPass) {
				assessReason.append("●  " + rule.message + "\n");
			}
		}
		// A one-element array lets the click listener reach the dialog, which is only assigned
		// after the listener is built.
		final android.app.Dialog[] dialog = new android.app.Dialog[1];
		dialog[0] = DialogUtils.showWholeScreenDialog_approval(activity, R.drawable.order_error, assessReason.toString(),
				activity.getString(R.string.order_approver, SmeCache.getLoginUser().assessorName), R.string.flight_order_assess_reason,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog[0].dismiss();
						// The result comes back to the activity passed in, so each caller handles
						// REQUEST_ASK_FOR_APPROVAL in its own onActivityResult.
						activity.startActivityForResult(new Intent(activity, AskForApprovalActivity.class)
								.putExtra(AskForApprovalActivity.APPROVAL_PRICE, ticketPrice), REQUEST_ASK_FOR_APPROVAL);
					}
				});
	}

	private void updateCabinAndTotal() {
		((TextView) findViewById(R.id.fill_flight_cabin)).setText(mCabin.getName() + mCabin.getCode() + " "
				+ String.format(getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mTicketPrice)));
		// At least one passenger is priced, so the total is never zero before passengers are
		// picked: a ticket of 1000 with taxes of 60 shows 1060 with no passenger or one passenger,
		// and 2120 with two.
		int count = Math.max(1, mPassengers.size());
		mTotalTxv.setText(String.format(getString(R.string.text_price_desc),
				PriceDiscountFormat.getPrice((mTicketPrice + mTaxes) * count)));
	}

	private void showPassengers() {
		mPassengerLayout.removeAllViews();
		for (Passenger passenger : mPassengers) {
			TextView row = new TextView(this);
			// A missing certificate code shows as nothing rather than the word null.
			row.setText(passenger.name + " " + (passenger.certificateCode == null ? "" : passenger.certificateCode));
			mPassengerLayout.addView(row);
		}
		updateCabinAndTotal();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD_PASSENGER && resultCode == RESULT_OK && data != null) {
			List<Passenger> chosen = (List<Passenger>) data.getSerializableExtra(
					ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER);
			if (chosen != null) {
				// The picker returns the whole selection, so it replaces the list rather than
				// adding to it; a null list leaves the old one.
				mPassengers.clear();
				mPassengers.addAll(chosen);
				showPassengers();
			}
		} else if (requestCode == REQUEST_ASK_FOR_APPROVAL && resultCode == RESULT_OK && data != null) {
			// The excess reason rides in the requestReason of the request built by submit, which
			// then goes straight to the password step without another rule check.
			mParam.requestReason = data.getStringExtra("EXTRA_ARRROVAL_REASON");
			PlaceOrder.showPasswordDialog(this, mParam);
		}
	}

	private void submit() {
		if (mPassengers.isEmpty()) {
			showToast(R.string.fill_flight_no_passenger);
			return;
		}
		// Same bound as the picker's cap, checked again at submit.
		if (mPassengers.size() > mCabin.getAvaiTicketNum()) {
			showToast(R.string.fill_flight_not_enough_seats);
			return;
		}
		String reason = mReasonEdt.getText().toString().trim();
		if (SmeCache.isBusiness() && TextUtils.isEmpty(reason)) {
			showToast(R.string.fill_flight_no_reason);
			return;
		}
		// Tag validation is left to the TagController; submit stops without a toast of its own
		// when it fails.
		if (!mTagController.check()) {
			return;
		}
		BookFlightRequest.SmeRequestParameter param = new BookFlightRequest.SmeRequestParameter();
		param.passengers = mPassengers;
		param.flightsId = mFlightsId;
		param.flightId = mFlight.id;
		param.cabinId = mCabin.getCabinId();
		param.cabinCode = mCabin.getCode();
		param.needInsurance = false;
		// Unlike the display, this total uses the real passenger count, which is at least one
		// after the check above.
		param.totalDealPrice = PriceDiscountFormat.getPrice((mTicketPrice + mTaxes) * mPassengers.size());
		param.tags = new ArrayList<OrderTag>(mTagController.getSelectTags());
		// 出差事由；requestReason 只带超标理由，订单凭它待审批
		param.remark = reason;
		param.isBusiness = SmeCache.isBusiness();
		param.isCivilServants = FlightCache.isCivilServants();
		param.issueStyle = mOrderBookButton.getOrderBookType();
		// Stored before the rule check because the excess path finishes in onActivityResult, which
		// reads mParam.
		mParam = param;
		if (SmeCache.isBusiness()) {
			checkTravelRule(this, mFlight, mCabin, mFlightsId, mTicketPrice, new Runnable() {
				@Override
				public void run() {
					PlaceOrder.showPasswordDialog(FillFlightOrderActivity.this, mParam);
				}
			});
		} else {
			// Non-business orders skip the travel rule check.
			PlaceOrder.showPasswordDialog(this, param);
		}
	}

	/** PlaceOrder.bookFlight compares the booked ticket price with this one. */
	public double getTicketPrice() {
		return mTicketPrice;
	}

	/**
	 * The booked price differs from the checked one: the user either keeps the order at the new
	 * price (confirm, as the normal price dialog does) or gives it up (cancel).
	 */
	public void showConfirmPriceDialog(final String orderId) {
		// Not cancelable, so the dialog can only close through confirm or give up.
		new AlertDialog.Builder(this)
				.setMessage(R.string.fill_flight_price_changed)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PlaceOrder.confirmOrder(FillFlightOrderActivity.this, orderId, PlaceOrder.SME_FLIGHT_ORDER);
					}
				})
				.setNegativeButton(R.string.give_up, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Giving up cancels the already booked order by its id; the outcome is
						// only shown as a toast.
						FlightController.call(false, ClientService.SmeService.CANCEL_OREDER,
								new ControllerListener<Response>() {
									@Override
									public void succeed(Response response) {
										showToast(R.string.alrealdy_canceled);
									}

									@Override
									public void fail(int code, String message, Response response) {
										showToast(TextUtils.isEmpty(message)
												? getString(R.string.message_request_failed) : message);
									}

									@Override
									public void occurException(Exception exception) {
										showToast(R.string.message_request_failed);
									}
								}, orderId);
					}
				}).show();
	}
}
