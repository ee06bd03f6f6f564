/*
 * Drives the train-ticket order form for two modes: a new booking, which can also be a grab-ticket
 * order, and a resign (ticket change) of an existing order. initData reads the schedule, seat and
 * date from SmeCache and the intent. initView builds the form. A chain of requests then fills in
 * service fee, insurance products and order tags, one after another, behind a single loading
 * dialog. Submitting goes through field checks, a travel-rule check for business users, an
 * optional approval reason, seat selection and a local password check before the order or resign
 * request is sent. Passengers live in mTrainPassengers and are shared by the list adapter, the
 * checkbox grid and the price detail, so each change re-runs updatePriceDetail, showInsurance and
 * updateTotalPriceText in that order.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.apply.ChooseApplyParam;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.common.domain.OrderTag;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.common.domain.ServiceFee;
import com.jalvetix.common.domain.SimplePassenger;
import com.jalvetix.common.param.TravelRuleBookingParam;
import com.jalvetix.common.response.GetOrderTagResponse;
import com.jalvetix.common.response.GetPassengerResponse;
import com.jalvetix.common.response.GetServiceResponse;
import com.jalvetix.common.response.TravelRuleCheckingResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.param.GetFlightInsuranceProductsParam;
import com.jalvetix.flight.param.PassengerInsurance;
import com.jalvetix.flight.response.FlightInsuranceResponse;
import com.jalvetix.flight.sme.domain.OrderSmeTag;
import com.jalvetix.matrix.train.response.SubmitOrderResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ChooseApplyActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.OrderTagListView;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouteParamBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.order.AskForChangeApprovalActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.util.TravelRuleNotice;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.wheelview.ArrayWheelAdapter;
import com.jalvetix.smeclient.widget.wheelview.WheelView;
import com.jalvetix.train.domain.InsuranceType;
import com.jalvetix.train.domain.ResignFeeData;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.domain.TrainOrderDetail;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.train.param.ResignTicketParam;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetResignFeeResponse;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.train.response.QiangpiaoFeeRes;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.PriceDiscountFormat;
import com.jalvetix.utils.JacksonUtil;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 填写订单页面
 */
