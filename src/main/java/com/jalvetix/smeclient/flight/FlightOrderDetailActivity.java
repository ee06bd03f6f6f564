/*
 * Shows one flight order's detail screen. The order is loaded by the "order_id" intent extra
 * through FlightController; when getFlightOrderDetailListener succeeds, initView fills the header,
 * the prices, the grouped passenger ticket list and the pay or confirm button from mDetailOrder.
 * initView sorts the ticket items, marks repeated tickets of one passenger as sub items, and flags
 * the last row of each group; TicketListAdapter reads these flags to pick each row's layout,
 * colours and dividers. Refunding from a row calls REFUND_FLIGHT_TICKET and reloads the detail on
 * success, and endorsing opens FlightListActivity with the order and ticket. The detail is also
 * reloaded in onResume when IS_FOR_ENDORSE_REFRESH is set, and after a "success" pay result in
 * onActivityResult.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightRelatedOrders;
import com.jalvetix.flight.param.GetFlightInsuranceParam;
import com.jalvetix.flight.response.GetFlightInsuranceResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.common.WebInfoActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.SplashActivity;
import com.jalvetix.smeclient.user.OrderListActivity;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so every instance shares it. onCreate clears it, so onResume reloads the order only
	 * after something assigns it true after creation.
	 */
	public static boolean IS_FOR_ENDORSE_REFRESH = false;
	/**
	 * The what code that GetInsuranceListener posts to mHandler once insurance data has arrived.
	 */
	private final static int REQUEST_INSURANCE_END = 0;

	/**
	 * Stays null until the detail request succeeds. It is replaced on each reload and read by
	 * initView, the SMS menu item and the click handlers.
	 */
	private FlightOrderSmeDetail mDetailOrder;
	private String mOrderId;
	private MenuItem mUserSettingMenuItem;
	private NoScrollableListView mPassengerListView;
	private TicketListAdapter mTicketListAdapter;
	private TextView mInsuranceDescLink;
	private String mInsuranceDescUrl = null;
	/**
	 * The first related order with status "2" that initView finds. It is cleared at each initView,
	 * and the confirm button pays it when the main order has nothing to pay.
	 */
	private FlightRelatedOrders mToEndorseOrder;
	/**
	 * The flight time in hours, rounded to one decimal by initView.
	 */
	private double mHourDuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_order_detail_new);
		// The bottom area stays hidden until initView has data to show in it.
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);

		IS_FOR_ENDORSE_REFRESH = false;
		// The same id is sent on every later reload: in onResume, after a refund and after a
		// payment.
		mOrderId = getIntent().getStringExtra("order_id");

		mTicketListAdapter = new TicketListAdapter(this);

		/* request the flight order detail data */
		showLoadingDialog(getString(R.string.try_to_get_info));
		// The reply goes to getFlightOrderDetailListener, whose succeed stores the order and calls
		// initView.
		FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
				getFlightOrderDetailListener, mOrderId, SmeCache.isBusiness());
	}

	@Override
	public void onResume() {
		super.onResume();

		// The check happens on every resume, so any return to the screen while the flag is true
		// fetches the order again.
		if (IS_FOR_ENDORSE_REFRESH) {
			showLoadingDialog(getString(R.string.try_to_get_info));
			FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
					getFlightOrderDetailListener, mOrderId, SmeCache.isBusiness());
		}
	}

	@Override
	public void onBackPressed() {
		// The flag is set both here and on the action bar home button, so either way of leaving
		// marks the return to OrderListActivity.
		OrderListActivity.IS_BACK_FROM_DETAIL = true;
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				OrderListActivity.IS_BACK_FROM_DETAIL = true;
				finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/* add a menu */
		mUserSettingMenuItem = menu.add("菜单");
		mUserSettingMenuItem.setIcon(R.drawable.message);
		mUserSettingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		mUserSettingMenuItem
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// The tap is ignored until the detail request has filled mDetailOrder,
						// because the message text is built from it.
						if (mDetailOrder == null) {
							return true;
						}
						// Opens the platform SMS composer with the message text pre-filled as
						// sms_body.
						Intent sendIntent = new Intent("android.intent.action.VIEW");
						sendIntent.putExtra("sms_body", createNotificationMessage(mDetailOrder));
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivity(sendIntent);
						return true;
					}
				});
		return true;
	}
	
	/**
	 * Builds the SMS text in the same form each time: the passenger names separated by commas,
	 * then the airline and flight code, the departure time, the departure airport and terminal,
	 * the arrival time, and the arrival airport and terminal.
	 */
	private String createNotificationMessage(FlightOrderSmeDetail order) {
		StringBuilder notificationBuilder = new StringBuilder();
		StringBuilder certificateCodeBuilder = new StringBuilder();
		List<OrderSmeTicket> orderTickets = order.getItems();
		for (OrderSmeTicket orderTicket : orderTickets) {
			// A ticket adds its passenger only when the name and the certificate code are not both
			// already present in the two builders. A passenger holding an original and an endorsed
			// ticket is therefore listed once.
			if (!(notificationBuilder.indexOf(orderTicket.getPassengerName()) != -1 
					&& certificateCodeBuilder.indexOf(orderTicket.getPassengerCertificateCode()) != -1)) {
				certificateCodeBuilder.append(orderTicket.getPassengerCertificateCode()).append(",");
				notificationBuilder.append(orderTicket.getPassengerName()).append(",");
			}
		}
		// Drops the trailing comma left by the loop before the flight text is appended.
		notificationBuilder.delete(notificationBuilder.length() - 1, notificationBuilder.length());
		
		notificationBuilder.append("乘坐的");
		notificationBuilder.append(order.getSegment().getAirlineCompanyName());
		notificationBuilder.append(order.getSegment().getFlightCode());
		notificationBuilder.append("将于");
		// Times use the "yyyy-MM-dd HH:mm" pattern of Commons Lang DateFormatUtils in the default
		// time zone.
		notificationBuilder.append(DateFormatUtils.format(order.getSegment().getDepDateTime(), "yyyy-MM-dd HH:mm"));
		notificationBuilder.append("从");
		notificationBuilder.append(order.getSegment().getDepAirportShortName() + order.getSegment().getDepTerminal());
		notificationBuilder.append("出发， 于");
		notificationBuilder.append(DateFormatUtils.format(order.getSegment().getArrDateTime(), "yyyy-MM-dd HH:mm"));
		notificationBuilder.append("到达");
		notificationBuilder.append(order.getSegment().getArrAirportShortName() + order.getSegment().getArrTerminal() +"。");
		
		return notificationBuilder.toString();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.order_detail);
	}

	/**
	 * Must run after mDetailOrder is set. It fills the segment header first, then the fees, the
	 * ticket list and the status area. Each call recomputes the grouping flags and the pay button
	 * state.
	 */
	private void initView() {
		if (mDetailOrder != null) {
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
			TextView orderIdText = (TextView) findViewById(R.id.order_id_text);
			orderIdText.setText(mDetailOrder.getCode());
			
			TextView civilServantsText = (TextView) findViewById(R.id.civil_servants_text);
			// The civil-servants notice is only ever made visible here and never hidden, so it
			// relies on the layout's default visibility.
			if (mDetailOrder.getOrderExtraType() != null && mDetailOrder.getOrderExtraType().equals("CIVIL_SERVANTS")) {
				civilServantsText.setVisibility(View.VISIBLE);
				civilServantsText.setText(getResources().getString(R.string.flight_civil_servants_price));
			}

			TextView startDateText = (TextView) findViewById(R.id.start_date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(mDetailOrder.getSegment().getDepDateTime());
			String timeDes = DateFormatUtils.format(mDetailOrder.getSegment().getDepDateTime(), "yyyy-MM-dd");
			startDateText.setText(timeDes);

			TextView trainNumText = (TextView) findViewById(R.id.flight_num);
			trainNumText.setText(mDetailOrder.getSegment().getAirlineCompanyName() + " " 
						   + mDetailOrder.getSegment().getFlightCode() + " ");
			
			TextView planeType = (TextView) findViewById(R.id.airline_type);
			planeType.setText(mDetailOrder.getSegment().getAirplaneTypeDescription() == null ? "" : mDetailOrder.getSegment().getAirplaneTypeDescription());
			
			TextView cabinName = (TextView) findViewById(R.id.train_number);
			cabinName.setText(mDetailOrder.getSegment().getCabinName() == null ? "" : mDetailOrder.getSegment().getCabinName());

			TextView fromTimeText = (TextView) findViewById(R.id.from_time_text);
			// Only the clock time is shown here; the date is shown separately in start_date.
			fromTimeText.setText(DateFormatUtils.format(mDetailOrder.getSegment().getDepDateTime(), "HH:mm", Locale.CHINA));

			TextView toTimeText = (TextView) findViewById(R.id.to_time_text);
			toTimeText.setText(DateFormatUtils.format(mDetailOrder.getSegment().getArrDateTime(), "HH:mm", Locale.CHINA));

			TextView fromStationText = (TextView) findViewById(R.id.from_station_text);
			fromStationText.setText(mDetailOrder.getSegment().getDepAirportShortName() + mDetailOrder.getSegment().getDepTerminal());

			TextView toStationText = (TextView) findViewById(R.id.to_station_text);
			toStationText.setText(mDetailOrder.getSegment().getArrAirportShortName() + mDetailOrder.getSegment().getArrTerminal());

			TextView durationText = (TextView) findViewById(R.id.duration_text);
			// Both values are epoch milliseconds, so a flight that crosses midnight still gives a
			// positive difference.
			long durationInMilliSeconds = mDetailOrder.getSegment().getArrDateTime().getTime() 
							   - mDetailOrder.getSegment().getDepDateTime().getTime();
			// For example, 2 h 25 min is 8,700,000 ms, which is 2.4166 hours. Times 10 gives
			// 24.166, which rounds to 24, and divided by 10 gives 2.4.
			mHourDuration = Math.round(durationInMilliSeconds / (60 * 60 * 1000.0) * 10) / 10.0;
			durationText.setText(StringUtils.convertDurationDesc(durationInMilliSeconds));
		}
		// Nothing below can run without the order, so a null order leaves the screen in its
		// loading layout.
		if (mDetailOrder == null) {
			return;
		}
		/* set the order info */
		TextView ticket_fee = (TextView) findViewById(R.id.ticket_fee);
		// All fares shown come from the first ticket item, so the order must contain at least one
		// item.
		String clearFareString = getString(R.string.flight_ticket_price_title,
							PriceDiscountFormat.getPrice(mDetailOrder.getItems().get(0).getTicketPrice()));
		ticket_fee.setText(clearFareString);

		TextView service_fee = (TextView) findViewById(R.id.service_fee);
		String servicetFeeStr = getString(R.string.flight_service_fee,
							PriceDiscountFormat.getPrice(mDetailOrder.getItems().get(0).getAirportConstructionFee()),
							PriceDiscountFormat.getPrice(mDetailOrder.getItems().get(0).getFuelSurcharge()));
		service_fee.setText(servicetFeeStr);
		
		TextView insurance_fee = (TextView) findViewById(R.id.insurance_fee);
		// Insurance is shown when the price string is present and is not exactly "0". The string
		// is parsed with Double.valueOf for display.
		if (mDetailOrder.getInsurancePrice() != null && ! mDetailOrder.getInsurancePrice().equals("0")) {
			String insuranceFeeStr = getString(R.string.insurance_fee, 
					PriceDiscountFormat.getPrice(Double.valueOf(mDetailOrder.getInsurancePrice()).doubleValue()));
			insurance_fee.setText(insuranceFeeStr);
			findViewById(R.id.insurance_layout).setVisibility(View.VISIBLE);
			/* get the insurance product according to the order type */
			GetFlightInsuranceParam param = new GetFlightInsuranceParam();
			if (mDetailOrder.getOrderExtraType() != null && mDetailOrder.getOrderExtraType().equals("CIVIL_SERVANTS")) {
				param.setCivilServants(true);
			} else {
				param.setCivilServants(false);
			}
			FlightController.call(false, ClientService.SmeService.GET_FLIGHT_INSURANCE, new GetInsuranceListener(), param);
		} else {
			insurance_fee.setVisibility(View.GONE);
			findViewById(R.id.insurance_layout).setVisibility(View.GONE);
		}

		TextView discount = (TextView) findViewById(R.id.discount);
		discount.setText(PriceDiscountFormat.getDisount(mDetailOrder.getItems().get(0).getTicketParPriceDiscount()));

		// Without a logged-in user, the screen jumps to SplashActivity and finishes, and the
		// ticket list and status are never filled.
		if (SmeCache.getLoginUser() == null) {
			Intent intent = new Intent(FlightOrderDetailActivity.this, SplashActivity.class);
			FlightOrderDetailActivity.this.startActivity(intent);
			FlightOrderDetailActivity.this.finish();
		} else {
			// 判断是否需要评估
			if (SmeCache.isBusiness() && SmeCache.getLoginUser().lowestAssessDiscount > 0
					&& mDetailOrder.getItems().get(0).getTicketParPriceDiscount() > SmeCache.getLoginUser().lowestAssessDiscount) {
				findViewById(R.id.need_access).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.need_access).setVisibility(View.GONE);
			}
			/* set the passenger list info*/
			mPassengerListView = (NoScrollableListView)findViewById(R.id.flight_passenger_list);
			mPassengerListView.setAdapter(mTicketListAdapter);
			// Sorts by passenger name, then certificate type name, then certificate code. This
			// puts all tickets of one passenger next to each other, so the group head is followed
			// in the list by its sub items.
			Collections.sort(mDetailOrder.getItems(), new Comparator<OrderSmeTicket>() {
				public int compare(OrderSmeTicket ticket1, OrderSmeTicket ticket2) {
					int result = ticket1.getPassengerName().compareTo(ticket2.getPassengerName());
					if (result == 0) {
						result = ticket1.getPassengerCertificateTypeName().compareTo(
									ticket2.getPassengerCertificateTypeName());
						if (result == 0) {
							result = ticket1.getPassengerCertificateCode().compareTo(
										ticket2.getPassengerCertificateCode());
						}
					}
					return result;
				}
			});
			//set the is_subitem and is_last property of OrderSmeTicket entity.
			for (int i = 0; i < mDetailOrder.getItems().size(); i++) {
				OrderSmeTicket ticket = mDetailOrder.getItems().get(i);
				Logger.e("initView()--i is " + i);
				Logger.e("initView()--ticket is " + ticket);
				for (int j = i + 1; j < mDetailOrder.getItems().size(); j++) {
					Logger.e("initView() -- j is " + j);
					Logger.e("initView() -- the jth ticket is " + mDetailOrder.getItems().get(j));
					if (ticket.getPassengerName().equals(mDetailOrder.getItems().get(j).getPassengerName())
							&& ticket.getPassengerCertificateTypeName().equals(
									mDetailOrder.getItems().get(j).getPassengerCertificateTypeName())
							&& ticket.getPassengerCertificateCode().equals(
									mDetailOrder.getItems().get(j).getPassengerCertificateCode())
							&& ! mDetailOrder.getItems().get(j).isSubItem()) {
						Logger.e("initView() -- the i th ticket equals j th ticket");
						mDetailOrder.getItems().get(j).setIsSubItem(true);
						if (! ticket.isSubItem()) {
							ticket.addSubTicket(mDetailOrder.getItems().get(j));
						}
					} else {
						Logger.e("initView()--the i th ticket doesnot equal j th ticket");
					}
				}
			}
			// Marks the end of each group: the last sub ticket of a head, or the head itself when
			// it has none. The adapter draws last rows in black and the rest in gray.
			for (int i = 0; i < mDetailOrder.getItems().size(); i++) {
				OrderSmeTicket ticket = mDetailOrder.getItems().get(i);
				if (! ticket.isLast() && !ticket.isSubItem()) {
					if (ticket.getSubTickets() != null && ! ticket.getSubTickets().isEmpty()) {
						int size = ticket.getSubTickets().size();
						ticket.getSubTickets().get(size - 1).setLast(true);
					} else {
						ticket.setLast(true);
					}
				}
			}
			mTicketListAdapter.setData(mDetailOrder.getItems());
			
			/* set the total price */
			TextView total_price = (TextView) findViewById(R.id.total_price);
			// The total starts as the main order's pay price and may be replaced below by the
			// price of a related order that is awaiting payment.
			double totalPrice = mDetailOrder.getTotalPayPrice();
			total_price.setText(getString(R.string.total_price_text,
									PriceDiscountFormat.getPrice(totalPrice)));
			
			/* set the order status */
			TextView orderStatus = (TextView) findViewById(R.id.order_status);
			orderStatus.setVisibility(View.VISIBLE);
			findViewById(R.id.confirm_or_pay_order).setVisibility(View.GONE);
			mToEndorseOrder = null;
			// The pay or confirm button is considered only for personal users or companies whose
			// settle period is "0". Everyone else sees just the status text.
			if ("0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod()) || ! SmeCache.isBusiness()) {
				// Status "2" with pay time remaining puts the button in place of the status text.
				// Otherwise the first related order with status "2" gets the button, and its total
				// is shown instead.
				if (mDetailOrder.getStatusCode().equals("2") && mDetailOrder.getPayTimeLimitRemain() > 0) {
					orderStatus.setVisibility(View.GONE);
					Button confirmText = (Button) findViewById(R.id.confirm_or_pay_order);
					confirmText.setVisibility(View.VISIBLE);
					confirmText.setOnClickListener(this);
				} else {
					List<FlightRelatedOrders> relatedOrders = mDetailOrder.getRelatedOrders();
					if (relatedOrders != null && ! relatedOrders.isEmpty()) {
						for (FlightRelatedOrders order : relatedOrders) {
							if ("2".equals(order.getStatusCode())) {
								TextView totalPrice1 = (TextView) findViewById(R.id.total_price);
								totalPrice1.setText(getString(R.string.total_price_text,
														order.getTotalPayPrice()));
								mToEndorseOrder = order;
								orderStatus.setVisibility(View.GONE);
								Button confirmText = (Button) findViewById(R.id.confirm_or_pay_order);
								confirmText.setVisibility(View.VISIBLE);
								confirmText.setOnClickListener(this);
								break;
							}
						}
					}
				}
			}
			// The text is set even when it is hidden, so the status stays correct if a reload
			// hides the button again.
			orderStatus.setText(mDetailOrder.getStatusName());

			mInsuranceDescLink = (TextView) findViewById(R.id.insurance_des_link);
			mInsuranceDescLink.setOnClickListener(this);

			/* set the cancel and change part */
			findViewById(R.id.cancel_or_change_linearlayout).setOnClickListener(
					this);

			findViewById(R.id.client_phone).setOnClickListener(this);
		}

	}

	/**
	 * Handles the insurance link, the refund and change rules toggle, the customer service call,
	 * and the pay or confirm button. Every case except the phone call reads fields that initView
	 * or GetInsuranceListener set.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.insurance_des_link:
				Intent intent = new Intent(this, WebInfoActivity.class);
				intent.putExtra("EXPLAIN_URL", mInsuranceDescUrl);
				intent.putExtra("WEBVIEW_TYPE", "保险说明");
				startActivity(intent);
				break;
			case R.id.cancel_or_change_linearlayout:
				TextView desView = (TextView) findViewById(R.id.cancel_or_change_des);
				TextView actionTitle = (TextView) findViewById(R.id.cancel_or_change_action_title);
				ImageView actionTitleImage = (ImageView) findViewById(R.id.cancel_or_change_action_image);
				// Each tap switches between showing and hiding the rules. On show, the text is
				// rebuilt from the current segment, and an empty or null rule falls back to the
				// redund_org_des string.
				if (desView.getVisibility() == View.VISIBLE) {
					desView.setVisibility(View.GONE);
					actionTitle.setText(R.string.cancel_or_change_open);
					actionTitleImage.setImageResource(R.drawable.down_arrow);
				} else {
					String refundRule;
					if (mDetailOrder.getSegment().getRefundRule() != null
							&& ! mDetailOrder.getSegment().getRefundRule().equals("")) {
						refundRule = mDetailOrder.getSegment().getRefundRule();
					} else {
						refundRule = getString(R.string.redund_org_des);
					}
					String endorseRule;
					if (mDetailOrder.getSegment().getEndorsementRule() != null
							&& ! mDetailOrder.getSegment().getEndorsementRule().equals("")) {
						endorseRule = mDetailOrder.getSegment().getEndorsementRule();
					} else {
						endorseRule = getString(R.string.redund_org_des);
					}
					String des = getString(R.string.cancel_or_change_des, 
							refundRule, endorseRule);

					desView.setText(des);
					desView.setVisibility(View.VISIBLE);
					actionTitle.setText(R.string.cancel_or_change_close);
					actionTitleImage.setImageResource(R.drawable.up_arrow);
				}
				break;
			case R.id.client_phone:
				// An empty customer service number from the logged-in user falls back to
				// text_main_phone.
				String phone = SmeCache.getLoginUser().getCsTel();
				if (org.apache.commons.lang3.StringUtils.isEmpty(phone)) {
					phone = getString(R.string.text_main_phone);
				}
				// ACTION_CALL dials straight away instead of opening the dialer.
				Intent i = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(i);

				break;
			case R.id.confirm_or_pay_order:
				// Expired pay time is only logged here; the checks below then decide what happens.
				if (mDetailOrder.getPayTimeLimitRemain() <= 0) {
					Logger.e("pay time is not enough");
				}
				// The suffix "11" is checked first and means confirm. Next comes the suffix "2" on
				// this order with payment time left, and then a related order to pay that was found
				// in initView. Reordering these checks changes which action a status code triggers.
				if (mDetailOrder.getStatusCode().endsWith("11")) {
					PlaceOrder.comfirmOrder(this, mDetailOrder.getId());
				} else if (mDetailOrder.getStatusCode().endsWith("2") && mDetailOrder.getPayTimeLimitRemain() > 0) {
					PlaceOrder.payOrder(this, mDetailOrder.getId());
				} else if (mToEndorseOrder != null 
						&& mToEndorseOrder.getStatusCode().endsWith("2")) {
					PlaceOrder.payOrder(this, mToEndorseOrder.getId());
				} else {
					Logger.e("Flight order status code is wrong");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the detail reply for the first load and every reload. An exception toasts and closes
	 * the screen. A fail toasts the server message and keeps the screen with whatever it showed
	 * before.
	 */
	ControllerListener<GetFlightOrderDetailSmeResponse> getFlightOrderDetailListener =
			new ControllerListener<GetFlightOrderDetailSmeResponse>() {

		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(FlightOrderDetailActivity.this, R.string.message_request_failed,
								Toast.LENGTH_SHORT).show();
			finish();
		}

		public void succeed(GetFlightOrderDetailSmeResponse response) {
			// Stored before initView, which reads the field rather than taking a parameter.
			mDetailOrder = response.getData();
			dismissLoadingDialog();

			initView();

		}

		public void fail(int code, String message,
				GetFlightOrderDetailSmeResponse response) {
			Toast.makeText(FlightOrderDetailActivity.this, message,
								Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}
	};

	/************************* the part of the refund **************************/
	private void refundTicket(String belongOrderId, String ticketCode) {
		showLoadingDialog(getString(R.string.order_ticket_refunding));

		List<String> flightOrderIds = new ArrayList<String>();
		List<String> ticketCodes = new ArrayList<String>();
		flightOrderIds.add(belongOrderId);
		ticketCodes.add(ticketCode);
		FlightController.call(false, ClientService.SmeService.REFUND_FLIGHT_TICKET,
				refundFlightTicketListener, flightOrderIds, ticketCodes, 
				SmeCache.isBusiness());
	}

	ControllerListener<Response> refundFlightTicketListener = new ControllerListener<Response>() {

		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(FlightOrderDetailActivity.this, R.string.message_request_failed,
								Toast.LENGTH_SHORT).show();
			finish();
		}

		public void succeed(Response response) {
			dismissLoadingDialog();

			// Code 0 means the refund was accepted. The detail is then fetched again, so the rows
			// regroup with the new refund items.
			if (response.getCode() == 0) {
				Toast.makeText(FlightOrderDetailActivity.this,
						R.string.order_ticket_refund_submited, Toast.LENGTH_SHORT)
						.show();
				showLoadingDialog(getString(R.string.try_to_get_info));
				FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
						getFlightOrderDetailListener, mOrderId, SmeCache.isBusiness());
			} else {
				Toast.makeText(FlightOrderDetailActivity.this,
						R.string.order_ticket_refund_error, Toast.LENGTH_SHORT)
						.show();
				Logger.e("refund reponse code is " + response.getCode() + "message is" + response.getMessage());
			}

		}

		// The loading dialog from refundTicket is closed here as well, so no outcome leaves it
		// showing.
		public void fail(int code, String message, Response response) {
			Toast.makeText(FlightOrderDetailActivity.this, message,
								Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
		}
	};

	/******************** the part to get and set the insurance ********************/
	private class GetInsuranceListener implements
			ControllerListener<GetFlightInsuranceResponse> {
		public void succeed(GetFlightInsuranceResponse response) {
			GetFlightInsuranceResponse.Data[] data = response.getData();
			// Only the first product is used. Its description URL decides whether the insurance
			// link is shown, and onClick opens that URL in WebInfoActivity.
			if (data != null && data.length > 0) {
				GetFlightInsuranceResponse.Data insurance = data[0];
				mInsuranceDescUrl = insurance.descUrl;
				if (org.apache.commons.lang3.StringUtils.isNotEmpty(mInsuranceDescUrl)) {
					mInsuranceDescLink.setVisibility(View.VISIBLE);
				} else {
				    mInsuranceDescLink.setVisibility(View.GONE);
				}

				mHandler.sendEmptyMessage(REQUEST_INSURANCE_END);
			}
		}

		public void fail(int code, String message,
				GetFlightInsuranceResponse response) {
			dismissLoadingDialog();
			// mIsActive comes from BaseActivity, and a failure message is toasted only while it is
			// true.
			if (mIsActive) {
				Toast.makeText(FlightOrderDetailActivity.this, message,
								Toast.LENGTH_SHORT).show();
			}
		}

		public void occurException(Exception exception) {
			Toast.makeText(FlightOrderDetailActivity.this, R.string.message_request_failed,
					Toast.LENGTH_SHORT).show();
			dismissLoadingDialog();
			Logger.e("exception.getCause is " + exception.getCause());
		}
	}

	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			}
		}
	};

	/**
	 * Renders each OrderSmeTicket in one of three forms: an endorsed sub ticket, a refund order
	 * item, or a regular passenger ticket. It relies on the isSubItem, isLast and sub-ticket links
	 * that initView sets before setData.
	 */
	private class TicketListAdapter extends BaseListAdapter<OrderSmeTicket> {
		/**
		 * Colours are read once when the adapter is created in onCreate.
		 */
		private int blackColor = getResources().getColor(R.color.black_text_color);
		private int grayColor = getResources().getColor(R.color.light_gray_color);
		
		public TicketListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not used, so the holder is
			// always built here and bound to that view.
			View view = getLayoutInflater().inflate(R.layout.flight_ticket_list_item, null);
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				viewHolder.mPassengerName = (TextView) view.findViewById(R.id.passenger_name_text);
				viewHolder.mTicketCodeView = (TextView)view.findViewById(R.id.ticket_number_text);
				viewHolder.mIdNo = (TextView) view.findViewById(R.id.passenger_id_no);
				viewHolder.mRefundLayout = (LinearLayout) view.findViewById(R.id.refund_layout);
				viewHolder.mEndorseLayout = (LinearLayout) view.findViewById(R.id.endorse_linearlayout);
				viewHolder.mRefundText = (TextView) view.findViewById(R.id.refund_text);
				viewHolder.mOperateText = (TextView) view.findViewById(R.id.endorse_text);
				viewHolder.mRefundImage = (ImageView) view.findViewById(R.id.refund_image);
				viewHolder.mRefundBtnLayout = (RelativeLayout)view.findViewById(R.id.refund_button_layout);
				viewHolder.mRefundBtn = (Button) view.findViewById(R.id.refund_button);
				viewHolder.mRefundFeeContent = (TextView)view.findViewById(R.id.refund_fee_content);
				viewHolder.mRefundTitle = (TextView)view.findViewById(R.id.refund_title);
				viewHolder.mEndorseBtn = (Button)view.findViewById(R.id.endorse_button);
				viewHolder.mSubChangeLayout = (RelativeLayout)view.findViewById(R.id.sub_msg_layout);
				viewHolder.mTicketMsgLayout = (RelativeLayout)view.findViewById(R.id.ticket_msg_layout);
				viewHolder.mSubMsgTitle = (TextView)view.findViewById(R.id.sub_msg_title);
				viewHolder.mSubMsgContent = (TextView)view.findViewById(R.id.sub_msg_content);
				viewHolder.mEndorseFeeContent = (TextView)view.findViewById(R.id.endorse_fee_content);
				viewHolder.mEndorseImage = (ImageView)view.findViewById(R.id.endorse_image);
				viewHolder.mSubTicketCodeView = (TextView)view.findViewById(R.id.sub_ticket_number_text);
				viewHolder.mDivider = view.findViewById(R.id.divider);
				viewHolder.mSubRefundLayout = view.findViewById(R.id.sub_refund_layout);
				viewHolder.mRefundInfoText = (TextView)view.findViewById(R.id.refund_info_text);
				viewHolder.mRefundStatusText = (TextView)view.findViewById(R.id.refund_status_text);
				viewHolder.mRefundInfoTitle = (TextView)view.findViewById(R.id.refund_info_title);
				view.setTag(viewHolder);
			}

			final OrderSmeTicket ticket = (OrderSmeTicket) getItem(position);
			// Captured for the endorse listener, which maps this order id to an order code.
			final String belongOrderId = ticket.getBelongOrderId();
			
			// The last row of each passenger group is drawn in black and earlier rows in gray, so
			// the newest ticket of a passenger stands out.
			if (ticket.isLast()) {
				viewHolder.mPassengerName.setTextColor(blackColor);
				viewHolder.mEndorseFeeContent.setTextColor(blackColor);
				viewHolder.mIdNo.setTextColor(blackColor);
				viewHolder.mRefundFeeContent.setTextColor(blackColor);
				viewHolder.mRefundInfoText.setTextColor(blackColor);
				viewHolder.mRefundStatusText.setTextColor(blackColor);
				viewHolder.mRefundTitle.setTextColor(blackColor);
				viewHolder.mSubMsgContent.setTextColor(blackColor);
				viewHolder.mSubMsgTitle.setTextColor(blackColor);
				viewHolder.mSubTicketCodeView.setTextColor(blackColor);
				viewHolder.mTicketCodeView.setTextColor(blackColor);
				viewHolder.mRefundInfoTitle.setTextColor(blackColor);
			} else {
				viewHolder.mPassengerName.setTextColor(grayColor);
				viewHolder.mEndorseFeeContent.setTextColor(grayColor);
				viewHolder.mIdNo.setTextColor(grayColor);
				viewHolder.mRefundFeeContent.setTextColor(grayColor);
				viewHolder.mRefundInfoText.setTextColor(grayColor);
				viewHolder.mRefundStatusText.setTextColor(grayColor);
				viewHolder.mRefundTitle.setTextColor(grayColor);
				viewHolder.mSubMsgContent.setTextColor(grayColor);
				viewHolder.mSubMsgTitle.setTextColor(grayColor);
				viewHolder.mSubTicketCodeView.setTextColor(grayColor);
				viewHolder.mTicketCodeView.setTextColor(grayColor);
				viewHolder.mRefundInfoTitle.setTextColor(grayColor);
			}
			
			//set the ticket_code to mTicketCodeView
			StringBuilder textBuilder = new StringBuilder();
			textBuilder.append("票号:");
			textBuilder.append(ticket.getCode());
			// The ticket number line is hidden when the code is empty, even though the builder
			// already holds the prefix.
			if (org.apache.commons.lang3.StringUtils.isNotEmpty(ticket.getCode())) {
				viewHolder.mTicketCodeView.setVisibility(View.VISIBLE);
				viewHolder.mTicketCodeView.setText(textBuilder);
			} else {
				viewHolder.mTicketCodeView.setVisibility(View.GONE);
			}
			
			// A sub item with its own segment is an endorsed ticket. It shows the new departure
			// time and flight code instead of the passenger block.
			if (ticket.isSubItem() && ticket.getSegment() != null) {//sub ticket
				viewHolder.mTicketMsgLayout.setVisibility(View.GONE);
				viewHolder.mSubRefundLayout.setVisibility(View.GONE);
				viewHolder.mSubChangeLayout.setVisibility(View.VISIBLE);
				
				String timeDes = DateFormatUtils.format(ticket.getSegment().getDepDateTime(), "yyyy-MM-dd");
				String timeDes1 = DateFormatUtils.format(ticket.getSegment().getDepDateTime(), "HH:mm");
				timeDes = new StringBuilder().append(timeDes).append(" ").append(timeDes1).toString();
				viewHolder.mSubMsgTitle.setText(R.string.endorse_msg);
				viewHolder.mSubMsgContent.setText(new StringBuilder().append(timeDes).append(" ").append(ticket.getSegment().getFlightCode()).toString());
				if (org.apache.commons.lang3.StringUtils.isNotEmpty(ticket.getCode())) {
					viewHolder.mSubTicketCodeView.setVisibility(View.VISIBLE);
					viewHolder.mSubTicketCodeView.setText(textBuilder);
				} else {
					viewHolder.mSubTicketCodeView.setVisibility(View.GONE);
				}
				viewHolder.mEndorseFeeContent.setVisibility(View.VISIBLE);
				// The extra payment is shown as the new fare minus the original fare plus the
				// change fee.
				double payPrice = ticket.getPayPrice();
				if (payPrice == -0.001) {
					viewHolder.mEndorseFeeContent.setVisibility(View.GONE);
				}
				double newTicketPrice = ticket.getTicketPrice();
				double changeCharge = ticket.getChangeCharge();
				// The original fare is derived from the other three values. For example, with a
				// new fare of 800, a payment of 300 and a change charge of 50, the original fare
				// is 800 - 300 + 50 = 550.
				double originPrice = newTicketPrice - payPrice + changeCharge;
				StringBuilder endorseFeeBuilder = new StringBuilder();
				endorseFeeBuilder.append("需补交￥")
					   .append(PriceDiscountFormat.getPrice(payPrice));
				// When the payment equals the change charge, the fare difference is zero and only
				// the amount is shown, without the breakdown.
				if (payPrice != changeCharge) {
					endorseFeeBuilder.append("(新票价")
									 .append(PriceDiscountFormat.getPrice(newTicketPrice))
									 .append("-").append("原票价")
									 .append(PriceDiscountFormat.getPrice(originPrice))
									 .append("+改签费")
									 .append(PriceDiscountFormat.getPrice(changeCharge))
									 .append(")");
				} 
				viewHolder.mEndorseFeeContent.setText(endorseFeeBuilder);
				
				// Operable tickets get a refund toggle that shows or hides the shared refund
				// button layout and flips the arrow. Other tickets show their status name instead.
				if (ticket.isAbleToOperate()) {
					viewHolder.mOperateText.setText(getString(R.string.order_ticket_refund_title));
					viewHolder.mOperateText.setTextColor(getResources().getColor(R.color.blue_color));
					viewHolder.mEndorseImage.setVisibility(View.VISIBLE);
					
					final ViewHolder finalViewHolder = viewHolder;
					viewHolder.mEndorseLayout.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							//show button and change the angle
							if (finalViewHolder.mRefundBtnLayout.getVisibility() == View.GONE) {
								finalViewHolder.mRefundBtnLayout.setVisibility(View.VISIBLE);
								finalViewHolder.mEndorseImage.setImageResource(R.drawable.up_arrow);
							} else {
								//hide button and change the angle
								finalViewHolder.mRefundBtnLayout.setVisibility(View.GONE);
								finalViewHolder.mEndorseImage.setImageResource(R.drawable.down_arrow);
							}
						}
					});
				} else {
					if (ticket.isLast()) {
						viewHolder.mOperateText.setTextColor(getResources().getColor(R.color.dark_color));
					} else {
						viewHolder.mOperateText.setTextColor(grayColor);
					}
					viewHolder.mOperateText.setText(ticket.getStatusName());
					viewHolder.mEndorseImage.setVisibility(View.GONE);
				}
			} else if ("SME_FLIGHT_REFUND_ORDER".equals(ticket.getBelongOrderDiscr())) {
				viewHolder.mTicketMsgLayout.setVisibility(View.GONE);
				viewHolder.mSubChangeLayout.setVisibility(View.GONE);
				viewHolder.mSubRefundLayout.setVisibility(View.VISIBLE);
				double refundChargePrice = Math.abs(ticket.getRefundCharge());
				double refundPrice = Math.abs(ticket.getPayPrice());
				double ticketPrice = refundChargePrice + refundPrice;
				StringBuilder refundFeeDesc = new StringBuilder();
				refundFeeDesc.append("应退￥").append(PriceDiscountFormat.getPrice(refundPrice))
							 .append("(已支付").append(PriceDiscountFormat.getPrice(ticketPrice))
							 .append("-退票费").append(PriceDiscountFormat.getPrice(refundChargePrice)).append(")");
				viewHolder.mRefundInfoText.setText(refundFeeDesc);
				viewHolder.mRefundStatusText.setText(ticket.getStatusName());
			} else {
				// Regular ticket: the passenger name and certificate code, plus a refund toggle
				// when the ticket can be operated.
				viewHolder.mSubChangeLayout.setVisibility(View.GONE);
				viewHolder.mPassengerName.setText(ticket.getPassengerName());
				viewHolder.mIdNo.setText(ticket.getPassengerCertificateCode());
				if (ticket.isAbleToOperate()) {
					viewHolder.mRefundText.setVisibility(View.VISIBLE);
					viewHolder.mRefundText.setText(getString(R.string.order_ticket_refund_title));
					viewHolder.mRefundImage.setVisibility(View.VISIBLE);
					
					final ViewHolder finalViewHolder = viewHolder;
					viewHolder.mRefundLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							//show button and change the angle
							if (finalViewHolder.mRefundBtnLayout.getVisibility() == View.GONE) {
								finalViewHolder.mRefundBtnLayout.setVisibility(View.VISIBLE);
								finalViewHolder.mRefundImage.setImageResource(R.drawable.up_arrow);
							} else {
								//hide button and change the angle
								finalViewHolder.mRefundBtnLayout.setVisibility(View.GONE);
								finalViewHolder.mRefundImage.setImageResource(R.drawable.down_arrow);
							}
						}
					});
				} else {
					if (ticket.isSubItem()) {
						viewHolder.mRefundText.setVisibility(View.VISIBLE);
						viewHolder.mRefundText.setTextColor(getResources().getColor(R.color.dark_color));
						viewHolder.mRefundText.setText(ticket.getStatusName());
					} else {
						viewHolder.mRefundText.setVisibility(View.GONE);
					}
					viewHolder.mRefundImage.setVisibility(View.GONE);
					
					// A ticket with status "B1" gets a taller row that shows the refund amount.
					// Here the paid amount and the fee are appended as raw doubles rather than
					// through PriceDiscountFormat.
					if (ticket.getStatusCode().equals("B1")) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen.second_level_height));
						viewHolder.mTicketMsgLayout.setLayoutParams(layoutParams);
						viewHolder.mRefundFeeContent.setVisibility(View.VISIBLE);
						viewHolder.mRefundTitle.setVisibility(View.VISIBLE);
						double refundChargePrice = Math.abs(ticket.getRefundCharge());
						double refundPrice = Math.abs(ticket.getPayPrice());
						double ticketPrice = refundChargePrice + refundPrice;
						StringBuilder refundFeeDesc = new StringBuilder();
						refundFeeDesc.append("应退￥").append(PriceDiscountFormat.getPrice(refundPrice))
									 .append("(已支付").append(ticketPrice)
									 .append("-退票费").append(refundChargePrice).append(")");
						viewHolder.mRefundFeeContent.setText(refundFeeDesc);
					}
				}
			}
			
			// Refunds the ticket's operate ticket, not necessarily the row's own ticket. A null
			// operate ticket makes the button do nothing.
			viewHolder.mRefundBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OrderSmeTicket operateTicket = ticket.getOperateTicket();
					if (operateTicket != null) {
						refundTicket(operateTicket.getBelongOrderId(), operateTicket.getCode());
					}
				}
			});
			
			// Business users whose company settle period is "0" get no endorse button, and the
			// refund button is centred at 120 by 40 dp.
			if (SmeCache.isBusiness() && "0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
				viewHolder.mEndorseBtn.setVisibility(View.GONE);
				RelativeLayout.LayoutParams refundParams = new RelativeLayout.LayoutParams(
						Util.dp2Px(FlightOrderDetailActivity.this, 120.0F), Util.dp2Px(FlightOrderDetailActivity.this, 40.0F));
				refundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				viewHolder.mRefundBtn.setLayoutParams(refundParams);
			} else {
				viewHolder.mEndorseBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Finds the code of the order this ticket belongs to, either the main
						// order or one of its related orders. It stays empty when neither matches.
						String code = "";
						if (mDetailOrder.getId().equals(belongOrderId)) {
							code = mDetailOrder.getCode();
						} else if (mDetailOrder.getRelatedOrders() != null){
							List<FlightRelatedOrders> relatedOrders = mDetailOrder.getRelatedOrders();
							for (FlightRelatedOrders fRelatedOrders : relatedOrders) {
								if (fRelatedOrders.getId().equals(belongOrderId)) {
									code = fRelatedOrders.getCode();
									break;
								}
							}
						}
						List<FlightOrderSmeDetail.NeedPayInfo> needPayInfos = mDetailOrder.getNeedPayOrders();
						// Endorsing is refused while the order has any need-pay orders.
						if (needPayInfos != null && !needPayInfos.isEmpty()) {
							Toast.makeText(FlightOrderDetailActivity.this, R.string.can_not_resign_reason, Toast.LENGTH_SHORT).show();
						} else {
							// The passenger type and the civil-servants flag are stored in
							// SmeCache before FlightListActivity starts.
							SmeCache.setPassengerType(ticket.getPassengerType());
							Intent intent = new Intent(FlightOrderDetailActivity.this, FlightListActivity.class);
							intent.putExtra("ENDORSE_DETAIL_ORDER", mDetailOrder);
							intent.putExtra("ENDORSE_TICKET", ticket.getOperateTicket());
							intent.putExtra("ENDORSE_ORDER_ID", code);
							if (mDetailOrder.getOrderExtraType() != null && mDetailOrder.getOrderExtraType().equals("CIVIL_SERVANTS")) {
								SmeCache.setCivilServants(true);
							} else {
								SmeCache.setCivilServants(false);
							}
							FlightOrderDetailActivity.this.startActivity(intent);
						}
					}
				});
			}
			
			// The last row's divider is left as the layout sets it. On every other row, both
			// branches reduce to one rule: the divider is visible exactly when the next row is not
			// a sub item, which keeps a passenger's group visually joined.
			if (position != getCount() - 1) {
				OrderSmeTicket nextKey = (OrderSmeTicket) getItem(position + 1);
				if (! ticket.isSubItem()) {
					if (nextKey.isSubItem()) {
						viewHolder.mDivider.setVisibility(View.GONE);
					} else {
						viewHolder.mDivider.setVisibility(View.VISIBLE);
					}
				} else {
					if (! nextKey.isSubItem()) {
						viewHolder.mDivider.setVisibility(View.VISIBLE);
					} else {
						viewHolder.mDivider.setVisibility(View.GONE);
					}
				}
			}
			
			return view;
		}
		
		private class ViewHolder {
			private TextView mPassengerName;
			private TextView mIdNo;
			private TextView mTicketCodeView;
			private LinearLayout mRefundLayout;
			private LinearLayout mEndorseLayout;
			private TextView mRefundText;
			private ImageView mRefundImage;
			private RelativeLayout mRefundBtnLayout;
			private Button mRefundBtn;
			private TextView mRefundFeeContent;
			private TextView mRefundTitle;
			private Button mEndorseBtn;
			private RelativeLayout mSubChangeLayout;
			private RelativeLayout mTicketMsgLayout;
			private TextView mSubMsgTitle;
			private TextView mSubMsgContent;
			private TextView mEndorseFeeContent;
			private ImageView mEndorseImage;
			private TextView mOperateText;
			private TextView mSubTicketCodeView;
			private View mDivider;
			private View mSubRefundLayout;
			private TextView mRefundInfoText;
			private TextView mRefundStatusText;
			private TextView mRefundInfoTitle;
		}
	}

	/**
	 * Reacts only to a "pay_result" extra and ignores requestCode and resultCode. "success"
	 * reloads the order, "fail" and "cancel" show a toast, and any other value does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			String str = bundle != null ? bundle.getString("pay_result") : null;
			Logger.e("onActivityResult() -- str is " + str);
			if (str != null) {
				boolean isPaySuccess = false;
				if (str.equalsIgnoreCase("success")) {
					isPaySuccess = true;
				} else if (str.equalsIgnoreCase("fail")) {
					String msg = "支付失败！";
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				} else if (str.equalsIgnoreCase("cancel")) {
					String msg = "用户取消了支付";
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
				if (isPaySuccess) {
					showLoadingDialog(getString(R.string.try_to_get_info));
					FlightController.call(false, ClientService.SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
							getFlightOrderDetailListener, mOrderId, SmeCache.isBusiness());
				}
			}
		}
	}
}
