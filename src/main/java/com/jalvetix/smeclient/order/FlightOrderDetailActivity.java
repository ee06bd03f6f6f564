/*
 * Shows one flight order fetched from the server and lets the user who booked it act on it. Each
 * onResume requests the order by the "EXTRA_ORDER_ID" intent extra, and the listener stores the
 * result in mDetailOrder and calls initView. initView then shows or hides the operation buttons by
 * status code and payment flag, and fills the route and passenger lists through addRoute and
 * addPassenger, both of which pick each passenger's ticket with getRecentTicket. onClick sends
 * cancel and confirm requests or opens payment, refund, change, hotel search, price detail and
 * insurance screens. A one-thread scheduler and a Handler can count a deadline down on the notice
 * text, and onDestroy shuts the scheduler down.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.domain.FlightDetail.FlightPassenger;
import com.jalvetix.flight.domain.FlightDetail.FlightSegment;
import com.jalvetix.flight.domain.FlightDetail.FlightTicket;
import com.jalvetix.flight.response.FlightOrderDetailResponse;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ApplyDetailActivity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.hotel.SearchHotelActivity;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.PriceDiscountFormat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Screen for a single flight order; everything it draws comes from mDetailOrder, which stays null
 * until the first successful load.
 */
public class FlightOrderDetailActivity extends BaseActivity {

	private LinearLayout mRouteLayout;
	private LinearLayout mPassengerLayout;
	/**
	 * Order loaded by mListener; replaced on every successful reload, so views must be rebuilt
	 * from it each time.
	 */
	private FlightDetail mDetailOrder;
	TextView mNoticeTxv;
	Button mCancelBtn;
	Button mConfirmBtn;
	Button mPayBtn;
	Button mRefundBtn;
	Button mResignBtn;

	/**
	 * Seconds left on the countdown, seeded from the order's issue time; showTimer decrements it
	 * and updateTime formats it.
	 */
	int mTime;
	/**
	 * Names gathered from each successful load; entries are appended, never cleared.
	 */
	private List<String> mPassengerNames = new ArrayList<String>(0);
	/**
	 * Single worker thread for the countdown; with AbortPolicy, any task refused after shutdown
	 * throws RejectedExecutionException instead of being dropped quietly.
	 */
	private ScheduledExecutorService mTimeService = new ScheduledThreadPoolExecutor(
			1, new ThreadPoolExecutor.AbortPolicy());
	/**
	 * Built while the activity is constructed, so it handles its messages on the thread that
	 * creates the activity; timer ticks reach the views through it.
	 */
	Handler mHandler = new MyHandler(this);

	/**
	 * Holds the activity only weakly, so a pending tick does not keep a closed screen in memory;
	 * each message runs updateTime.
	 */
	static class MyHandler extends Handler {
		WeakReference<FlightOrderDetailActivity> mReference;
		MyHandler(FlightOrderDetailActivity activity) {
			mReference = new WeakReference<FlightOrderDetailActivity>(activity);
		}
		public void handleMessage(Message msg) {
			mReference.get().updateTime();
		};
	}

	/**
	 * Handles the order detail request sent from onResume; success rebuilds the screen, while fail
	 * and exception toast and close it.
	 */
	ControllerListener<FlightOrderDetailResponse> mListener = new ControllerListener<FlightOrderDetailResponse>() {

		@Override
		public void succeed(FlightOrderDetailResponse response) {
			// The response wraps the order two levels deep.
			mDetailOrder = response.getData().getData();
			for (FlightPassenger passengers : mDetailOrder
					.getFlightPassengers()) {
				mPassengerNames.add(passengers.getPassengerName());
			}

			// The dialog is dismissed before initView, so a slow layout pass does not keep the
			// spinner up.
			dismissLoadingDialog();
			initView();
		}

		@Override
		public void fail(int failCode, String failMsg, FlightOrderDetailResponse response) {
			showToast(failMsg);
			dismissLoadingDialog();
			// Without an order there is nothing to show, so the screen closes instead of staying
			// blank.
			finish();
		}

		@Override
		public void occurException(Exception exception) {
			showToast(getResources().getString(R.string.message_request_failed));
			dismissLoadingDialog();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_order_detail);
		// mDetailOrder is still null here, so this call returns at once; the real fill happens
		// when the request started in onResume succeeds.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads again on every resume, so coming back from payment, refund, change or confirmation
		// shows the latest order state.
		showLoadingDialog();
		FlightController.call(false, SmeService.GET_FLIGHT_ORDER_DETAIL_NEW,
				mListener,
				new Object[] { getIntent().getStringExtra("EXTRA_ORDER_ID") });
	}