public class FillTrainOrderActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Bundle key under which onSaveInstanceState stores the selected schedule; onCreate reads it
	 * back into SmeCache before initData runs.
	 */
	public static final String EXTRA_TRAIN_TICKET = "train_ticket";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on them only when
	 * the returned intent has no pay_result extra.
	 */
	private static final int REQUEST_ADD_SINGLE_PASSENGER = 1;
	private static final int REQUEST_ADD_MULTIPLE_PASSENGERS = 2;
	private static final int REQUEST_ASK_FOR_ARRROVAL = 3;
	public static final int REQUEST_RESIGN_REASON = 1016;
	public static final String RESIGN_TO_PAY_STATUS_CODE = "2";

	private PayChannelDialogListener mPayChannelDialogListener;
	private TrainPassengerListAdapter mListAdapter;
	private NoScrollableListView mPassengerListView;
	private TextView mTotalPriceText;
	private OrderTagListView mTagListView;
	private LinearLayout mPlaceOrderInsuranceLayout;
	private RelativeLayout mPlaceOrderInsuranceParentLayout;

	private final ArrayList<InsuranceType> mInsuranceTypes = new ArrayList<InsuranceType>();
	private final List<OrderTag> mOrderTags = new ArrayList<OrderTag>();
	private final List<TrainPassenger> mTrainPassengers = new ArrayList<TrainPassenger>();

	private TravelRuleCheckingResponse.TravelRuleData mTravelRuleCheckingData;
	private GetLeftTicketResponse.TrainSchedule mTrainTicket;
	private GetLeftTicketResponse.Seat mSelectSeatType;
	private Calendar mLeaveDate;
	private View mPassengerTitleDividerLine;
	/**
	 * Unit price parsed from the selected seat. initData sets it to 0 when parsing fails, and
	 * checkResignFee multiplies it by the number of old tickets.
	 */
	private double mTicketPrice;
	private Place mFromStation;
	private Place mToStation;

	private String mAccountName;
	private String mAccountPassword;

	/**
	 * Built by constructBookParam only after the password is confirmed, then read by
	 * purchaseOrder; it is not rebuilt on later edits until the next confirmation.
	 */
	private PurchaseOrderParam mPurchaseOrderParam;

	private String mOrderId;
	/**
	 * Chosen by the extra_is_resign intent extra. It switches the UI (no delete, tags, insurance
	 * or purpose), the price total mode and the submit path (checkResignFee instead of
	 * checkSubmitFieldValid).
	 */
	private boolean mIsResign;
	/**
	 * Fee data from the GET_RESIGN_FEE response. In a new booking it stays null, so
	 * showPasswordDialog then shows the plain password prompt without fee lines.
	 */
	private ResignFeeData mResignData;

	/**
	 * Passengers of the order being changed, taken from SmeCache. Their latest ticket codes are
	 * sent both for the fee query and for the resign request.
	 */
	private List<TrainOrderDetail.TrainPassenger> mOldResignTicket;
	private ServiceFee mServiceFee;
	/**
	 * Last total computed by updateTotalPriceText. The travel-rule check sends it as the price,
	 * and openPriceDetail uses it to decide whether the detail frame opens.
	 */
	private double mTotalTicketPrice;
	/**
	 * Holds ticket price, service fee, passenger count and the selected insurance products. Its
	 * totals are computed by its own totalPrice method.
	 */
	private PriceDetail mPriceDetail = new PriceDetail();

	/**
	 * Per insurance category code, the chosen product as "code#id", or null when the user picked
	 * the no-purchase entry. It survives showInsurance rebuilds so a choice is kept;
	 * constructBookParam sends the part after '#'.
	 */
	private Map<String, String> mSelectedInsruanceProducts = new HashMap<String, String>(
			0);

	/**
	 * Insurance categories from GetInsuranceListener. When this is null or empty, showInsurance
	 * hides the whole insurance section.
	 */
	private FlightInsuranceResponse.InsruanceCategory[] mInsruanceCategories;

	private TextView mPriceDetailLabel;
	private LinearLayout mPriceDetailFrame;

	private View mTagLayout;
	/**
	 * 是否抢票
	 */
	private boolean mIsQiangpiao;

	/**
	 * Compared with the login user's insurance method. Only INSURANCE_MUST_NOT_BUY is checked, in
	 * GetServiceFeeListener, where it skips loading insurance products for business users.
	 */
	private static final int INSURANCE_MUST_BUY = 1;
	private static final int INSURANCE_MUST_NOT_BUY = 2;
	private static final int INSURANCE_USR_DECIDE = 3;

	/**
	 * 申请单号
	 */
	private EditText mApplyNumberEdit;
	/**
	 * 抢票时间
	 */
	private TextView mGrabTimeView;
	private GridLayout optionPassengerRoot;
	/**
	 * 抢票费
	 */
	float mQiangpiaoFee = 50;

	private String mApplyNumber;
	/**
	 * 出差目的
	 */
	private EditText mTravelPurposeEditText;

	/**
	 * Set from the approval screen result (REQUEST_ASK_FOR_ARRROVAL). It is sent as the request
	 * reason for a new order, and for a resign only when it is non-empty.
	 */
	private String mApprovalReason;// 事前审批理由
	private String mChangeReason;// 改签理由
	/**
	 * Replaced by the apply-order passengers when getApplyOrderPassengers runs with an apply
	 * number; their tripPlanId values are copied onto matching passengers.
	 */
	List<Passenger> mApplyPassengers = new ArrayList<Passenger>();
	/**
	 * Seat checkboxes for row 1 and row 2 of the seat dialog. They are reassigned every time
	 * showSeatsDialog builds a new view; the row 2 boxes are assigned only when there are at least
	 * two passengers.
	 */
	CheckBox cb1a;
	CheckBox cb1b;
	CheckBox cb1c;
	CheckBox cb1d;
	CheckBox cb1f;

	CheckBox cb2a;
	CheckBox cb2b;
	CheckBox cb2c;
	CheckBox cb2d;
	CheckBox cb2f;
	/**
	 * The current seat dialog, kept so the cancel and confirm handlers built with it can dismiss
	 * it.
	 */
	Dialog seatsDialog;

	/**
	 * Orders insurance products by ascending price and is used in showInsurance to pick the
	 * cheapest default.
	 */
	final Comparator<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> priorityComparator = new Comparator<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>() {
		@Override
		public int compare(
				FlightInsuranceResponse.InsruanceCategory.InsuranceProduct object1,
				FlightInsuranceResponse.InsruanceCategory.InsuranceProduct object2) {
			// Prices 30 and 20 give 1, so 20 sorts first; equal prices give 0 and keep their
			// relative order under Collections.sort.
			return object1.price < object2.price ? -1
					: (object1.price > object2.price ? 1 : 0);
		}
	};

	/**
	 * 抢票截止提交时间选择对话框
	 * */
	RelativeLayout mWheelDialogLayout;
	TextView mCancelTxv;
	TextView mConfirmTxv;
	WheelView mWheelViewDate;
	WheelView mWheelViewHour;

	/**
	 * Holds the full-screen approval dialog shown by checkApproval. Any previous one is dismissed
	 * before a new one is created, and the dialog's button clears the field.
	 */
	private static Dialog mLoadingDialog = null;

	/**
	 * Starts the payment SDK with the server token. Only success continues, to
	 * confirmPaymentResult; failure does nothing.
	 */
	private void aliPay(Activity context, String token) {
		PayUtil.aliPay(token, context, new AlipayCallback() {

			@Override
			public void successed() {
				confirmPaymentResult();
			}

			@Override
			public void failed() {
			}
		});
	}

	/**
	 * Offers the two pay channels as a single-choice list whose index PayChannelDialogListener
	 * maps to a pay-info request; nothing shown here calls it.
	 */
	@Deprecated
	private void showPayChannelDialog() {
		String[] payChannels = { "支付宝支付", "银联支付" };
		Dialog payChannelDialog = DialogUtils.showSingleChoiceDialog(this,
				"支付渠道", payChannels, mPayChannelDialogListener, -1);
		payChannelDialog.show();
	}

	/**
	 * The state restore must come before initData, because initData reads schedule, date and seat
	 * from SmeCache. setContentView must precede initView, because initView looks up the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After process recreation, the three values saved by onSaveInstanceState are pushed back
		// into SmeCache so the rest of onCreate sees the same selection.
		if (savedInstanceState != null) {
			final GetLeftTicketResponse.TrainSchedule trainTicket = (GetLeftTicketResponse.TrainSchedule) savedInstanceState
					.getSerializable(EXTRA_TRAIN_TICKET);
			if (trainTicket != null) {
				SmeCache.setSelectTrainSheet(trainTicket);
			}
			final Calendar leaveDate = (Calendar) savedInstanceState
					.getSerializable("leave_date");
			if (leaveDate != null) {
				SmeCache.setTrainLeaveDate(leaveDate);
			}
			final GetLeftTicketResponse.Seat seat = (GetLeftTicketResponse.Seat) savedInstanceState
					.getSerializable("select_seat_type");
			if (seat != null) {
				SmeCache.setSelectSeatType(seat);
			}
		}
		// initData creates mListAdapter and reads the cached selection. initView then binds the
		// adapter, so this order is required.
		initData();
		setContentView(R.layout.train_fill_order);
		initView();
		// Starts the loading chain: service fee, then insurance products, then order tags. Each
		// later step is started from the previous listener, and the last one dismisses the loading
		// dialog.
		requestGetServiceFee();
		if (mIsQiangpiao)
			getQiaopiaoFee();
		// A resign shows the tags of the old order in read-only form, if it has any; passengers
		// come from initView via initPassengerListView.
		if (mIsResign) {
			TrainOrder order = SmeCache.getResignOrder();
			if (order != null) {
				List<OrderSmeTag> tags = order.getTags();
				if (tags != null && !tags.isEmpty()) {
					findViewById(R.id.tag_layout).setVisibility(View.VISIBLE);
					mTagListView.setEndorseData(tags);
				}
			}
		} else {
			// With no apply number, the logged-in user is built as a passenger of source EMPLOYEE
			// with the selected seat type. Only business users have the list reset to that single
			// passenger; the adapter is bound in both cases.
			if (mApplyNumber == null) {
				Passenger pp = new Passenger();
				pp.id = SmeCache.getLoginUser().id;
				pp.name = SmeCache.getLoginUser().name;
				pp.certificateType = SmeCache.getLoginUser().certificateType;
				pp.certificateCode = SmeCache.getLoginUser().certificateCode;
				pp.sourceType = "EMPLOYEE";
				pp.mobile = SmeCache.getLoginUser().mobile;
				TrainPassenger pa = new TrainPassenger(pp);
				pa.setSeatType(mSelectSeatType);
				if (SmeCache.isBusiness()) {
					mTrainPassengers.clear();
					mTrainPassengers.add(pa);
				}
				mListAdapter.setData(mTrainPassengers);
				mPassengerListView.setAdapter(mListAdapter);
				updatePriceDetail();
				showInsurance();
				updateTotalPriceText();
			}
		}
		// Business booking against an apply order: getApplyOrderPassengers(null) appends the
		// passengers allowed by that apply order to the list.
		if (SmeCache.isBusiness() && mApplyNumber != null) {
			getApplyOrderPassengers(null);
		}

		// Private users get frequent passengers for the TRAIN type. refreshOptions turns them into
		// a checkbox grid, and the adapter is refreshed so the observer syncs the check marks.
		if (!SmeCache.isBusiness()) {
			FlightController
					.call(false,
							ClientService.SmeService.GET_PRE_PASSENGER,
							new ControllerListener<GetPassengerResponse>() {

								@Override
								public void succeed(GetPassengerResponse response) {

									if (response.data != null) {
										refreshOptions(response.data);
										mListAdapter.setData(mTrainPassengers);
										mListAdapter.notifyDataSetChanged();
										updatePriceDetail();
										showInsurance();
										updateTotalPriceText();
									}
								}

								@Override
								public void fail(int code, String message,
										GetPassengerResponse response) {
									dismissLoadingDialog();
								}

								@Override
								public void occurException(Exception exception) {
									dismissLoadingDialog();
								}
							}, new Object[] { "TRAIN" });
		}

	}

	/**
	 * Builds the quick-pick grid: the logged-in user first, then each returned passenger flagged
	 * flightPrivateDefault, then an add button. Invisible filler checkboxes follow; they have no
	 * tag, and the DataSetObserver checks them against the list without effect.
	 */
	private void refreshOptions(final List<Passenger> passengers) {
		// add self

		Passenger pp = new Passenger();
		pp.id = SmeCache.getLoginUser().id;
		pp.name = SmeCache.getLoginUser().name;
		pp.certificateType = SmeCache.getLoginUser().certificateType;
		pp.certificateCode = SmeCache.getLoginUser().certificateCode;
		pp.sourceType = "EMPLOYEE";
		pp.mobile = SmeCache.getLoginUser().mobile;

		// The logged-in user is always the first option, whatever the server returned.
		List<Passenger> passengList = new ArrayList<Passenger>();
		passengList.add(pp);
		for (Passenger p : passengers) {
			if (p.flightPrivateDefault) {
				passengList.add(p);
			}
		}
		int size = passengList.size();

		for (int i = 0; i < size; ++i) {
			final Passenger p = passengList.get(i);
			addOptionPassenger(p);
		}
		// The add button opens the passenger chooser with the current selection. The result comes
		// back as REQUEST_ADD_MULTIPLE_PASSENGERS and is appended in onActivityResult.
		View addView = LayoutInflater.from(this).inflate(
				R.layout.add_passenger, optionPassengerRoot, false);
		optionPassengerRoot.addView(addView);
		addView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<Passenger> passengers = new ArrayList<Passenger>();
				if (mTrainPassengers != null) {
					for (TrainPassenger trainPassenger : mTrainPassengers) {
						passengers.add(trainPassenger.getPassenger());
					}
				}

				Intent intent = new Intent(FillTrainOrderActivity.this,
						ChoosePassengerActivity.class);
				// The travel type passed to the chooser is the apply-order type when an OA code is
				// cached, otherwise the flight type.
				if (SmeCache.getOa_wipe_code() != null)
					intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
				else
					intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_FLIGHT);
				intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", passengers);
				startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);

			}
		});
		// Pads the grid with invisible cells. With 2 options, size/4 rounds up to 1, so the bound
		// is 4 and i runs only for 3: one filler cell, making 2 options + add button + 1 filler =
		// 4 cells.
		for (int i = size + 1; i < Math.ceil(size / 4f) * 4; ++i) {
			CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(
					R.layout.option_passenger_item, optionPassengerRoot, false);
			optionPassengerRoot.addView(checkBox);
			checkBox.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each checkbox keeps its own TrainPassenger in its tag. The click handler toggles that same
	 * object in mTrainPassengers, and the DataSetObserver later finds it again by the tag to set
	 * the check mark.
	 */
	private void addOptionPassenger(final Passenger p) {
		CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(
				R.layout.option_passenger_item, optionPassengerRoot, false);
		optionPassengerRoot.addView(checkBox);
		final TrainPassenger tp = new TrainPassenger(p);
		tp.setSeatType(mSelectSeatType);
		checkBox.setText(p.name);
		checkBox.setTag(tp);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle relies on mTrainPassengers.contains finding the same TrainPassenger
				// that was added from this checkbox.
				if (mTrainPassengers.contains(tp)) {
					mTrainPassengers.remove(tp);
				} else {
					mTrainPassengers.add(tp);
				}
				mListAdapter.setData(mTrainPassengers);
				mListAdapter.notifyDataSetChanged();
				updatePriceDetail();
				updateTotalPriceText();

			}
		});

	}

	/**
	 * Reads mode flags, date, stations, seat and schedule, and creates the list adapter. It runs
	 * before setContentView, so it must not touch views.
	 */
	private void initData() {
		mIsResign = getIntent().getBooleanExtra("extra_is_resign", false);
		mIsQiangpiao = getIntent()
				.getBooleanExtra("extra_is_qiangpiao", false);
		if (mIsResign) {
			mLeaveDate = (Calendar) getIntent().getSerializableExtra(
					"extra_resign_leave_date");
		} else {
			mLeaveDate = SmeCache.getTrainLeaveDate();
		}
		mOldResignTicket = SmeCache.getOldResignTicket();
		mFromStation = (Place) getIntent().getSerializableExtra("from_station");
		mToStation = (Place) getIntent().getSerializableExtra("to_station");
		mSelectSeatType = SmeCache.getSelectSeatType();
		mTrainTicket = SmeCache.getSelectTrainSheet();
		// A null seat or a non-numeric price lands here, and the ticket price falls back to 0.
		try {
			mTicketPrice = Double.valueOf(mSelectSeatType.getPrice());
		} catch (Exception e) {
			e.printStackTrace();
			mTicketPrice = 0;
		}
		mPriceDetail.setTicketPrice(mTicketPrice);

		mInsuranceTypes.clear();

		mListAdapter = new TrainPassengerListAdapter(this);
		// After every notifyDataSetChanged, re-checks each grid checkbox whose tagged passenger is
		// in mTrainPassengers. It uses optionPassengerRoot, which initView assigns.
		mListAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				for (int i = 0; i < optionPassengerRoot.getChildCount(); ++i) {
					View v = optionPassengerRoot.getChildAt(i);
					if (v instanceof CheckBox) {
						CheckBox cb = (CheckBox) v;
						TrainPassenger p = (TrainPassenger) cb.getTag();
						cb.setChecked(mTrainPassengers.contains(p));
					}
				}
			}
		});
		mPayChannelDialogListener = new PayChannelDialogListener();
		mAccountName = getIntent().getStringExtra("extra_account_name");
		mAccountPassword = getIntent().getStringExtra("extra_account_password");

	}

	/**
	 * Picks up an apply order chosen on ChooseApplyActivity. A non-empty cached code replaces the
	 * passenger list with the cached apply passengers. Both cache values are then cleared, so this
	 * happens once per choice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty code means a choice is waiting; its passengers replace the current list
		// rather than being added to it.
		if (!TextUtils.isEmpty(SmeCache.getOa_wipe_code2())) {
			mApplyNumber = SmeCache.getOa_wipe_code2();
			mApplyNumberEdit.setText(mApplyNumber);
			List<Passenger> passengers = SmeCache.getApplyPassengers();
			if (passengers != null) {
				mTrainPassengers.clear();
				for (Passenger passenger : passengers) {
					TrainPassenger trainPassenger = new TrainPassenger(
							passenger);
					trainPassenger.setSeatType(mSelectSeatType);
					mTrainPassengers.add(trainPassenger);
				}
			}
			mListAdapter.setData(mTrainPassengers);
			mPassengerListView.setAdapter(mListAdapter);
			updatePriceDetail();
			showInsurance();
			updateTotalPriceText();

			// Clearing both values stops a later onResume from applying the same choice again.
			SmeCache.setOa_wipe_code2(null);
			SmeCache.setApplyPassengers(null);
		}
		// With more than one passenger and an apply number, requests the apply passengers again
		// only to copy their tripPlanId onto matching passengers.
		if (mTrainPassengers.size() > 1 && mApplyNumber != null) {
			getApplyOrderPassengers(mApplyNumber);
		}

	}

	/**
	 * Reads the resign flag from the intent directly, so the title does not depend on initData
	 * having run first.
	 */
	@Override
	protected String getActionBarTitle() {
		mIsResign = getIntent().getBooleanExtra("extra_is_resign", false);
		return !mIsResign ? getString(R.string.Bartitle_complete_order)
				: "改签申请";
	}

	/**
	 * Saves only what initData would otherwise read from SmeCache. The passenger list, insurance
	 * and tags are rebuilt by requests after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(EXTRA_TRAIN_TICKET, mTrainTicket);
		outState.putSerializable("leave_date", mLeaveDate);
		outState.putSerializable("select_seat_type", mSelectSeatType);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Binds the schedule header, the price toggle, the passenger sections and the mode-specific
	 * controls. In resign mode it also fills the passengers from the old tickets. For grab orders
	 * it prepares the hidden deadline picker.
	 */
	private void initView() {
		TextView tv;
		GetLeftTicketResponse.TrainSchedule train = mTrainTicket;
		tv = (TextView) findViewById(R.id.train_number);
		if (train != null) {
			tv.setText(train.getNumber());

			GetLeftTicketResponse.Station tmpStation = null;
			ImageView iv = null;
			TextView tmpTxv = null;
			tmpStation = train.getFrom();
			if (tmpStation != null) {
				tv = (TextView) findViewById(R.id.from_time_text);
				tv.setText(tmpStation.getTime());
				tv = (TextView) findViewById(R.id.from_station_text);
				tv.setText(tmpStation.getName());
				iv = (ImageView) findViewById(R.id.from_station_image);
				if (!"1".equals(tmpStation.getFirst())) {
					iv.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
				} else {
					iv.setBackgroundResource(R.drawable.train_ticket_list_item_first_station_icon);
				}
				tv = (TextView) findViewById(R.id.from_date_text);
				tv.setText(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
			}

			tmpStation = train.getTo();
			if (tmpStation != null) {
				tmpTxv = (TextView) findViewById(R.id.to_time_text);
				tmpTxv.setText(tmpStation.getTime());
				tmpTxv = (TextView) findViewById(R.id.to_station_text);
				tmpTxv.setText(tmpStation.getName());
				iv = (ImageView) findViewById(R.id.to_station_image);
				if (!"1".equals(tmpStation.getLast())) {
					iv.setBackgroundResource(R.drawable.train_ticket_list_item_pass_station_icon);
				} else {
					iv.setBackgroundResource(R.drawable.train_ticket_list_item_last_station_icon);
				}
				tmpTxv = (TextView) findViewById(R.id.duration_text);
				tmpTxv.setText(com.jalvetix.smeclient.util.StringUtils.convertDurationDesc(StringUtils
						.trimToEmpty(train.getDuration())));
				tmpTxv = (TextView) findViewById(R.id.to_date_text);
				// Arrival date is the leave date plus the schedule's day offset. The leave date is
				// cloned first so mLeaveDate itself is not moved.
				int durationOfDay = train.getDurationOfDay();
				Calendar toCalendar = (Calendar) mLeaveDate.clone();
				toCalendar.add(Calendar.DATE, durationOfDay);
				tmpTxv.setText(DateFormatUtils.format(toCalendar, "yyyy-MM-dd"));
			}
		}
		if (mSelectSeatType != null) {
			tv = (TextView) findViewById(R.id.seat_type_text);
			tv.setText(mSelectSeatType.getName());
		}

		mPassengerListView = (NoScrollableListView) findViewById(R.id.train_passenger_list);
		mPassengerListView.setAdapter(mListAdapter);
		mPassengerTitleDividerLine = findViewById(R.id.passenger_title_diver_line);
		// Tapping the total collapses an open detail frame, or rebuilds it through
		// openPriceDetail, which also decides whether it opens.
		findViewById(R.id.totalPriceFrame).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (mPriceDetailFrame.getVisibility() == View.VISIBLE) {
							mPriceDetailFrame.setVisibility(View.GONE);
							mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
									getResources().getDrawable(
											R.drawable.price_detail_up), null);

						} else {
							openPriceDetail();

						}

					}
				});

		mTotalPriceText = (TextView) findViewById(R.id.total_price);
		mTagListView = (OrderTagListView) findViewById(R.id.tag_list);
		View view = findViewById(R.id.choose_passenger_layout);
		view.setOnClickListener(this);
		mPlaceOrderInsuranceParentLayout = (RelativeLayout) findViewById(R.id.place_order_insurance_parent_layout);
		mPlaceOrderInsuranceLayout = (LinearLayout) findViewById(R.id.place_order_insurance_layout);

		optionPassengerRoot = (GridLayout) findViewById(R.id.optional_passengers);
		// Resign hides tags, the passenger chooser and insurance, and fills the list from the old
		// tickets. The chooser is otherwise shown only to business users.
		if (mIsResign) {
			findViewById(R.id.tag_layout).setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
			initPassengerListView();
			updatePriceDetail();
			updateTotalPriceText();
		} else {
			view.setVisibility(SmeCache.isBusiness() ? View.VISIBLE
					: View.GONE);
		}
		Button btn = (Button) findViewById(R.id.train_place_order);
		if (mIsResign) {
			btn.setText("确认改签");
		} else if (mIsQiangpiao) {
			btn.setText("提交订单");
		}
		btn.setOnClickListener(this);

		mTagLayout = findViewById(R.id.tag_layout);
		if (!SmeCache.isBusiness()) {
			mTagLayout.setVisibility(View.GONE);
		}
		mPriceDetailFrame = (LinearLayout) findViewById(R.id.priceDetailFrame);
		mPriceDetailLabel = (TextView) findViewById(R.id.priceDetailLabel);

		if (mIsResign) {
			findViewById(R.id.purpose_layout).setVisibility(View.GONE);
		}

		mTravelPurposeEditText = (EditText) findViewById(R.id.purpose_edit);

		// Business bookings get an apply-number field, prefilled from the cached OA code, and a
		// button to pick an apply order.
		if (SmeCache.isBusiness() && !mIsResign) {
			findViewById(R.id.apply_number_layout).setVisibility(View.VISIBLE);
			mApplyNumberEdit = (EditText) findViewById(R.id.apply_number_edit);
			mApplyNumberEdit.setText(SmeCache.getOa_wipe_code());
			mApplyNumber = SmeCache.getOa_wipe_code();

			mApplyNumberEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Only a non-empty text updates mApplyNumber, so clearing the field keeps the
					// previous value.
					if (!TextUtils.isEmpty(s))
						mApplyNumber = s.toString();
				}
			});

			// The pick-apply button is hidden when an OA code is already cached.
			findView(R.id.train_choose_apply)
					.setVisibility(
							SmeCache.getOa_wipe_code() != null ? View.GONE
									: View.VISIBLE);

			findView(R.id.train_choose_apply).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(
									FillTrainOrderActivity.this,
									ChooseApplyActivity.class);
							ChooseApplyParam param = new ChooseApplyParam();
							param.setStartTime(DateFormatUtils.format(
									mLeaveDate, "yyyy-MM-dd"));
							param.setFromCity(mFromStation.getName());
							param.setToCity(mToStation.getName());
							param.setOrderType("TRAIN");
							param.setKeyWords(mApplyNumber);
							// The apply search uses the first passenger's id, or the logged-in
							// user when the list is empty.
							param.setEmployeeId(mTrainPassengers.size() > 0 ? mTrainPassengers
									.get(0).passenger.id : SmeCache
									.getLoginUser().id);

							ArrayList<Passenger> passengers = new ArrayList<Passenger>();
							for (TrainPassenger trainPassenger : mTrainPassengers) {
								passengers.add(trainPassenger.getPassenger());

							}
							// The current passengers go through SmeCache, not the intent, so
							// ChooseApplyActivity can read them.
							SmeCache.setApplyPassengers(passengers);
							intent.putExtra("CHOOSE_APPLY_PARAM_EXTRA", param);
							startActivity(intent);
						}
					});
		} else {
			findViewById(R.id.apply_number_layout).setVisibility(View.GONE);
		}

		// For grab orders, builds the deadline picker once and leaves it hidden; tapping
		// grab_time_parent shows it. A schedule time that fails HH:mm parsing is only logged.
		if (this.mIsQiangpiao) {
			findViewById(R.id.grab_time_parent).setVisibility(View.VISIBLE);
			findViewById(R.id.grab_time_parent).setOnClickListener(this);
			mGrabTimeView = ((TextView) findViewById(R.id.grab_time_txv));
			try {
				showWheelDialog();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else
			findViewById(R.id.grab_time_parent).setVisibility(View.GONE);
	}

	/**
	 * Converts each old ticket's passenger into a TrainPassenger without a seat type, then runs
	 * the usual refresh sequence. The divider line shows only when there is at least one
	 * passenger.
	 */
	private void initPassengerListView() {
		// 将mOldResignTicket转成TrainPassenger
		for (TrainOrderDetail.TrainPassenger passenger : mOldResignTicket) {
			Passenger pp = new Passenger();
			pp.id = passenger.getPassengerId();
			pp.name = passenger.getPassengerName();
			pp.certificateCode = passenger.getPassengerCertificateCode();
			pp.certificateType = passenger
					.getPassengerCertificateTypeName();
			pp.sourceType = passenger.getPassengerSourceType();
			pp.mobile = passenger.getPassengerMobile();
			TrainPassenger pa = new TrainPassenger(pp);
			mTrainPassengers.add(pa);
		}

		mListAdapter.setData(mTrainPassengers);
		if (!mTrainPassengers.isEmpty())
			mPassengerTitleDividerLine.setVisibility(View.VISIBLE);
		mPassengerListView.setAdapter(mListAdapter);
		updatePriceDetail();
		showInsurance();
		updateTotalPriceText();
	}

	/**
	 * 查询在申请单可用时间预定火车票可供选择人员
	 * */
	private void getApplyOrderPassengers(final String applyNumber) {
		// With a null argument it books from the cached OA code and appends the returned
		// passengers. With an apply number it only copies tripPlanId onto existing passengers
		// whose id matches. Failures only dismiss the loading dialog.
		FlightController
				.call(false,
						ClientService.SmeService.GET_APPLY_ORDER_PASSENGER,
						new ControllerListener<GetPassengerResponse>() {

							@Override
							public void succeed(GetPassengerResponse response) {

								if (response.data != null) {
									if (applyNumber == null) {

										for (Passenger p : response.data) {
											TrainPassenger tp = new TrainPassenger(
													p);
											tp.setSeatType(mSelectSeatType);
											mTrainPassengers.add(tp);
										}

										mListAdapter.setData(mTrainPassengers);
										mPassengerListView
												.setAdapter(mListAdapter);
										updatePriceDetail();
										showInsurance();
										updateTotalPriceText();
									} else {
										mApplyPassengers = response.data;
										if (mApplyPassengers != null) {
											for (TrainPassenger tranPass : mTrainPassengers) {
												for (Passenger applyPass : mApplyPassengers) {
													if (tranPass.passenger.id
															.equals(applyPass.id)) {
														tranPass.passenger.tripPlanId = applyPass.tripPlanId;
													}
												}
											}
										}
									}
								}
							}

							@Override
							public void fail(int code, String message,
									GetPassengerResponse response) {
								dismissLoadingDialog();
							}

							@Override
							public void occurException(Exception exception) {
								dismissLoadingDialog();
							}
						}, new Object[] {
								SmeCache.isBusiness(),
								applyNumber == null ? SmeCache.getOa_wipe_code()
										: applyNumber, SmeCache.getPlanId(),
								"TRAIN", SmeCache.getApplyStartDate(),
								SmeCache.getApplyEndDate() });

	}

	/**
	 * Makes the insurance manifest label underlined. A tap opens the first insurance type's
	 * description page, but only when a network is available and the list has a non-null first
	 * item.
	 */
	private void initInsuranceMaifestText() {
		TextView labelText = (TextView) findViewById(R.id.insurance_manifest_text);
		labelText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		labelText.getPaint().setAntiAlias(true);// 抗锯齿
		labelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isOpenNetwork()) {
					Toast.makeText(FillTrainOrderActivity.this,
							"网络未设置，请设置后再试", Toast.LENGTH_SHORT)
							.show();
				} else if (!mInsuranceTypes.isEmpty()
						&& mInsuranceTypes.get(0) != null) {
					Intent intent = new Intent(FillTrainOrderActivity.this,
							WebInfoActivity.class);

					intent.putExtra("EXPLAIN_URL",
							mInsuranceTypes.get(0).getDescUrl());
					intent.putExtra("WEBVIEW_TYPE", "保险说明");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * For a new order the total is totalPrice(true), plus the grab fee per passenger for private
	 * grab orders. A resign uses totalPrice(false).
	 */
	private void updateTotalPriceText() {
		if (mIsResign) {
			mTotalTicketPrice = mPriceDetail.totalPrice(false);
		} else {
			mTotalTicketPrice = mPriceDetail.totalPrice(true);
			// Example: a fee of 50 and 3 passengers add 150 to the total; business users never pay
			// it here.
			if (mIsQiangpiao && !SmeCache.isBusiness())
				mTotalTicketPrice += mQiangpiaoFee * mTrainPassengers.size();
		}
		mTotalPriceText.setText(getString(R.string.total_price_text,
				PriceDiscountFormat.getPrice(mTotalTicketPrice)));
	}

	/**
	 * Sends the business flag as "Y"/"N" and the login user id. GetServiceFeeListener continues
	 * the loading chain.
	 */
	private void requestGetServiceFee() {
		showLoadingDialog();
		if (mIsActive) {
			TrainController.call(false,
					TrainClientService.TrainServiceType.GET_SERVICE_FEE,
					new GetServiceFeeListener(), new Object[] {
							SmeCache.isBusiness() ? "Y" : "N",
							SmeCache.getLoginUser().id });
		}
	}

	/**
	 * Private users skip the rule check and go straight to seat selection. Business users send
	 * train type, seat, date, total price, passengers and all seats, and
	 * TravelRuleCheckingListener decides the next step.
	 */
	private void requestTravelRule() {
		if (!SmeCache.isBusiness()) {
			showSeatsDialog();
		} else {
			TravelRuleBookingParam param = new TravelRuleBookingParam();
			param.setType("TRAIN");
			// The train type is the first character of the train number only when it is a letter;
			// otherwise it is an empty string.
			if (com.jalvetix.smeclient.util.StringUtils.isLetter(mTrainTicket.getNumber().charAt(0))) {
				param.setTrainType(mTrainTicket.getNumber().substring(0, 1));
			} else {
				param.setTrainType("");
			}
			param.setSeatType(mSelectSeatType.getCode());
			param.setEmployeeId(Integer.parseInt(SmeCache.getLoginUser()
					.getId()));
			param.setOrderDate(mLeaveDate.getTimeInMillis());
			param.setBeginDate(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
			// Sends the last computed total. updateTotalPriceText must have run after the latest
			// passenger or insurance change for this to be current.
			param.setPrice(String.valueOf(mTotalTicketPrice));
			List<SimplePassenger> passengers = new ArrayList<SimplePassenger>();
			for (TrainPassenger eachPassenger : mTrainPassengers) {
				Passenger rawPassenger = eachPassenger.getPassenger();
				SimplePassenger sp = new SimplePassenger();
				sp.setPassengerId(rawPassenger.id);
				sp.setPassengerSourceType(rawPassenger.sourceType);
				sp.setCertificateType(rawPassenger.certificateType);
				sp.setCertificateCode(rawPassenger.certificateCode);
				passengers.add(sp);
			}
			param.setPassengers(passengers);
			param.setSeats(SmeCache.getSelectTrainSheet().getSeats());
			showLoadingDialog("正在验证差规，请稍候");
			FlightController.call(false,
					ClientService.SmeService.TRAVEL_RULE_CHECKING,
					new TravelRuleCheckingListener(), new Object[] { param });
		}
	}

	/**
	 * Replaces the default grab fee of 50 with the first returned price. On failure or an empty
	 * list the default stays.
	 */
	private void getQiaopiaoFee() {
		TrainController.call(false, TrainClientService.TrainServiceType.QIANGPIAO,
				new ControllerListener<QiangpiaoFeeRes>() {

					@Override
					public void succeed(QiangpiaoFeeRes response) {
						if (response.data != null && response.data.size() > 0) {
							FillTrainOrderActivity.this.mQiangpiaoFee = response.data.get(0).price;// 抢票费
						}
					}

					@Override
					public void fail(int code, String message,
							QiangpiaoFeeRes response) {

					}

					@Override
					public void occurException(Exception exception) {

					}

				}, new Object[] { "price" });
	}

	/**
	 * Fetches order tags only when the company config enables project choice. Otherwise it hides
	 * the tag section and ends the loading chain by dismissing the dialog.
	 */
	private void requestGetTags() {
		if (mIsActive
				&& SmeCache.getCompany() != null
				&& SmeCache.getCompany().getCompanyConfig()
						.isOpenOrderChooseProject()) {
			showLoadingDialog();
			FlightController.call(false,
					ClientService.SmeService.GET_ORDER_TAG_TYPE,
					new GetTagListListener(), new Object[] {});
		} else {
			mTagLayout.setVisibility(View.GONE);
			dismissLoadingDialog();
		}
	}

	// ------------Lisenter----------------

	private class TravelRuleCheckingListener
			implements
			ControllerListener<TravelRuleCheckingResponse> {
		/**
		 * A success stores the rule result and hands it to checkApproval, which chooses between
		 * block, seat selection and approval.
		 */
		@Override
		public void succeed(TravelRuleCheckingResponse response) {
			dismissLoadingDialog();
			mTravelRuleCheckingData = response.getData();
			checkApproval();
		}

		@Override
		public void fail(int code, String message,
				TravelRuleCheckingResponse response) {
			dismissLoadingDialog();
			// On failure, a rule object carrying only the message is stored and the message is
			// shown; checkApproval is not called, so the flow stops here.
			mTravelRuleCheckingData = new TravelRuleCheckingResponse.TravelRuleData();
			mTravelRuleCheckingData.setMessage(message);
			if (mIsActive) {
				DialogUtils.showAlertDialog(FillTrainOrderActivity.this, "",
						message, null, null).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(FillTrainOrderActivity.this,
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
		}
	}

	private class GetTagListListener implements
			ControllerListener<GetOrderTagResponse> {

		/**
		 * Keeps only tags that have selectable values and are not named "部门". The section is shown
		 * only when at least one is kept. The dismiss inside the active check ends the loading
		 * chain.
		 */
		@Override
		public void succeed(GetOrderTagResponse response) {
			if (mIsActive) {
				mOrderTags.clear();
				List<OrderTag> orderTags = response.getData();
				if (orderTags != null && !orderTags.isEmpty()) {
					for (OrderTag orderTag : orderTags) {
						if (orderTag.getSelectableValues() != null
								&& !orderTag.getSelectableValues().isEmpty()) {
							if (!orderTag.getName().equals("部门")) {
								mOrderTags.add(orderTag);
							}
						}
					}

					if (mOrderTags.isEmpty()) {
						mTagLayout.setVisibility(View.GONE);
					} else {
						mTagLayout.setVisibility(View.VISIBLE);
						mTagListView.setData(mOrderTags);
					}
				} else {
					mTagLayout.setVisibility(View.GONE);
				}

				dismissLoadingDialog();
			}
		}

		@Override
		public void fail(int code, String message, GetOrderTagResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
		}
	}

	/**
	 * Sends the param built by constructBookParam; SubmitOrderListener handles payment or
	 * navigation.
	 */
	private void purchaseOrder() {
		showLoadingDialog("正在提交订单，请稍候");
		TrainController.call(false,
				TrainClientService.TrainServiceType.SUBMIT_ORDER,
				new SubmitOrderListener(), new Object[] { mPurchaseOrderParam });
	}

	/**
	 * Completes the param (which already holds the password) with the old order code, the latest
	 * ticket code of each old passenger and the new train, date, stations and seat. The two
	 * reasons are added only when non-empty.
	 */
	private void resignOrder(final ResignTicketParam param) {
		showLoadingDialog("正在改签");
		param.setOrderCode(SmeCache.getResignOrderCode());
		List<String> ticketsCodes = new ArrayList<String>(0);
		for (TrainOrderDetail.TrainPassenger passenger : mOldResignTicket) {
			String ticketCode = Util.getRecentTicket(passenger).getTicketCode();
			ticketsCodes.add(ticketCode);
		}
		param.setTicketCodes(ticketsCodes);
		param.setNewTrainNumber(mTrainTicket.getNumber());
		param.setNewDate(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
		param.setFromStationName(mFromStation.getName());
		param.setToStationName(mToStation.getName());
		param.setNewSeatGrade(mSelectSeatType.getCode());
		param.setNewSeatGradeName(mSelectSeatType.getName());

		if (!TextUtils.isEmpty(mApprovalReason)) {
			param.setRequestReason(mApprovalReason);
		}
		if (!TextUtils.isEmpty(mChangeReason)) {
			param.setChangeReason(mChangeReason);
		}
		TrainController.call(false,
				TrainClientService.TrainServiceType.RESIGN_TICKET,
				new ResignTicketListener(), new Object[] { param });
	}

	/**
	 * Checks, in order and stopping at the first failure: passengers present, each with a seat
	 * type, a grab deadline chosen for grab orders, and every loaded order tag selected.
	 */
	private boolean checkSubmitFieldValid() {
		boolean valid = false;

		if (SmeCache.isBusiness()
				&& !mIsResign
				&& mApplyNumber != null && mApplyNumber.equals("")) {
		}
		if (mTrainPassengers.isEmpty()) {
			Toast.makeText(this, R.string.message_add_passenger,
					Toast.LENGTH_SHORT).show();
		} else if (!mTrainPassengers.isEmpty()) {
			for (TrainPassenger tp : mTrainPassengers) {
				if (tp.getSeatType() == null) {
					showToast(getString(R.string.message_select_seat_type, tp
							.getPassenger().name));
					return valid;
				}
			}
			// A deadline text of exactly three characters is treated as not yet chosen; a
			// confirmed choice from the picker is longer.
			if (mIsQiangpiao && mGrabTimeView.getText().toString().length() == 3) {
				Toast.makeText(this, "请选择抢票截止时间", Toast.LENGTH_LONG).show();
			} else {
				// Tags are only in mOrderTags when requestGetTags loaded them, so private users
				// skip this check.
				if (!mOrderTags.isEmpty()) {
					for (OrderTag orderTag : mOrderTags) {
						if (!mTagListView.isSelected(orderTag)) {
							showToast(getString(R.string.message_select_tag,
									orderTag.getName()));
							return valid;
						}
					}
				}
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * Dispatches the chooser, submit and deadline picker controls. The picker buttons were wired
	 * to this listener in showWheelDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_passenger_layout:
			Intent intent = new Intent(FillTrainOrderActivity.this,
					ChoosePassengerActivity.class);

			ArrayList<Passenger> passengers = new ArrayList<Passenger>();
			for (TrainPassenger trainPassenger : mTrainPassengers) {
				passengers.add(trainPassenger.getPassenger());

			}
			// Same travel-type choice as the grid's add button, except that the fallback here is
			// the train type.
			if (SmeCache.getOa_wipe_code() != null)
				intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_APPLY_ORDER);
			else
				intent.putExtra("EXTRA_TRAVEL_TYPE", Constant.TRAVEL_TYPE_TRAIN);
			intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", passengers);
			startActivityForResult(intent, REQUEST_ADD_MULTIPLE_PASSENGERS);
			break;
		case R.id.train_place_order:
			// A resign starts with the fee query; a new order first passes the field checks and
			// then the travel rule.
			if (mIsResign) {
				checkResignFee();
			} else {
				if (checkSubmitFieldValid()) {
					requestTravelRule();
				}
			}
			break;
		case R.id.grab_time_parent:
			mWheelDialogLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.grab_time_cancel:
			mWheelDialogLayout.setVisibility(View.GONE);
			break;
		case R.id.grab_time_confirm:
			mWheelDialogLayout.setVisibility(View.GONE);
			// Joins the chosen day and slot with a space, giving "MM月dd日 周X HH:mm", which
			// constructBookParam slices by position.
			String date = (String) mWheelViewDate.getSelectionItem();
			String time = (String) mWheelViewHour.getSelectionItem();
			mGrabTimeView.setText(date + " " + time);
			break;
		default:
			break;
		}
	}

	/**
	 * The same outcome handling as SubmitOrderListener, but for a resign: pay if the server
	 * requires it, otherwise confirm and go to the train order list.
	 */
	private class ResignTicketListener implements
			ControllerListener<SubmitOrderResponse> {

		@Override
		public void succeed(SubmitOrderResponse response) {
			dismissLoadingDialog();
			SubmitOrderResponse.Wrapper data = response.getData();
			// needPay comes from the inner data object. A null wrapper counts as no payment and
			// leads to the order list.
			if (data != null && data.getData().needPay()) {
				mOrderId = data.getData().getOrderId();
				PlaceOrder.payOrder(FillTrainOrderActivity.this, mOrderId,
						"SME_TRAIN_ORDER");
			} else {
				showToast("改签申请已提交");
				Intent orderListIntent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				orderListIntent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
				// CLEAR_TOP brings an existing order list back and closes the screens above it,
				// this one included, instead of stacking a new copy.
				orderListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(orderListIntent);
			}
		}

		@Override
		public void fail(int code, String message,
				SubmitOrderResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				// handleTrainExpire (in BaseActivity) gets the first chance at the error code; the
				// message is shown only when it returns false.
				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Turns the pay-info token into a payment call through aliPay. Its failure path does not
	 * dismiss the loading dialog.
	 */
	private class AlipayController implements
			ControllerListener<PayInfoResponse> {

		@Override
		public void succeed(PayInfoResponse response) {

			dismissLoadingDialog();
			aliPay(FillTrainOrderActivity.this, response.getData());
		}

		@Override
		public void fail(int code, String message, PayInfoResponse response) {
			if (mIsActive) {
				Logger.w("fail() -- code is " + code);
				Logger.w("fail() -- message is " + message);
				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}
			Logger.e("exception is " + exception);
		}
	}

	/**
	 * Starts the card-payment SDK activity with the token. Its result comes back in
	 * onActivityResult as the pay_result extra.
	 */
	private class UmpController implements
			ControllerListener<PayInfoResponse> {

		@Override
		public void succeed(PayInfoResponse response) {

			dismissLoadingDialog();
			String mode = "00";// 银联正式环境
			UPPayAssistEx.startPayByJAR(FillTrainOrderActivity.this,
					PayActivity.class, null, null, response.getData(), mode);

		}

		@Override
		public void fail(int code, String message, PayInfoResponse response) {
			if (mIsActive) {
				dismissLoadingDialog();
				Logger.w("fail() -- code is " + code);
				Logger.w("fail() -- message is " + message);
				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}
			Logger.e("exception is " + exception);
		}
	}

	/**
	 * A success either starts payment for the new order id or confirms and goes to the train order
	 * list. The order id is stored first so confirmPaymentResult can use it after payment.
	 */
	private class SubmitOrderListener implements
			ControllerListener<SubmitOrderResponse> {

		@Override
		public void succeed(SubmitOrderResponse response) {
			dismissLoadingDialog();
			SubmitOrderResponse.Wrapper data = response.getData();
			if (data != null && data.getData().needPay()) {
				mOrderId = data.getData().getOrderId();
				PlaceOrder.payOrder(FillTrainOrderActivity.this, mOrderId,
						"SME_TRAIN_ORDER");
			} else {
				Toast.makeText(getApplicationContext(), "订单提交成功",
						Toast.LENGTH_SHORT).show();
				Intent orderListIntent = new Intent(FillTrainOrderActivity.this,
						OrderListActivity.class);
				orderListIntent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
				orderListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(orderListIntent);
			}
		}

		@Override
		public void fail(int code, String message,
				SubmitOrderResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Logger.w("fail() -- code is " + code);
				Logger.w("fail() -- message is " + message);
				boolean isExpire = handleTrainExpire(code);
				if (!isExpire) {
					Toast.makeText(FillTrainOrderActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_place_order_failed, Toast.LENGTH_SHORT)
						.show();
			}
			Logger.e("exception is " + exception);
		}
	}

	/**
	 * Binds passenger rows from the shared list. In new-booking mode every row has a delete action
	 * that edits mTrainPassengers directly.
	 */
	private class TrainPassengerListAdapter extends
			BaseListAdapter<TrainPassenger> {

		private TrainPassengerListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View itemLayout = convertView;
			// Rows are reused. The ViewHolder cached in the row tag avoids repeated findViewById
			// calls.
			if (itemLayout == null) {
				LayoutInflater self = FillTrainOrderActivity.this.getLayoutInflater();
				itemLayout = self.inflate(R.layout.train_passenger_list_item,
						null);
			}
			ViewHolder viewHolder = (ViewHolder) itemLayout.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.mPassengerNameText = (TextView) itemLayout
						.findViewById(R.id.passenger_name_text);
				viewHolder.mIdTypeNameText = (TextView) itemLayout
						.findViewById(R.id.passenger_id_type_name);
				viewHolder.mIdNoText = (TextView) itemLayout
						.findViewById(R.id.passenger_id_no);
				viewHolder.mDeleteText = itemLayout
						.findViewById(R.id.delete_text);
				itemLayout.setTag(viewHolder);
			}
			TrainPassenger passenger = (TrainPassenger) getItem(position);
			viewHolder.mPassengerNameText.setText(passenger.getPassenger().name);
			viewHolder.mIdTypeNameText.setText(passenger.getPassenger().certificateType);
			// Both the localized label and the enum form of each certificate type map to the
			// localized label. ID cards and other documents use different masking helpers.
			if ("身份证".equals(passenger.getPassenger().certificateType) ||
					"IDENTITY_CARD".equals(passenger.getPassenger().certificateType)){
				viewHolder.mIdTypeNameText.setText("身份证");
				viewHolder.mIdNoText.setText(Util
						.privacyProctectIdNo(passenger.getPassenger().certificateCode));
			}else if ("护照".equals(passenger.getPassenger().certificateType) ||
					"PASSPORT".equals(passenger.getPassenger().certificateType)){
				viewHolder.mIdTypeNameText.setText("护照");
				viewHolder.mIdNoText.setText(Util
						.privacyProctectOtherCode(passenger.getPassenger().certificateCode));
			}else if ("其他".equals(passenger.getPassenger().certificateType) ||
					"OTHERS".equals(passenger.getPassenger().certificateType)){
				viewHolder.mIdTypeNameText.setText("其他");
				viewHolder.mIdNoText.setText(Util
						.privacyProctectOtherCode(passenger.getPassenger().certificateCode));
			}
			// Resign rows have no delete, because the passengers must match the old tickets.
			if (!mIsResign) {
				viewHolder.mDeleteText.setVisibility(View.VISIBLE);
				viewHolder.mDeleteText
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes by the row's position, then rebinds the adapter and
								// re-runs the refresh sequence, so counts, insurance text and
								// total follow the new list.
								mTrainPassengers.remove(position);
								TrainPassengerListAdapter.this.setData(mTrainPassengers);
								mPassengerListView.setAdapter(mListAdapter);
								updatePriceDetail();
								showInsurance();
								updateTotalPriceText();
							}
						});
			} else {
				viewHolder.mDeleteText.setVisibility(View.GONE);
			}
			return itemLayout;
		}

		private class ViewHolder {
			private TextView mPassengerNameText;
			private TextView mIdTypeNameText;
			private TextView mIdNoText;
			private View mDeleteText;
		}
	}

	/**
	 * Index 0 requests pay info for the first channel and index 1 for the second, each with a
	 * fixed channel code and mOrderId. Other indexes are ignored.
	 */
	private class PayChannelDialogListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				dialog.dismiss();
				showLoadingDialog();
				TrainController.call(false,
						TrainClientService.TrainServiceType.GET_PAY_INFO,
						new AlipayController(), new Object[] { "212", mOrderId });
			} else if (which == 1) {
				dialog.dismiss();
				showLoadingDialog();
				TrainController.call(false,
						TrainClientService.TrainServiceType.GET_PAY_INFO, new UmpController(),
						new Object[] { "222", mOrderId });
			}
		}
	}

	/**
	 * Every outcome (success, failure, exception) leads to the order list: a resign goes back
	 * through the hybrid router, and a new order opens the train order list.
	 */
	private class ConfirmPaymentResultController implements
			ControllerListener<Response> {

		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			// 到orderList
			if (mIsResign) {
				new HybridRouterController(FillTrainOrderActivity.this)
						.handleBack("order_list");
			} else {
				HybridCache.put("order_list_type", "train");
				String params = HybridRouteParamBuilder
						.buildOrderList("train");
				new HybridRouterController(FillTrainOrderActivity.this)
						.handleGotoForNative("order_list", params);
			}
		}

		@Override
		public void fail(int code, String message, Response response) {
			dismissLoadingDialog();
			if (mIsResign) {
				new HybridRouterController(FillTrainOrderActivity.this)
						.handleBack("order_list");
			} else {
				HybridCache.put("order_list_type", "train");
				String params = HybridRouteParamBuilder
						.buildOrderList("train");
				new HybridRouterController(FillTrainOrderActivity.this)
						.handleGotoForNative("order_list", params);
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsResign) {
				new HybridRouterController(FillTrainOrderActivity.this)
						.handleBack("order_list");
			} else {
				HybridCache.put("order_list_type", "train");
				String params = HybridRouteParamBuilder
						.buildOrderList("train");
				new HybridRouterController(FillTrainOrderActivity.this)
						.handleGotoForNative("order_list", params);
			}
		}

	}

	/**
	 * A pay_result extra is handled first, for any request code; only "success" goes on to
	 * confirmPaymentResult. Without it, RESULT_OK results are routed by request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// "fail" and "cancel" only show a toast; any other value does nothing.
			String str = data.getStringExtra("pay_result");
			if (str != null) {
				boolean isPaySuccess = false;
				if (str.equalsIgnoreCase("success")) {
					isPaySuccess = true;
				} else if (str.equalsIgnoreCase("fail")) {
					str = "支付失败！";
					Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				} else if (str.equalsIgnoreCase("cancel")) {
					str = "用户取消了支付";
					Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
				}

				if (isPaySuccess) {
					confirmPaymentResult();
				}
			} else if (resultCode == Activity.RESULT_OK) {
				if (requestCode == REQUEST_ADD_SINGLE_PASSENGER) {
					mPassengerTitleDividerLine.setVisibility(View.VISIBLE);
					final Passenger passenger = (Passenger) data
							.getSerializableExtra("added_passenger");
					TrainPassenger trainPassenger = new TrainPassenger(
							passenger);
					mTrainPassengers.add(trainPassenger);
					mListAdapter.setData(mTrainPassengers);
					mPassengerListView.setAdapter(mListAdapter);
					updatePriceDetail();
					showInsurance();
					updateTotalPriceText();
				} else if (requestCode == REQUEST_ADD_MULTIPLE_PASSENGERS) {
					mPassengerTitleDividerLine.setVisibility(View.VISIBLE);
					final List<Passenger> passengers = (List<Passenger>) data
							.getSerializableExtra("EXTRA_SELECTED_PASSENGER");
					if (passengers != null) {
						for (Passenger p : passengers) {
							TrainPassenger tp = new TrainPassenger(p);
							tp.setSeatType(mSelectSeatType);
							mTrainPassengers.add(tp);
						}
					}
					mListAdapter.setData(mTrainPassengers);
					mPassengerListView.setAdapter(mListAdapter);
					updatePriceDetail();
					showInsurance();
					updateTotalPriceText();
				} else if (requestCode == REQUEST_ASK_FOR_ARRROVAL) {
					mApprovalReason = data.getStringExtra("EXTRA_ARRROVAL_REASON");
					showSeatsDialog();
				} else if (requestCode == REQUEST_RESIGN_REASON) {
					mChangeReason = data.getStringExtra("resign_reason");
					requestTravelRule();
				}
			}
		}
	}

	/**
	 * Confirms payment for mOrderId, which the submit or resign listener set before payment
	 * started.
	 */
	private void confirmPaymentResult() {
		showLoadingDialog();
		TrainController.call(false,
				TrainClientService.TrainServiceType.CONFIRM_PAYMENT,
				new ConfirmPaymentResultController(), new Object[] { mOrderId });
	}

	/**
	 * 判断网络是否连接
	 */
	public boolean isOpenNetwork() {
		// Returns false when there is no active network, so callers can warn instead of opening a
		// web page.
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}

	/**
	 * Stores the categories and redraws. Business new bookings go on to the tag request, which
	 * ends the loading chain; other cases end it here.
	 */
	private class GetInsuranceListener implements
			ControllerListener<FlightInsuranceResponse> {

		@Override
		public void succeed(FlightInsuranceResponse response) {
			Logger.e("GetInsuranceListener.succeed() -- start");
			mInsruanceCategories = response.getData();
			updatePriceDetail();
			showInsurance();
			updateTotalPriceText();
			if (!mIsResign && SmeCache.isBusiness()) {
				requestGetTags();
			} else {
				dismissLoadingDialog();
			}
		}

		@Override
		public void fail(int code, String message,
				FlightInsuranceResponse response) {
			dismissLoadingDialog();
			// Without an insurance catalog the submit button is disabled, so the order cannot be
			// placed from this screen.
			findViewById(R.id.train_place_order).setEnabled(false);
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			findViewById(R.id.train_place_order).setEnabled(false);
			Toast.makeText(FillTrainOrderActivity.this,
					R.string.message_request_failed, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Stores the service fee, then continues the chain. New bookings load insurance products
	 * unless a business user's insurance method forbids buying; a resign stops here.
	 */
	private class GetServiceFeeListener implements
			ControllerListener<GetServiceResponse> {

		@Override
		public void succeed(GetServiceResponse response) {
			mServiceFee = response.data;
			if (mServiceFee != null) {
				mPriceDetail.setServiceFee(mServiceFee.getPrice());
				updatePriceDetail();
				updateTotalPriceText();
			}
			if (!mIsResign) {
				showLoadingDialog();
				GetFlightInsuranceProductsParam param = new GetFlightInsuranceProductsParam();
				if (SmeCache.isBusiness()) {
					param.setBusiness(true);
				} else {
					param.setBusiness(false);
				}
				if (SmeCache.isBusiness()) {
					// INSURANCE_MUST_NOT_BUY skips the product request. showInsurance then hides
					// the section because the categories are still null, and the tag request
					// follows.
					if (SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_MUST_NOT_BUY) {
						FlightController.call(false,
								ClientService.SmeService.GET_FLIGHT_INSURANCE_PRODUCTS,
								new GetInsuranceListener(),
								new Object[] { "train", param });
					} else {
						showInsurance();
						requestGetTags();
					}
				} else {
					FlightController.call(false,
							ClientService.SmeService.GET_FLIGHT_INSURANCE_PRODUCTS,
							new GetInsuranceListener(), new Object[] { "train",
									param });
				}
			} else {
				// A resign needs neither insurance nor tags, so the loading dialog is dismissed
				// here.
				dismissLoadingDialog();
				updatePriceDetail();
				updateTotalPriceText();
			}
		}

		@Override
		public void fail(int code, String message, GetServiceResponse response) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			if (mIsActive) {
				Toast.makeText(FillTrainOrderActivity.this,
						R.string.message_request_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Rebuilds one row each for ticket price, service fee, each selected insurance product and the
	 * grab fee, but only when the total computed here is positive.
	 */
	private void openPriceDetail() {
		mPriceDetailFrame.removeAllViews();
		double totalPrice = mIsResign ? mPriceDetail.totalPrice(false)
				: mPriceDetail.totalPrice(true);
		// Rows need a positive total. The ticket and service rows also need their own amount above
		// zero, and each row shows the passenger count.
		if (totalPrice > 0) {
			if (mPriceDetail.getTicketPrice() > 0
					&& mPriceDetail.getTotalCount() > 0) {
				View itemView = getLayoutInflater().inflate(
						R.layout.price_detail_item, null);
				TextView ticketTypeLabel = (TextView) itemView
						.findViewById(R.id.ticket_type);
				TextView ticketPriceLabel = (TextView) itemView
						.findViewById(R.id.ticket_price);
				TextView ticketCountLabel = (TextView) itemView
						.findViewById(R.id.ticket_count);
				ticketTypeLabel.setText("票价");
				ticketPriceLabel.setText(getString(
						R.string.total_price_text,
						PriceDiscountFormat.getPrice(mPriceDetail
								.getTicketPrice())));
				ticketCountLabel.setText(getString(R.string.count_text,
						mPriceDetail.getTotalCount()));
				mPriceDetailFrame.addView(itemView);
			}

			if (mPriceDetail.getServiceFee() > 0) {
				View itemView = getLayoutInflater().inflate(
						R.layout.price_detail_item, null);
				TextView ticketTypeLabel = (TextView) itemView
						.findViewById(R.id.ticket_type);
				TextView ticketPriceLabel = (TextView) itemView
						.findViewById(R.id.ticket_price);
				TextView ticketCountLabel = (TextView) itemView
						.findViewById(R.id.ticket_count);
				ticketTypeLabel.setText(R.string.technical_service_fee);
				ticketPriceLabel.setText(getString(R.string.total_price_text,
						PriceDiscountFormat.getPrice(mPriceDetail
								.getServiceFee())));
				ticketCountLabel.setText(getString(R.string.count_text,
						mPriceDetail.getTotalCount()));
				mPriceDetailFrame.addView(itemView);
			}
			if (mPriceDetail.getSelectedInsruanceProducts() != null
					&& mPriceDetail.getSelectedInsruanceProducts().size() > 0) {
				for (Map.Entry<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> entry : mPriceDetail
						.getSelectedInsruanceProducts().entrySet()) {
					String name = entry.getKey();
					String price = Double.toString(entry.getValue().price);
					View itemView = getLayoutInflater().inflate(
							R.layout.price_detail_item, null);
					TextView ticketTypeLabel = (TextView) itemView
							.findViewById(R.id.ticket_type);
					TextView ticketPriceLabel = (TextView) itemView
							.findViewById(R.id.ticket_price);
					TextView ticketCountLabel = (TextView) itemView
							.findViewById(R.id.ticket_count);
					ticketTypeLabel.setText(name);
					ticketPriceLabel.setText(getString(R.string.total_price_text,
							PriceDiscountFormat.getPrice(Double
									.parseDouble(price))));
					FlightInsuranceResponse.InsruanceCategory.InsuranceProduct product = entry.getValue();
					// Gifted products (buyMethod PRESENT) get the "(赠送)" suffix on the count.
					if (product.buyMethod != null
							&& product.buyMethod.equals("PRESENT")) {
						ticketCountLabel.setText(getString(R.string.count_text,
								mPriceDetail.getInsuranceCount()) + "(赠送)");
					} else {
						ticketCountLabel.setText(getString(R.string.count_text,
								mPriceDetail.getInsuranceCount()));
					}
					mPriceDetailFrame.addView(itemView);
				}
			}
			// The grab fee row mirrors updateTotalPriceText: it appears only for private grab
			// orders.
			if (mIsQiangpiao && !SmeCache.isBusiness()) {
				View itemView = getLayoutInflater().inflate(
						R.layout.price_detail_item, null);
				TextView ticketTypeLabel = (TextView) itemView
						.findViewById(R.id.ticket_type);
				TextView ticketPriceLabel = (TextView) itemView
						.findViewById(R.id.ticket_price);
				TextView ticketCountLabel = (TextView) itemView
						.findViewById(R.id.ticket_count);
				ticketTypeLabel.setText("抢票费");
				ticketPriceLabel.setText(getString(R.string.total_price_text,
						PriceDiscountFormat.getPrice(mQiangpiaoFee)));
				ticketCountLabel.setText(getString(R.string.count_text,
						mPriceDetail.getTotalCount()));
				mPriceDetailFrame.addView(itemView);
			}
		}
		// Opening depends on mTotalTicketPrice from the last updateTotalPriceText, not on the
		// local total above; the arrow icon follows the same test.
		mPriceDetailFrame.setVisibility(mTotalTicketPrice > 0 ? View.VISIBLE
				: View.GONE);
		mPriceDetailLabel.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(
						mTotalTicketPrice > 0 ? R.drawable.price_detail_down
								: R.drawable.price_detail_up), null);
	}

	/**
	 * 计算数量部分
	 */
	private void updatePriceDetail() {
		// Resets and re-counts from the adapter's data, so setData must come before this call for
		// the count to reflect the latest list.
		mPriceDetail.clearCount();
		List<TrainPassenger> passengerList = mListAdapter.getData();
		if (passengerList != null && !passengerList.isEmpty()) {
			for (TrainPassenger p : passengerList) {
				mPriceDetail.plusCount();
			}
		}
	}

	/**
	 * Rebuilds one row per category, choosing the displayed product in this order: the user's
	 * earlier choice, else the first product that is gifted or required, else the cheapest. A
	 * category the user set to no purchase shows no product. The chosen products are written back
	 * to mSelectedInsruanceProducts and to the price detail.
	 */
	private void showInsurance() {
		if (mInsruanceCategories == null || mInsruanceCategories.length == 0) {
			mPlaceOrderInsuranceParentLayout.setVisibility(View.GONE);
		} else {
			mPlaceOrderInsuranceParentLayout.setVisibility(View.VISIBLE);
			mPlaceOrderInsuranceLayout.removeAllViews();

			LayoutInflater inflater = LayoutInflater
					.from(FillTrainOrderActivity.this);
			// The price detail's selection is cleared first, so a category that shows no product
			// is not counted.
			mPriceDetail.setSelectedInsruanceProducts(null);
			Map<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> selectedInsruanceProducts = new LinkedHashMap<String, FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>(
					0);
			for (FlightInsuranceResponse.InsruanceCategory mInsruanceCategory : mInsruanceCategories) {
				final String categoryCode = mInsruanceCategory.code;
				final String categoryName = mInsruanceCategory.name;
				View parent = inflater.inflate(R.layout.flight_insurance_type_item, null);
				((TextView) parent.findViewById(R.id.insurance_title))
						.setText(categoryName);
				FlightInsuranceResponse.InsruanceCategory.InsuranceProduct helpProduct = null;
				List<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct> products = new ArrayList<FlightInsuranceResponse.InsruanceCategory.InsuranceProduct>(
						0);
				final FlightInsuranceResponse.InsruanceCategory.InsuranceProduct[] insuranceProducts = mInsruanceCategory.insuranceProducts;
				// Categories without products are skipped and their inflated row is never added.
				if (insuranceProducts.length == 0) {
					continue;
				}

				boolean isNotSelectInsuranceProduct = false;
				// A null entry for this category means the user chose no purchase. Otherwise the
				// product whose code equals the part before '#' becomes the choice.
				if (mSelectedInsruanceProducts != null) {
					for (Map.Entry<String, String> entry : mSelectedInsruanceProducts
							.entrySet()) {
						String selectedCode = entry.getKey();
						String productInfo = entry.getValue();
						if (selectedCode.equals(categoryCode)) {
							if (productInfo == null) {
								isNotSelectInsuranceProduct = true;
								break;
							} else {
								for (FlightInsuranceResponse.InsruanceCategory.InsuranceProduct insuranceProduct : insuranceProducts) {
									if (productInfo.split("#")[0]
											.equals(insuranceProduct.code)) {
										helpProduct = insuranceProduct;
									}
								}
							}
						}
					}
				}

				// The scan stops at the first PRESENT or NEED product, so the list holds only the
				// products up to that point.
				if (!isNotSelectInsuranceProduct && helpProduct == null) {
					for (FlightInsuranceResponse.InsruanceCategory.InsuranceProduct insuranceProduct : insuranceProducts) {
						products.add(insuranceProduct);
						if (insuranceProduct.buyMethod != null && (insuranceProduct.buyMethod
								.equals("PRESENT") || insuranceProduct.buyMethod
								.equals("NEED"))) {
							helpProduct = insuranceProduct;
							break;
						}
					}
				}
				// Example: no gifted or required product and prices 30, 20, 40 sort to 20, 30, 40,
				// so the 20 product is chosen.
				if (!isNotSelectInsuranceProduct && helpProduct == null) {
					Collections.sort(products, priorityComparator);
					helpProduct = products.get(0);
				}
				final FlightInsuranceResponse.InsruanceCategory.InsuranceProduct insuranceProduct = helpProduct;

				final TextView insuranceDescLinkTextView = (TextView) parent
						.findViewById(R.id.insurance_des_link);
				final TextView insurancePriceTextView = (TextView) parent
						.findViewById(R.id.insurance_price);
				if (insuranceProduct != null) {
					insuranceDescLinkTextView.setVisibility(View.VISIBLE);
					final String descUrl = insuranceProduct.descUrl;
					final String productCode = insuranceProduct.code;
					insuranceDescLinkTextView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											FillTrainOrderActivity.this,
											WebInfoActivity.class);
									if (SmeCache.isCivilServants()) {
										intent.putExtra(
												"EXPLAIN_URL",
												"http://www.travel-portal.example/doc/insurance/purchase/purchase.html");
									} else {
										intent.putExtra(
												"EXPLAIN_URL",
												"http://www.travel-portal.example"
														+ descUrl
																.replaceAll(
																		"\\{categoryCode\\}",
																		categoryCode)

																.replaceAll(
																		"\\{productCode\\}",
																		productCode));
									}
									intent.putExtra(
											"WEBVIEW_TYPE",
											"保险说明");
									startActivity(intent);
								}
							});

					insurancePriceTextView.setVisibility(View.VISIBLE);
					String insurancePrice;

					if (mPriceDetail.getTotalCount() > 0) {
						insurancePrice = "￥"
								+ PriceDiscountFormat.getPrice(insuranceProduct.price)
								+ "/份 x" + mPriceDetail.getTotalCount();
					} else {
						insurancePrice = "￥"
								+ PriceDiscountFormat.getPrice(insuranceProduct.price)
								+ "/份";
					}
					if (insuranceProduct.buyMethod != null
							&& insuranceProduct.buyMethod.equals("PRESENT")) {
						insurancePrice += "(赠送)";
					}
					insurancePriceTextView.setText(insurancePrice);

					// The choice is stored back, so a later rebuild keeps the same product.
					// constructBookParam reads the id after '#'.
					mSelectedInsruanceProducts.put(categoryCode,
							insuranceProduct.code + "#" + insuranceProduct.id);
					// Keyed by category name in category order, which openPriceDetail uses as row
					// labels.
					selectedInsruanceProducts.put(categoryName, insuranceProduct);
				}
				ImageView toSelectImg = (ImageView) parent
						.findViewById(R.id.to_select_img);
				// The chooser is enabled for private users with any product, or for business users
				// when the first product's buyMethod is UNDETERMINED.
				if ((!SmeCache.isBusiness() && mInsruanceCategory.insuranceProducts.length > 0)
						|| (SmeCache.isBusiness()
						&& mInsruanceCategory.insuranceProducts[0] != null && "UNDETERMINED".equals(mInsruanceCategory.insuranceProducts[0].buyMethod))) {
					toSelectImg.setVisibility(View.VISIBLE);
					View choiceWrapper = parent
							.findViewById(R.id.insurance_item_parent_layout);
					choiceWrapper
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									final List<String> displayList = new ArrayList<String>(0);
									for (FlightInsuranceResponse.InsruanceCategory.InsuranceProduct product : insuranceProducts) {
										displayList.add("￥"
												+ PriceDiscountFormat
														.getPrice(product.price)
												+ "/份");
									}
									// The no-purchase entry is appended last, so every index
									// before it maps straight to insuranceProducts[which].
									displayList.add("不购买");
									final String[] displayArray = new String[displayList
											.size()];
									displayList.toArray(displayArray);

									final View convertView = getLayoutInflater()
											.inflate(
													R.layout.insurance_product_select_item,
													null);

									final Dialog displayDialog = DialogUtils
											.showSingleChoiceDialog(
													FillTrainOrderActivity.this,
													categoryName, displayArray,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Indexes outside the list are ignored.
															if (which < 0
																	|| which >= displayList
																			.size()) {
																return;
															}
															TextView displayText = (TextView) convertView
																	.findViewById(R.id.product_price);
															if (!displayList
																	.get(which)
																	.equals("不购买")) {
																mSelectedInsruanceProducts.put(
																		categoryCode,
																		insuranceProducts[which].code
																				+ "#"
																				+ insuranceProducts[which].id);
																String displayPriceText;
																if (mPriceDetail.getTotalCount() > 0) {
																	displayPriceText = "￥"
																			+ PriceDiscountFormat.getPrice(insuranceProducts[which].price)
																			+ "/份 x"
																			+ mPriceDetail.getTotalCount();
																} else {
																	displayPriceText = "￥"
																			+ PriceDiscountFormat.getPrice(insuranceProducts[which].price)
																			+ "/份";
																}
																insurancePriceTextView
																		.setText(displayPriceText);
																insurancePriceTextView
																		.setVisibility(View.VISIBLE);
																insuranceDescLinkTextView
																		.setVisibility(View.VISIBLE);
															} else {
																// A null entry records that the user declined this
																// category; showInsurance then shows no product for
																// it.
																mSelectedInsruanceProducts.put(
																		categoryCode,
																		null);
																insurancePriceTextView
																		.setVisibility(View.GONE);
																insuranceDescLinkTextView
																		.setVisibility(View.GONE);
															}
															displayText
																	.setTextColor(getResources()
																			.getColor(
																					R.color.header_blue_color));
															dialog.dismiss();
															// The rebuild applies the new choice to the
															// displayed rows and the price detail, then the
															// total is recomputed.
															showInsurance();
															updateTotalPriceText();
														}
													}, 0);
									displayDialog.show();
								}
							});
				}
				mPlaceOrderInsuranceLayout.addView(parent);
			}
			mPriceDetail.setSelectedInsruanceProducts(selectedInsruanceProducts);

		}
	}

	/**
	 * Prepares the grab-deadline picker. Days run from today to the leave date. Times come in
	 * 30-minute slots, limited by the current time on the first day and by the departure time on
	 * the last; the day wheel's listener refills the time wheel. The picker starts hidden, with
	 * the last day and last slot selected.
	 */
	private void showWheelDialog() throws ParseException {
		if (mWheelDialogLayout == null) {
			mWheelDialogLayout = (RelativeLayout) findViewById(R.id.grab_time_dialog_layout);
			mCancelTxv = (TextView) findViewById(R.id.grab_time_cancel);
			mConfirmTxv = (TextView) findViewById(R.id.grab_time_confirm);
			mWheelViewDate = (WheelView) findViewById(R.id.grab_time_date);
			mWheelViewHour = (WheelView) findViewById(R.id.grab_time_hour);
			mCancelTxv.setOnClickListener(this);
			mConfirmTxv.setOnClickListener(this);
		}
		SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm");
		// Only hours and minutes of the departure time are parsed, so the date part is the
		// format's default and only its clock fields are used.
		final Date latestDate = myFmt.parse(mTrainTicket.getFrom().getTime()); // 最晚抢票时间

		// Start Setting Days 抢票截止日期
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = mLeaveDate;
		// Both ends are included; with the leave date the day after today, the list has two
		// entries.
		ArrayList<String> days = getDaysBetween(startDate, endDate);
		mWheelViewDate.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		mWheelViewDate.setSkin(WheelView.Skin.Holo); // Holo皮肤
		mWheelViewDate.setWheelData(days); // 数据集合
		WheelView.WheelViewStyle styleDate = new WheelView.WheelViewStyle();
		styleDate.selectedTextSize = 20;
		styleDate.selectedTextColor = Color.parseColor("#4E5370");
		styleDate.textSize = 18;
		styleDate.textColor = Color.parseColor("#9B9B9B");
		mWheelViewDate.setStyle(styleDate);
		// Starts on the last day, the leave date itself.
		mWheelViewDate.setSelection(days.size() - 1);
		mWheelViewDate
				.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
					@Override
					public void onItemSelected(int position, Object o) {
						// With a single day, slots run from now up to the departure time on
						// today's date.
						if (mWheelViewDate.getWheelCount() == 1) {// 如果就一天，则只需要判断截止时间
							Calendar beginHour = Calendar.getInstance();
							beginHour.setTime(new Date());
							Calendar endHour = Calendar.getInstance();
							endHour.setTime(new Date());
							endHour.set(Calendar.HOUR_OF_DAY,
									latestDate.getHours());
							endHour.set(Calendar.MINUTE,
									latestDate.getMinutes());
							ArrayList<String> times = getTimeBetween(beginHour,
									endHour);
							mWheelViewHour.setWheelData(times);
						} else {// 不止一天，可以任意选
							// The first of several days runs from now to the next midnight. With
							// now at 10:15, the slots are 10:30 through 23:30.
							if (position == 0) {// 第一天只需要判断当前时间
								Calendar beginHour = Calendar.getInstance();
								Calendar endHour = Calendar.getInstance();
								endHour.set(beginHour.get(Calendar.YEAR),
										beginHour.get(Calendar.MONTH),
										beginHour.get(Calendar.DATE) + 1, 0, 0, 0);
								ArrayList<String> times = getTimeBetween(
										beginHour, endHour);
								mWheelViewHour.setWheelData(times);
							} else if (position == mWheelViewDate
									.getWheelCount() - 1) {// 最后一天只需要判断截止时间
								// The last day runs from midnight to the departure time, both
								// placed on the same fixed date so only clock fields count.
								Calendar beginHour = Calendar.getInstance();
								Calendar endHour = Calendar.getInstance();
								endHour.setTime(latestDate);
								endHour.set(1970, 1, 1);
								beginHour.set(1970, 1, 1, 0, 0, 0);
								ArrayList<String> times = getTimeBetween(
										beginHour, endHour);
								mWheelViewHour.setWheelData(times);
							} else { // 中间的日期，全天可选
								// A middle day gives all 48 slots: the next-midnight end snaps to
								// 23:30 the day before, and the loop walks back to 00:00.
								Calendar beginHour1 = Calendar.getInstance();
								Calendar endHour1 = Calendar.getInstance();
								beginHour1.set(1970, 1, 1, 0, 0, 0);
								endHour1.set(1970, 1, 2, 0, 0, 0);
								ArrayList<String> times = getTimeBetween(
										beginHour1, endHour1);
								mWheelViewHour.setWheelData(times);
							}
						}
					}
				});

		// Start Setting Hours 抢票截止日期时间
		Calendar endHour = Calendar.getInstance();
		Calendar beginHour = Calendar.getInstance();
		endHour.setTime(latestDate);
		// The initial slot list uses the same rules as the listener: today up to the departure
		// time for a single day, otherwise midnight up to the departure time on a fixed date.
		if (days.size() == 1) {
			beginHour.setTime(new Date());
			endHour.set(beginHour.get(Calendar.YEAR), beginHour.get(Calendar.MONTH), beginHour.get(Calendar.DATE));
		} else {
			// Calendar months are zero-based, so month 1 here is February; begin and end only need
			// to share the same date.
			beginHour.set(1970, 1, 1, 0, 0, 0);
			endHour.set(1970, 1, 1);
		}
		// The extra second keeps the end strictly after a begin at the same clock time, so that
		// slot passes the millisecond comparison.
		endHour.add(Calendar.SECOND, 1);
		ArrayList<String> times = getTimeBetween(beginHour, endHour);
		mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
		mWheelViewHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
		mWheelViewHour.setWheelData(times); // 数据集合
		WheelView.WheelViewStyle styleTime = new WheelView.WheelViewStyle();
		styleTime.selectedTextSize = 20;
		styleTime.selectedTextColor = Color.parseColor("#4E5370");
		styleTime.textSize = 18;
		styleTime.textColor = Color.parseColor("#9B9B9B");
		mWheelViewHour.setStyle(styleTime);
		mWheelViewHour.setSelection(times.size() - 1);

		// INVISIBLE keeps the picker's layout space; tapping grab_time_parent makes it visible.
		mWheelDialogLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Lists each day from start to end inclusive as "MM月dd日 周X". start is cloned and end is only
	 * read, so the caller's calendars are unchanged.
	 */
	public static ArrayList<String> getDaysBetween(Calendar startInput,
			Calendar end) {
		ArrayList<String> result = new ArrayList<String>();
		Calendar start = (Calendar) startInput.clone();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy" + "年" + "MM"
				+ "月" + "dd" + "日");
		// Compares year and then day of year, so ranges across a year boundary still work.
		while (end.get(Calendar.YEAR) > start.get(Calendar.YEAR)
				|| (end.get(Calendar.YEAR) == start.get(Calendar.YEAR) && (end
						.get(Calendar.DAY_OF_YEAR) >= start.get(Calendar.DAY_OF_YEAR)))) {
			String str = dateFormat.format(start.getTime());
			// In "yyyy年MM月dd日", characters 5 to 10 are "MM月dd日"; the weekday label is appended
			// after a space.
			result.add(str.substring(5, 11) + " " + getWeekOfDate(start));// 因为有年，故显示月日就行了
			start.add(Calendar.DAY_OF_YEAR, 1);
		}
		return result;
	}

	/**
	 * @param start
	 *            时间段开始
	 * @param endInput
	 *            时间段结束
	 * @return 获取时间段内的30分钟的时间集合
	 */
	public static ArrayList<String> getTimeBetween(Calendar start,
			Calendar endInput) {
		// Returns 30-minute slots from start up to at least 30 minutes before the end, earliest
		// first. The end is first snapped back: minutes of 30 or more go to :00, minutes below 30
		// go to :30 of the previous hour, so 14:45 becomes 14:00 and 14:10 becomes 13:30.
		Calendar end = (Calendar) endInput.clone(); // 截止时间为时间集合的下一时间
	    ArrayList<String> result = new ArrayList<String>();
	    if (end.get(Calendar.MINUTE) >= 30) { // 设置保证了end到start的话，并不会有超过00:00的时间
	      end.set(Calendar.MINUTE, 0);
	    } else {
	      end.set(Calendar.MINUTE, 30);
	      end.add(Calendar.HOUR_OF_DAY, -1);
	    }
		// Keeps a slot while it is in a later hour than start, or in the same hour at or after
		// start's minute. With start 12:00 and end 14:10, the slots are 13:30, 13:00, 12:30,
		// 12:00.
		while ((end.getTimeInMillis() > start.getTimeInMillis() && end
				.get(Calendar.HOUR_OF_DAY) > start.get(Calendar.HOUR_OF_DAY))
				|| (end.get(Calendar.HOUR_OF_DAY) == start.get(Calendar.HOUR_OF_DAY) && (end
						.get(Calendar.MINUTE) - start.get(Calendar.MINUTE) >= 0))) {
			result.add(formatDateOnlyWithTime(end));
	      end.add(Calendar.MINUTE, -30); // 最小单位为半小时
	    }
	    // Slots are collected from latest to earliest; reversing puts them in ascending order.
	    Collections.reverse(result); // 因为是从后至前添加的，所以在此倒置集合
	    return result;
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array from 周日.
	 */
	public static String getWeekOfDate(Calendar calendar) {
		String[] weekOfDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekOfDays[w];
	}

	/**
	 * Zero-pads hours and minutes to HH:mm, which is the form constructBookParam later slices from
	 * the deadline text.
	 */
	public static String formatDateOnlyWithTime(final Calendar cal) {
		return String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE));
	}

	/**
	 * 选择席位
	 * */
	private void showSeatsDialog() {
		// The seat dialog applies only when the train number starts with one of the letters in
		// "CDG" and the seat code is in "OM9". Otherwise it goes straight to the password prompt
		// with no seat choice.
		if (!"CDG".contains(mTrainTicket.getNumber().substring(0, 1))
				|| !"OM9".contains(mSelectSeatType.getCode())) {
			showPasswordDialog(mResignData, null);
			return;
		}
		final String seatsType = mSelectSeatType.getCode();
		// The passenger count is taken once here, and both the row 2 decision and the confirm
		// check use it.
		final int passNum = mListAdapter.getData().size();
		View view = getLayoutInflater().inflate(R.layout.choose_seats_view,
				null);
		View cancel = view.findViewById(R.id.choose_seats_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seatsDialog.dismiss();
				// Each way of closing the dialog clears checkedItems, so the next dialog starts
				// with no selection.
				checkedItems.clear();
			}
		});
		View confirm = view.findViewById(R.id.choose_seats_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String chooseSeats = "";
				chooseSeats += cb1a.isChecked() ? "1A" : "";
				chooseSeats += cb1b.isChecked() ? "1B" : "";
				chooseSeats += cb1c.isChecked() ? "1C" : "";
				chooseSeats += cb1d.isChecked() ? "1D" : "";
				chooseSeats += cb1f.isChecked() ? "1F" : "";
				if (passNum >= 2) {
					chooseSeats += cb2a.isChecked() ? "2A" : "";
					chooseSeats += cb2b.isChecked() ? "2B" : "";
					chooseSeats += cb2c.isChecked() ? "2C" : "";
					chooseSeats += cb2d.isChecked() ? "2D" : "";
					chooseSeats += cb2f.isChecked() ? "2F" : "";
				}
				// No seat at all is accepted as no preference. A partial choice is refused: each
				// seat is two characters, so with 2 passengers only "1A" (length 2 < 4) shows the
				// toast.
				if (!chooseSeats.isEmpty() && chooseSeats.length() < passNum * 2) {
					Toast.makeText(FillTrainOrderActivity.this,
							getString(R.string.tf_choose_seat_uncompleted),
							Toast.LENGTH_SHORT).show();
				} else {
					seatsDialog.dismiss();
					checkedItems.clear();
					showPasswordDialog(mResignData, chooseSeats);
				}
			}
		});
		TextView title = (TextView) view.findViewById(R.id.choose_seats_title);
		title.setText(getString(R.string.tf_choose_seat_num, passNum));
		cb1a = (CheckBox) view.findViewById(R.id.choose_seats_1a);
		cb1b = (CheckBox) view.findViewById(R.id.choose_seats_1b);
		cb1c = (CheckBox) view.findViewById(R.id.choose_seats_1c);
		cb1d = (CheckBox) view.findViewById(R.id.choose_seats_1d);
		cb1f = (CheckBox) view.findViewById(R.id.choose_seats_1f);

		cb1a.setTag(cb1a);
		cb1b.setTag(cb1b);
		cb1c.setTag(cb1c);
		cb1d.setTag(cb1d);
		cb1f.setTag(cb1f);

		cb1a.setOnCheckedChangeListener(mListener);
		cb1b.setOnCheckedChangeListener(mListener);
		cb1c.setOnCheckedChangeListener(mListener);
		cb1d.setOnCheckedChangeListener(mListener);
		cb1f.setOnCheckedChangeListener(mListener);

		// Seat code M hides column B, and seat code 9 hides columns B and D, in every shown row.
		if (seatsType.equals("M")) {
			cb1b.setVisibility(View.GONE);
		} else if (seatsType.equals("9")) {
			cb1b.setVisibility(View.GONE);
			cb1d.setVisibility(View.GONE);
		}
		// The second row is shown only for two or more passengers; otherwise its checkboxes stay
		// unassigned and confirm does not read them.
		if (passNum >= 2) {
			view.findViewById(R.id.choose_seats_layout2).setVisibility(
					View.VISIBLE);
			cb2a = (CheckBox) view.findViewById(R.id.choose_seats_2a);
			cb2b = (CheckBox) view.findViewById(R.id.choose_seats_2b);
			cb2c = (CheckBox) view.findViewById(R.id.choose_seats_2c);
			cb2d = (CheckBox) view.findViewById(R.id.choose_seats_2d);
			cb2f = (CheckBox) view.findViewById(R.id.choose_seats_2f);
			cb2a.setTag(cb2a);
			cb2b.setTag(cb2b);
			cb2c.setTag(cb2c);
			cb2d.setTag(cb2d);
			cb2f.setTag(cb2f);
			cb2a.setOnCheckedChangeListener(mListener);
			cb2b.setOnCheckedChangeListener(mListener);
			cb2c.setOnCheckedChangeListener(mListener);
			cb2d.setOnCheckedChangeListener(mListener);
			cb2f.setOnCheckedChangeListener(mListener);
			if (seatsType.equals("M")) {
				cb2b.setVisibility(View.GONE);
			} else if (seatsType.equals("9")) {
				cb2b.setVisibility(View.GONE);
				cb2d.setVisibility(View.GONE);
			}
		} else {
			view.findViewById(R.id.choose_seats_layout2).setVisibility(
					View.GONE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.mAlertDialog);
		builder.setView(view);
		seatsDialog = builder.create();
		// Outside touches are ignored, and the back key closes the dialog through this handler so
		// checkedItems is cleared too.
		seatsDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		seatsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					checkedItems.clear();
					return true;// 不向上层传递
				}
				return false; // 向上层传递
			}
		});
		seatsDialog.show();
	}

	/**
	 * The checked seat boxes in the order they were checked; each checkbox's tag is the box
	 * itself.
	 */
	List<Object> checkedItems = new ArrayList<Object>();
	/**
	 * Limits the checked seats to the passenger count by unchecking the box checked just before
	 * the newest one.
	 */
	CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				checkedItems.add(buttonView.getTag());
				// With 1 passenger, checking 1A and then 1C gives [1A, 1C]. 1A is unchecked, and
				// that change removes it through the else branch, leaving [1C].
				if (checkedItems.size() > mListAdapter.getData().size()) {
					CheckBox lastCheckBox = (CheckBox) checkedItems
							.get(checkedItems.size() - 2);// 选中数超过乘客人数时取消前一个选中
					lastCheckBox.setChecked(false);
				}
			} else {
				checkedItems.remove(buttonView.getTag());
			}
		}
	};

	/**
	 * Blocks when no rule result exists or when it is rejected, goes on to seat selection when it
	 * can pass, and otherwise shows the violation with an approval button.
	 */
	private void checkApproval() {
		if (mTravelRuleCheckingData == null) {
			DialogUtils.showAlertDialog(this, "", "还没有验证差规，不能提交订单", null, null)
					.show();
		} else if (mTravelRuleCheckingData.isRejected()) {
			DialogUtils.showAlertDialog(this, "", "根据公司规定，超规不允许提交订单", null,
					null).show();
		} else if (mTravelRuleCheckingData.isCanPass()) {
			showSeatsDialog();
		} else {
			List<TravelRuleCheckingResponse.TravelRuleData> rules = new ArrayList<TravelRuleCheckingResponse.TravelRuleData>();
			rules.add(mTravelRuleCheckingData);

			List<Passenger> passengers = new ArrayList<Passenger>();
			for (TrainPassenger p : mTrainPassengers) {
				passengers.add(p.passenger);
			}
			String assessReason = new TravelRuleNotice(rules, passengers)
					.toMessage();
			String content = getString(R.string.order_approver,
					SmeCache.getLoginUser().assessorName);
			// For self-funded results the approver line is left empty.
			if (mTravelRuleCheckingData.isSelfFunded()) {
				content = "";
			}
			// Any approval dialog still open is dismissed before a new one replaces it.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
			mLoadingDialog = DialogUtils
					.showWholeScreenDialog_approval(
							this,
							R.drawable.order_error,
							assessReason,
							content,
							R.string.flight_order_assess_reason,
							new View.OnClickListener() {

								// Opens the approval-reason screen. Its result
								// (REQUEST_ASK_FOR_ARRROVAL) continues to seat selection.
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											FillTrainOrderActivity.this,
											AskForApprovalActivity.class);
									startActivityForResult(intent,
											REQUEST_ASK_FOR_ARRROVAL);
									mLoadingDialog.dismiss();
									mLoadingDialog = null;
								}
							});
		}
	}

	/**
	 * 验证密码对话框
	 */
	private void showPasswordDialog(final ResignFeeData resignFee, final String chooseSeats) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater()
				.inflate(R.layout.password_confirm_form, null);
		TextView titleTextView = (TextView) view
				.findViewById(android.support.v4.R.id.title);
		TextView resignFeeTextView = (TextView) view
				.findViewById(R.id.resign_fee);
		// Without fee data, or with nothing to pay, refund or charge, it is a plain password
		// prompt. Otherwise the fee and price difference are shown.
		if (resignFee == null) {
			titleTextView.setText("请输入登录密码");
			resignFeeTextView.setVisibility(View.GONE);
		} else if (resignFee.hasFee() || resignFee.needRefund()
				|| resignFee.needPay()) {
			titleTextView.setText("根据12306政策计算所得价格，最终价格以12306为准");
			resignFeeTextView.setVisibility(View.VISIBLE);
			// When payment is needed, the refund is negated for display, so a refund of -30 shows
			// as a 30 difference to pay.
			if (resignFee.needPay()) {
				resignFeeTextView.setText(String.format("手续费: %1$s元　补差价: %2$s元",
						PriceDiscountFormat.getPrice(resignFee.getFee()),
						PriceDiscountFormat.getPrice(-resignFee.getRefund())));

			} else {
				resignFeeTextView.setText(String.format("手续费: %1$s元　退差价: %2$s元",
						PriceDiscountFormat.getPrice(resignFee.getFee()),
						PriceDiscountFormat.getPrice(resignFee.getRefund())));
			}
		} else {
			titleTextView.setText("请输入登录密码");
			resignFeeTextView.setVisibility(View.GONE);
		}
		final EditText password = (EditText) view
				.findViewById(R.id.password_edit);
		builder.setView(view);
		builder.setPositiveButton(R.string.confirm_text,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String pwd = password.getText().toString();
						if (StringUtils.isBlank(pwd)) {
							Toast.makeText(FillTrainOrderActivity.this,
									R.string.message_password_not_empty,
									Toast.LENGTH_SHORT).show();
						} else {
							// The password is checked against the locally stored login password
							// before any request. A match sends resignOrder or builds and submits
							// the booking with the chosen seats.
							String loginPwd = Preference.get("user_pwd");
							if (!pwd.equals(loginPwd)) {
								Toast.makeText(FillTrainOrderActivity.this,
										"密码错误", Toast.LENGTH_SHORT).show();
							} else if (mIsResign) {
								final ResignTicketParam param = new ResignTicketParam();
								param.setPassword(pwd);
								resignOrder(param);
							} else {
								mPurchaseOrderParam = constructBookParam();
								mPurchaseOrderParam.setPassword(pwd);
								mPurchaseOrderParam.setChooseSeats(chooseSeats);
								purchaseOrder();
							}
						}
					}
				}).setNegativeButton(R.string.cancel_text, null);

		builder.create().show();
	}

	/**
	 * 提交book的参数
	 * 
	 * */
	private PurchaseOrderParam constructBookParam() {
		// Gathers everything for the booking request: trip, passengers, seat, reason, business
		// flag, selected tags, account credentials, per-passenger insurance, remark, apply data,
		// grab deadline, orderer and the schedule as JSON.
		PurchaseOrderParam param = new PurchaseOrderParam();
		param.setDate(DateFormatUtils.format(mLeaveDate, "yyyy-MM-dd"));
		param.setFromStationName(mFromStation.getName());
		param.setToStationName(mToStation.getName());
		param.setPassengers(mTrainPassengers);
		param.setTrainNumber(mTrainTicket.getNumber());
		param.setSeat(mSelectSeatType);
		param.setRequestReason(mApprovalReason);
		// sme 新加字段
		if (SmeCache.isBusiness()) {
			param.setForBusiness("Y");
		} else {
			param.setForBusiness("N");
		}
		// Tags are sent only when some were loaded; checkSubmitFieldValid has already required
		// each one to be selected.
		if (!mOrderTags.isEmpty()) {
			List<OrderTag> tags = new ArrayList<OrderTag>(
					mTagListView.getSelection());
			param.setSelectTags(tags);
		}
		// The intent's account name and password are sent only for new orders when both are
		// non-empty.
		if (!mIsResign && !mAccountName.equals("") && !mAccountPassword.equals("")) {
			param.setAccountName(mAccountName);
			param.setAccountPwd(mAccountPassword);
		}

		// One insurance entry per passenger per category with a chosen product. Two passengers and
		// two chosen categories give four entries; declined categories, stored as null, add none.
		List<PassengerInsurance> passengerInsurances = new ArrayList<PassengerInsurance>(
				0);
		for (TrainPassenger p : mListAdapter.getData()) {
			for (Map.Entry<String, String> item : mSelectedInsruanceProducts
					.entrySet()) {
				String productInfo = item.getValue();
				if (productInfo != null) {
					PassengerInsurance passengerInsurance = new PassengerInsurance();
					passengerInsurance.setPassengerId(p.passenger.id);
					passengerInsurance
							.setPassengerSourceType(p.passenger.sourceType);
					// The product id is the part after '#' in the stored "code#id" value.
					passengerInsurance.setInsuranceProductId(productInfo
							.split("#")[1]);
					passengerInsurances.add(passengerInsurance);
				}
			}
		}
		param.setPassengerInsurances(passengerInsurances);
		if (mTravelPurposeEditText.getText() != null
				&& !mTravelPurposeEditText.getText().toString()
						.equals("")) {
			param.setRemark(mTravelPurposeEditText.getText().toString());
		} else {
			param.setRemark("");
		}
		// Only business orders carry the apply (business trip) number and the cached plan id.
		if (SmeCache.isBusiness()) {
			param.setBusinessTripNumber(mApplyNumber);
			param.setPlanId(SmeCache.getPlanId());
		}
		param.setIsQiangPiao(mIsQiangpiao ? "Y" : "N");
		if (mIsQiangpiao) {
			// Rebuilds "yyyy-MM-dd HH:mm" from the picker text "MM月dd日 周X HH:mm": characters 0 to
			// 1 are the month, 3 to 4 the day and 10 to 14 the time. The year comes from the leave
			// date.
			String text = mGrabTimeView.getText().toString();
			String dateStr = mLeaveDate.get(Calendar.YEAR) + "-"
					+ text.substring(0, 2) + "-" + text.substring(3, 5) + " "
					+ text.substring(10, 15);
			param.setGrabDueTime(dateStr);
		}
		param.setOrdererId(SmeCache.getLoginUser().id);
		param.setTrainInfoJson(JacksonUtil.getJson(mTrainTicket));
		return param;
	}

	/**
	 * Queries the fee for changing the old tickets, sending the order code, the latest ticket
	 * codes, the new unit price times the ticket count (120 × 2 = 240) and the business flag.
	 */
	private void checkResignFee() {
		showLoadingDialog("获取改签费用信息");
		List<String> ticketsCodes = new ArrayList<String>(0);
		for (TrainOrderDetail.TrainPassenger passenger : mOldResignTicket) {
			String ticketCode = Util.getRecentTicket(passenger).getTicketCode();
			ticketsCodes.add(ticketCode);
		}

		TrainController
				.call(false,
						TrainClientService.TrainServiceType.GET_RESIGN_FEE,
						new ControllerListener<GetResignFeeResponse>() {
							@Override
							public void succeed(GetResignFeeResponse response) {
								dismissLoadingDialog();
								// A response reported as unsuccessful is treated like a failure
								// and leaves mResignData unchanged.
								if (!response.isSuccessful()) {
									Toast.makeText(FillTrainOrderActivity.this,
											"获取改签费用信息失败", Toast.LENGTH_SHORT)
											.show();
								} else {
									mResignData = response.getData();
									// Business users must give a change reason first, returned as
									// REQUEST_RESIGN_REASON. Private users go straight to seat
									// selection, which leads to the password prompt with the fee
									// data.
									if (SmeCache.isBusiness()) {
										Intent intent = new Intent(
												FillTrainOrderActivity.this,
												AskForChangeApprovalActivity.class);
										startActivityForResult(intent,
												REQUEST_RESIGN_REASON);
									} else {
										showSeatsDialog();
									}
								}
							}

							@Override
							public void fail(int code, String message,
									GetResignFeeResponse response) {
								dismissLoadingDialog();
								Toast.makeText(FillTrainOrderActivity.this,
										"获取改签费用信息失败", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void occurException(Exception exception) {
								dismissLoadingDialog();
								Toast.makeText(FillTrainOrderActivity.this,
										"获取改签费用信息出错", Toast.LENGTH_SHORT).show();
							}
						}, new Object[] { SmeCache.getResignOrderCode(),
								ticketsCodes,
								mTicketPrice * mOldResignTicket.size(),
								SmeCache.isBusiness() });
	}

}