	@Override
	protected String getActionBarTitle() {
		return "我的订单";
	}

	/**
	 * Rebuilds the whole screen from mDetailOrder; does nothing until an order has been loaded.
	 */
	private void initView() {
		if (mDetailOrder == null) {
			return;
		}

		((TextView) findViewById(R.id.flight_detail_orderid)).setText("订单号："
				+ mDetailOrder.getCode());
		// 出差申请单号
		TextView bizNumTxv = (TextView) findViewById(R.id.order_biz_no_text);
		// The trip request number is shown underlined and clickable only when present; tapping
		// opens its request detail marked as coming from an order.
		if (TextUtils.isEmpty(mDetailOrder.getBusinessTripNumber())) {
			bizNumTxv.setVisibility(View.GONE);
		} else {
			bizNumTxv.setVisibility(View.VISIBLE);
			bizNumTxv.setText(Html.fromHtml("<u>出差申请单号："
					+ mDetailOrder.getBusinessTripNumber() + "</u>"));
			bizNumTxv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FlightOrderDetailActivity.this,
							ApplyDetailActivity.class);
					intent.putExtra("oaWipeId",
							mDetailOrder.getBusinessTripNumber());
					intent.putExtra("EXTRA_FROM_ORDER", true);
					startActivity(intent);
				}
			});
		}
		
		((TextView) findViewById(R.id.flight_detail_status)).setText(mDetailOrder.getStatusName());
		((TextView) findViewById(R.id.flight_detail_price))
				.setText(Html.fromHtml(getString(
								R.string.total_price_text2,
								PriceDiscountFormat.getPrice(mDetailOrder.getTotalPayPrice()))));

		mNoticeTxv = (TextView) findView(R.id.flight_detail_notice1);
		mCancelBtn = (Button) findView(R.id.flight_detail_cancel);
		mConfirmBtn = (Button) findView(R.id.flight_detail_confirm);
		mPayBtn = (Button) findView(R.id.flight_detail_pay);
		mRefundBtn = (Button) findView(R.id.flight_detail_refund);
		mResignBtn = (Button) findView(R.id.flight_detail_resign);
		// Container of all operation buttons; hiding it hides every button at once, whatever each
		// button's own visibility.
		LinearLayout BtnsLl = (LinearLayout) findView(R.id.flight_detail_ops_layout);

		// 默认展示操作按钮
		BtnsLl.setVisibility(View.VISIBLE);

        // The button rules are checked in order, and the first match wins: statuses "14" or "9"
        // hide everything; next a pending payment ("Y") leaves only Pay; then status "4",
        // "5"/"B"-type codes and "A"; any other status hides the buttons.
        if (SmeCache.getLoginUser().id.equals(mDetailOrder.getOrdererId())) {  // 预订人才显示操作按钮
            if ("14".equals(mDetailOrder.getStatusCode())
                    || "9".equals(mDetailOrder.getStatusCode())) {
                BtnsLl.setVisibility(View.GONE);
                mCancelBtn.setVisibility(View.GONE);
            } else if ("Y".equals(mDetailOrder.getNeedPayDate().getIsNeedPay())) {
                mCancelBtn.setVisibility(View.GONE);
                mConfirmBtn.setVisibility(View.GONE);
                mRefundBtn.setVisibility(View.GONE);
                mResignBtn.setVisibility(View.GONE);
                // Loads the countdown seconds but does not start the timer; the notice shows the
                // latest pay date instead.
                mTime = mDetailOrder.getIssureTime();
                mNoticeTxv.setVisibility(View.VISIBLE);

                mNoticeTxv.setText("请在" + mDetailOrder.getNeedPayDate().getLatestPayDate() + "前完成支付，以免耽误出行");
            } else if ("4".equals(mDetailOrder.getStatusCode())) {
                // JUSTBOOK orders are booked but not yet issued, so only Cancel and Confirm stay;
                // the deadline shown is creation time plus 1800 seconds, from getMMss.
                if ("JUSTBOOK".equals(mDetailOrder.getIssueStyle())) { // 确认出票
                    mPayBtn.setVisibility(View.GONE);
                    mRefundBtn.setVisibility(View.GONE);
                    mResignBtn.setVisibility(View.GONE);
                    mTime = mDetailOrder.getIssureTime();
                    mNoticeTxv.setVisibility(View.VISIBLE);
                    mNoticeTxv.setText("请在" + getMMss(mDetailOrder.getCreateTime()) + "前确认出票，否则订单将自动取消");
                } else {
                    // Refund and Change stay available only if at least one passenger has a change
                    // or refund flag of 1; otherwise the whole button row goes.
                    boolean isChangeable = false;
                    for (FlightPassenger flightPassenger : mDetailOrder
                            .getFlightPassengers()) {
                        if (flightPassenger.getChangeFlag() == 1
                                || flightPassenger.getRefundFlag() == 1) {
                            isChangeable = true;
                            break;
                        }
                    }
                    if (isChangeable) {
                        mPayBtn.setVisibility(View.GONE);
                        mCancelBtn.setVisibility(View.GONE);
                        mConfirmBtn.setVisibility(View.GONE);
                        mNoticeTxv.setVisibility(View.GONE);
                        mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
                    } else {
                        BtnsLl.setVisibility(View.GONE);
                        mNoticeTxv.setVisibility(View.GONE);
                        mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
                    }
                }
            } else if ("5B".contains(mDetailOrder.getStatusCode())) {
                mCancelBtn.setVisibility(View.GONE);
                mConfirmBtn.setVisibility(View.GONE);
                mPayBtn.setVisibility(View.GONE);
                mNoticeTxv.setVisibility(View.GONE);
                mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
            } else if ("A".equals(mDetailOrder.getStatusCode())) {
                // Same passenger flag check as the ticketed branch under status "4", so "A" orders
                // with no changeable or refundable passenger show no buttons.
                boolean isChangeable = false;
                for (FlightPassenger flightPassenger : mDetailOrder
                        .getFlightPassengers()) {
                    if (flightPassenger.getChangeFlag() == 1
                            || flightPassenger.getRefundFlag() == 1) {
                        isChangeable = true;
                        break;
                    }
                }
                if (isChangeable) {
                    mCancelBtn.setVisibility(View.GONE);
                    mConfirmBtn.setVisibility(View.GONE);
                    mPayBtn.setVisibility(View.GONE);
                } else {
                    BtnsLl.setVisibility(View.GONE);
                }
                mNoticeTxv.setVisibility(View.GONE);
                mNoticeTxv.setText("请注意搭乘时间，以免耽误出行");
            } else {
                BtnsLl.setVisibility(View.GONE);
            }
        } else {
            BtnsLl.setVisibility(View.GONE);
        }
		
		// Routes are drawn before passengers; both helpers clear their container first, so
		// repeated reloads do not stack duplicate rows.
		mRouteLayout = (LinearLayout) findViewById(R.id.route_layout);
		addRoute();

		mPassengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
		addPassenger();

		// The insurance row appears only when the order names an insurance; the text is price,
		// name and passenger count, so two passengers end it with "x2".
		if (mDetailOrder.getInsuranceName() != null) {
			findViewById(R.id.insurance_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.content_text)).setText(mDetailOrder
					.getInsurancePrice()
					+ mDetailOrder.getInsuranceName()
					+ "x"
					+ mDetailOrder.getFlightPassengers().size());
		}
	}

	/**
	 * Single click dispatcher keyed on view id; every branch reads mDetailOrder, so it assumes the
	 * order has loaded.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flight_detail_price:
			// Price breakdown dialog built from the whole order; it can be closed only through its
			// own controls, not by back or an outside tap.
			FlightPriceDetailDialog.Builder builder = new FlightPriceDetailDialog.Builder(
					this, mDetailOrder);
			FlightPriceDetailDialog priceDetailDialog = builder.create();
			priceDetailDialog.setCancelable(false);
			priceDetailDialog.setCanceledOnTouchOutside(false);
			priceDetailDialog.show();
			break;

        case R.id.flight_detail_cancel:

            showLoadingDialog("");

            // Cancels by the order's id; on success the screen closes, on failure it stays open so
            // the user can retry.
            FlightController.call(false, SmeService.CANCEL_OREDER,
                    new ControllerListener<Response>() {

                        @Override
                        public void succeed(Response response) {
                            dismissLoadingDialog();
                            showToast(R.string.alrealdy_canceled);
                            finish();
                        }

                        @Override
                        public void fail(int failCode, String failMsg, Response response) {
                            dismissLoadingDialog();
                            showToast("取消失败");
                        }

                        @Override
                        public void occurException(Exception exception) {
                            dismissLoadingDialog();
                            showToast(R.string.message_request_failed);
                        }
                    }, new Object[] { mDetailOrder.getOrderId() });
            break;

		case R.id.flight_detail_confirm: // 确认出票
	
			showLoadingDialog();

			// Confirmation sends the order id, an empty second argument and the logged-in user's
			// id; a response code of 0 counts as submitted and closes the screen.
			FlightController.call(false, SmeService.CONFIRM_FLIGHT_ORDER,
					new ControllerListener() {

						@Override
						public void succeed(Response response) {
							dismissLoadingDialog();
							if (response.getCode() == 0) {
								showToast("申请已提交");
								finish();
							} else {
								showToast("申请出错");
							}
						}

						@Override
						public void fail(int failCode, String failMsg, Response response) {
							dismissLoadingDialog();
							showToast(failMsg);
						}

						@Override
						public void occurException(Exception exception) {
							dismissLoadingDialog();
							showToast("因网络原因，请求失败，请稍后重试");
						}

					}, new Object[] { mDetailOrder.getOrderId(), "",
							SmeCache.getLoginUser().getId() });

			break;

		case R.id.flight_detail_pay:
			// Payment uses the order id carried in the need-pay data rather than getOrderId(),
			// tagged with the "SME_FLIGHT_ORDER" type.
			PlaceOrder.payOrder(this, mDetailOrder.getNeedPayDate()
					.getOrderId(), "SME_FLIGHT_ORDER", false);
			break;

		case R.id.flight_detail_refund: // 退票
			// Refund and change open the same screen with the full order; operation type 0 selects
			// refund and 1 selects change.
			Intent returnIntent = new Intent(this, FlightResignActivity.class);
			returnIntent.putExtra("extra_order_detail", mDetailOrder);
			returnIntent.putExtra("extra_operation_type", 0);
			startActivity(returnIntent);
			break;

		case R.id.flight_detail_resign: // 改签
			Intent resignIntent = new Intent(this, FlightResignActivity.class);
			resignIntent.putExtra("extra_order_detail", mDetailOrder);
			resignIntent.putExtra("extra_operation_type", 1);
			startActivity(resignIntent);
			break;
		case R.id.book_hotel_layout:
			// Hotel booking needs the user's hotel service to be enabled.
			if (!SmeCache.getLoginUser().isOpenHotelService()) {
				showToast("未开通酒店业务");
				return;
			}
			// The first segment's arrival city, normalized by Util.getTrainCityName, is looked up
			// in the cached hotel city list; an unknown city ends in a toast naming it.
			String city = Util
					.getTrainCityName(mDetailOrder.getSegmentList().get(0)
							.getArrCityName());
			HotelCity hotelCity = Util.findHotelCity(
					SmeCache.getHotelCityList(), city);
			if (null != hotelCity) {
				// A null getIsBusiness() is treated as non-business.
				if ("Y".equals(mDetailOrder.getIsBusiness())) {
					// Carries the order's business or private nature into the hotel search through
					// the shared cache before that screen starts.
					SmeCache.setBusiness(true);
				} else {
					SmeCache.setBusiness(false);
				}
				Intent intent1 = new Intent(this, SearchHotelActivity.class);
				intent1.putExtra("city", hotelCity);
				startActivity(intent1);
			} else {
				Toast.makeText(this, "目前未提供" + city + "的酒店预订服务",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.insurance_layout:
			Intent insIntent = new Intent(this,
					WebInfoActivity.class);
			// Opens the insurance policy page in the shared web screen under the "保险说明" title.
			insIntent.putExtra("EXPLAIN_URL",
					mDetailOrder.getInsurancePolicyUrl());
			insIntent.putExtra("WEBVIEW_TYPE", "保险说明");
			startActivity(insIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Ticks once a second starting immediately: the worker thread decrements mTime and posts an
	 * empty message, so updateTime runs on the handler's thread.
	 */
	private void showTimer() {
		mTimeService.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				mTime--;
				mHandler.sendEmptyMessage(0);
			}
		}, 0, 1, TimeUnit.SECONDS);
	}

	/**
	 * Formats mTime as minutes and seconds without zero padding, so 125 seconds reads "2:5";
	 * reaching 0 stops the scheduler and reloads the order through onResume.
	 */
	private void updateTime() {
		if (mTime == 0) {
			mTimeService.shutdownNow();
			onResume();
		}
		int m = mTime / 60, s = mTime % 60;
		// The notice text follows the order's payment flag: payment wording when it is "Y",
		// issue-confirmation wording otherwise.
		if ("Y".equals(mDetailOrder.getNeedPayDate().getIsNeedPay())) { // 需要支付
			mNoticeTxv.setText("请在" + m + ":" + s + "前完成支付，以免耽误出行");
		} else {
			mNoticeTxv.setText("请在" + m + ":" + s + "前确认出票，否则订单将自动取消");
		}
	}

	/**
	 * Adds 1800 seconds to the creation time and keeps only hour and minute, so an order created
	 * at 14:10 gives "14:40".
	 */
	private String getMMss(Date createDate) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(createDate);
		cal.add(Calendar.SECOND, 1800);
		
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
		return sdf2.format(cal.getTime());
	}

	/**
	 * Adds one block per passenger holding the segments of that passenger's current ticket, as
	 * chosen by getRecentTicket.
	 */
	private void addRoute() {
		mRouteLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (FlightPassenger flightPassenger : mDetailOrder
				.getFlightPassengers()) {
			View layout = inflater.inflate(R.layout.flight_rout_layout, null);
			((TextView) layout.findViewById(R.id.passenger_name_text))
					.setText(flightPassenger.getPassengerName());
			LinearLayout layLinearLayout = (LinearLayout) layout
					.findViewById(R.id.ticket_layout);

			FlightTicket recentTicket = getRecentTicket(flightPassenger);
			for (int i = 0; i < recentTicket.getSegmentList().size(); i++) {
				// With more than one segment the first one is skipped: segments [A, B, C] show B
				// and C, while a single segment is always shown.
				if (recentTicket.getSegmentList().size() > 1 && i == 0) {
					continue;
				}
				FlightSegment flightSegment = recentTicket.getSegmentList().get(
						i);
				View ticketView = inflater.inflate(
						R.layout.flight_rout_ticket_layout, null);
				((TextView) ticketView.findViewById(R.id.depart_date_text))
						.setText(DateFormatUtils.format(
								flightSegment.getDepTime(), "MM-dd"));
				((TextView) ticketView.findViewById(R.id.depart_time_text))
						.setText(DateFormatUtils.format(
								flightSegment.getDepTime(), "HH:mm"));
				((TextView) ticketView.findViewById(R.id.arrive_date_text))
						.setText(DateFormatUtils.format(
								flightSegment.getArrTime(), "MM-dd"));
				((TextView) ticketView.findViewById(R.id.arrive_time_text))
						.setText(DateFormatUtils.format(
								flightSegment.getArrTime(), "HH:mm"));
				((TextView) ticketView.findViewById(R.id.from_station_text))
						.setText(flightSegment.getDepAirportName());
				((TextView) ticketView.findViewById(R.id.to_station_text))
						.setText(flightSegment.getArrAirportName());
				((TextView) ticketView.findViewById(R.id.train_info_text))
						.setText(flightSegment.getAirlineCompanyName() + " "
								+ flightSegment.getFlightCode() + " | "
								+ flightSegment.getFlightTypeName() + " | "
								+ flightSegment.getCabinName() + " | "
								+ flightSegment.getFlightTime());

				layLinearLayout.addView(ticketView);
			} 
			mRouteLayout.addView(layout);
		}
	}

	/**
	 * Adds one row per passenger with the current ticket's number and status and the certificate
	 * shown as type plus code.
	 */
	private void addPassenger() {
		mPassengerLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (FlightPassenger flightPassenger : mDetailOrder
				.getFlightPassengers()) {
			View layout = inflater.inflate(R.layout.train_order_passenger_item,
					null);
			((TextView) layout.findViewById(R.id.passenger_name_text))
					.setText(flightPassenger.getPassengerName());
			FlightTicket passengerTicket = getRecentTicket(flightPassenger);
			// An empty ticket number hides the ticket line instead of printing a bare "票号:".
			if (TextUtils.isEmpty(passengerTicket.getTicketCode())) {
				layout.findViewById(R.id.ticket_code_text).setVisibility(
						View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.ticket_code_text))
						.setText("票号:" + passengerTicket.getTicketCode());
			}
			String certifyName = flightPassenger
					.getPassengerCertificateTypeName();
			String certifyCode = flightPassenger.getPassengerCertificateCode();
			// Type names arriving in Chinese or as IDENTITY_CARD, PASSPORT or OTHERS are shown
			// with one Chinese label; business orders also mask the code through the matching Util
			// helper. Unrecognized types keep their original name and unmasked code.
			if ("Y".equals(mDetailOrder.getIsBusiness())) {
				if ("身份证".equals(flightPassenger
						.getPassengerCertificateTypeName())
						|| "IDENTITY_CARD".equals(flightPassenger
								.getPassengerCertificateTypeName())) {
					certifyName = "身份证";
					certifyCode = Util
							.privacyProctectIdNo(flightPassenger
									.getPassengerCertificateCode());
				} else if ("护照".equals(flightPassenger
						.getPassengerCertificateTypeName())
						|| "PASSPORT".equals(flightPassenger
								.getPassengerCertificateTypeName())) {
					certifyName = "护照";
					certifyCode = Util.privacyProctectPassportNo(flightPassenger
							.getPassengerCertificateCode());
				} else if ("其他".equals(flightPassenger
						.getPassengerCertificateTypeName())
						|| "OTHERS".equals(flightPassenger
								.getPassengerCertificateTypeName())) {
					certifyName = "其他";
					certifyCode = Util
							.privacyProctectOtherCode(flightPassenger
									.getPassengerCertificateCode());
				}
			} else {
				if ("身份证".equals(flightPassenger
						.getPassengerCertificateTypeName())
						|| "IDENTITY_CARD".equals(flightPassenger
								.getPassengerCertificateTypeName())) {
					certifyName = "身份证";
				} else if ("护照".equals(flightPassenger
						.getPassengerCertificateTypeName())
						|| "PASSPORT".equals(flightPassenger
								.getPassengerCertificateTypeName())) {
					certifyName = "护照";
				} else if ("其他".equals(flightPassenger
						.getPassengerCertificateTypeName())
						|| "OTHERS".equals(flightPassenger
								.getPassengerCertificateTypeName())) {
					certifyName = "其他";
				}
			}
			((TextView) layout.findViewById(R.id.credentials_text))
					.setText(certifyName + " " + certifyCode);
			// Flight rows reuse the train passenger layout, so its seat line is hidden.
			layout.findViewById(R.id.seat_text).setVisibility(
					View.GONE);
			((TextView) layout.findViewById(R.id.status_text))
					.setText(passengerTicket.getStatusName());

			mPassengerLayout.addView(layout);
		}
	}

	/**
	 * Picks the ticket to display: the last one in the list whose status is not "9", "92" or "93",
	 * searched from the end. If all match those codes, or there is only one ticket, the first
	 * ticket is returned. For statuses ["1", "9"] it returns the first; for ["1", "2"] the second.
	 * The list must not be empty, since get(0) would throw.
	 */
	public static FlightTicket getRecentTicket(FlightPassenger flightPassenger) {
		FlightTicket flightTicket = null;
		if (flightPassenger.getTicketViewList().size() > 1) {
			for (int i = flightPassenger.getTicketViewList().size() - 1; i >= 0; i--) {
				flightTicket = flightPassenger.getTicketViewList().get(i);
				if (!"9".equals(flightTicket.getStatusCode())
						&& !"92".equals(flightTicket.getStatusCode())
						&& !"93".equals(flightTicket.getStatusCode())) {
					return flightTicket;
				}
			}
			return flightPassenger.getTicketViewList().get(0);
		}
		return flightPassenger.getTicketViewList().get(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown, by the scheduler's default policy, also cancels the periodic countdown task,
		// so no tick reaches the handler after the screen is gone.
		if (mTimeService != null && !mTimeService.isShutdown()) {
			mTimeService.shutdown();
		}
	}
}
