/*
 * Lists the passengers of a flight order so the user can pick whose tickets to refund (op type 0)
 * or change (any other op type). onCreate reads the order and op type from the intent, stores the
 * order's business flag in SmeCache, and init builds one row per passenger. The button handler
 * maps checked rows back to passengers by index. For a refund it fetches the fee, shows a confirm
 * dialog, then submits through the domestic or international controller. For a change it stores
 * the selection in FlightCache and opens a flight list.
 */
package com.jalvetix.smeclient.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightDetail;
import com.jalvetix.flight.response.FlightRefundFeeResponse;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

public class I18nFlightResignActivity extends BaseActivity {

	/**
	 * One checkbox per passenger, added in the same order as getFlightPassengers(), so index i in
	 * onClick refers back to passenger i.
	 */
	List<CheckBox> mCheckBoxes = new ArrayList<>();
	private FlightDetail mOrderDetail;
	/**
	 * 0 selects the refund flow; every other value selects the change flow. It defaults to 0 when
	 * the intent lacks the extra.
	 */
	private int mOpType;

    public static final String EXTRA_ORDER_DETAIL = "extra_order_detail";
    public static final String EXTRA_OP_TYPE = "extra_operation_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flight_resign);

		mOpType = getIntent().getIntExtra(EXTRA_OP_TYPE, 0);
		mOrderDetail = (FlightDetail) getIntent().getSerializableExtra(
				EXTRA_ORDER_DETAIL);
        // Must run before init and before any request, because the fee and refund calls read the
        // flag back through SmeCache.isBusiness().
        SmeCache.setBusiness("Y".equals(mOrderDetail.getIsBusiness()));
		init();
	}

	@Override
	protected String getActionBarTitle() {
		// The refund label is returned when mOpType is 0, and the change label otherwise; the
		// button text in init follows the same rule.
		return mOpType == 0 ? "退票" : "改签";
	}

	private void init() {
		((Button) findView(R.id.resign_btn)).setText(mOpType == 0 ? "退票"
				: "改签");
		LinearLayout routPassengerLl = (LinearLayout) findView(R.id.resign_rout_passenger_layout);
		for (final FlightDetail.FlightPassenger passenger : mOrderDetail
				.getFlightPassengers()) {
			LinearLayout routLayout = (LinearLayout) this.getLayoutInflater()
					.inflate(R.layout.flight_rout_passenger_layout, null);

			TextView ruleTxv = (TextView)routLayout.findViewById(R.id.rule_text);
			// The ticket picked by getRecentTicket supplies this row's segments. Its first segment
			// is where the refund or change policy text is read from.
			final FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(passenger);

			final FlightDetail.FlightSegment seg = ticket.getSegmentList().get(0);
			String ruleStr;
			if (mOpType == 0) {
				ruleStr = seg.getRefundRule();
			} else {
				ruleStr = seg.getEndorsementRule();
			}

			// When no policy text exists the link is hidden, so ResignRuleActivity is only opened
			// with a non-empty rule.
			if (TextUtils.isEmpty(ruleStr)) {
				ruleTxv.setVisibility(View.GONE);
			} else {
				ruleTxv.setText(mOpType == 0 ? "查看退票政策 >" : "查看改签政策 >");
				ruleTxv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String ruleStr;
						if (mOpType == 0) {
							ruleStr = seg.getRefundRule();
						} else {
							ruleStr = seg.getEndorsementRule();
						}

						Intent intent = new Intent(I18nFlightResignActivity.this, ResignRuleActivity.class);
						// ResignRuleActivity receives rule type 2 for refund and 3 for change.
						intent.putExtra(ResignRuleActivity.EXTRA_RULE_TYPE, mOpType == 0 ? 2: 3);
						intent.putExtra(ResignRuleActivity.EXTRA_RULE, ruleStr);
						startActivity(intent);
					}
				});
			}

			LinearLayout ticketsLayout = (LinearLayout) routLayout
					.findViewById(R.id.flight_rout_layout);
			CheckBox checkBox = (CheckBox) routLayout
					.findViewById(R.id.check_passenger);
			// A passenger can be selected only when the matching flag equals 1; any other value
			// disables the checkbox.
			if (mOpType == 0) {
				checkBox.setEnabled(passenger.getRefundFlag() == 1);
			} else {
				checkBox.setEnabled(passenger.getChangeFlag() == 1);
			}

			// The checkbox is added whether or not it is enabled, so indices stay aligned with the
			// passenger list.
			mCheckBoxes.add(checkBox);
			((TextView) routLayout.findViewById(R.id.pass_name))
					.setText(passenger.getPassengerName());
			String certifyName = "";
			String certifyCode = passenger.getPassengerCertificateCode();
			// Business orders show the certificate number masked by the Util helper for its type.
			// Other orders show it in full. Type names match in Chinese or English form. An
			// unmatched type leaves the name empty and the number unmasked, so the line reads " "
			// plus the code.
			if ("Y".equals(mOrderDetail.getIsBusiness())) {
				if("身份证".equals(passenger.getPassengerCertificateTypeName()) || "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
					certifyName = "身份证";
					certifyCode = Util.privacyProctectIdNo(passenger.getPassengerCertificateCode());
				} else if ("护照".equals(passenger.getPassengerCertificateTypeName()) || "PASSPORT".equals(passenger.getPassengerCertificateTypeName())) {
					certifyName = "护照";
					certifyCode = Util.privacyProctectPassportNo(passenger.getPassengerCertificateCode());
				} else if("其他".equals(passenger.getPassengerCertificateTypeName()) || "OTHERS".equals(passenger.getPassengerCertificateTypeName())) {
					certifyName = "其他";
					certifyCode = Util.privacyProctectOtherCode(passenger.getPassengerCertificateCode());
				}
			} else {
				if("身份证".equals(passenger.getPassengerCertificateTypeName()) || "IDENTITY_CARD".equals(passenger.getPassengerCertificateTypeName())) {
					certifyName = "身份证";
				} else if ("护照".equals(passenger.getPassengerCertificateTypeName()) || "PASSPORT".equals(passenger.getPassengerCertificateTypeName())) {
					certifyName = "护照";
				} else if("其他".equals(passenger.getPassengerCertificateTypeName()) || "OTHERS".equals(passenger.getPassengerCertificateTypeName())) {
					certifyName = "其他";
				}
			}
			((TextView) routLayout.findViewById(R.id.pass_certify))
					.setText(certifyName+" "+certifyCode);

			// A ticket with more than one segment skips segment 0; a single segment is shown as
			// is. For example, with 3 segments only indices 1 and 2 are added.
			for (int i = 0; i < ticket.getSegmentList().size(); i++) {
				if(ticket.getSegmentList().size()>1&&i==0){
					continue;
				}
				FlightDetail.FlightSegment segment = ticket.getSegmentList().get(i);
				View ticketV = this.getLayoutInflater().inflate(
						R.layout.flight_rout_ticket_layout, null);
				((TextView) ticketV.findViewById(R.id.depart_date_text))
						.setText(DateFormatUtils.format(segment.getDepTime(), "MM-dd"));
				((TextView) ticketV.findViewById(R.id.depart_time_text))
						.setText(DateFormatUtils.format(segment.getDepTime(), "HH:mm"));
				((TextView) ticketV.findViewById(R.id.arrive_date_text))
						.setText(DateFormatUtils.format(segment.getArrTime(), "MM-dd"));
				((TextView) ticketV.findViewById(R.id.arrive_time_text))
						.setText(DateFormatUtils.format(segment.getArrTime(), "HH:mm"));
				((TextView) ticketV.findViewById(R.id.from_station_text))
						.setText(segment.getDepAirportName());
				((TextView) ticketV.findViewById(R.id.to_station_text))
						.setText(segment.getArrAirportName());
				((TextView) ticketV.findViewById(R.id.train_info_text))
						.setText(segment.getAirlineCompanyName() + " "
								+ segment.getFlightCode()
								+ " | "+segment.getFlightTypeName()+" | " + segment.getCabinName()
								+ " | " + segment.getFlightTime());
				ticketsLayout.addView(ticketV);
			}
			routPassengerLl.addView(routLayout);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resign_btn:
			List<String> ticketCodes = new ArrayList<>();
			List<String> flightOrderIds = new ArrayList<>();
			List<String> ticketIds = new ArrayList<>();
			List<FlightDetail.FlightTicket> tickets = new ArrayList<>();
			List<FlightDetail.FlightPassenger> chosenPassers = new ArrayList<>();
			// Walks the checkboxes and uses the same index into getFlightPassengers(), which
			// depends on the order used in init.
			for (int i = 0; i < mCheckBoxes.size(); i++) {
				if (mCheckBoxes.get(i).isChecked()) {
					FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(mOrderDetail.getFlightPassengers().get(i));
					tickets.add(ticket);
					ticketCodes.add(ticket.getTicketCode());
					flightOrderIds.add(ticket.getBelongOrderId());
					ticketIds.add(ticket.getId());
					chosenPassers.add(mOrderDetail.getFlightPassengers().get(i));
				}
			}
			// With nothing checked no request is sent; only a toast is shown.
			if (ticketCodes.isEmpty()) {
				showToast("请选择您要退改的票");
			} else {
				if (mOpType == 0) {
					// The loading dialog stays up through the fee lookup and the confirm dialog.
					// It is dismissed by a fee error, by the cancel button, or by
					// refundFlightTicketListener.
					showLoadingDialog(this.getString(
							R.string.order_ticket_refunding));
					FlightController
							.call(false,
									ClientService.SmeService.GET_FLIGHT_REFUND_FEE,
									new ControllerListener<FlightRefundFeeResponse>() {
										@Override
										public void succeed(
												FlightRefundFeeResponse response) {
											Map<String, String> value = response
													.getData().getValue();
											// The fee is looked up only by the first selected
											// ticket id. With several tickets selected, the dialog
											// shows that single ticket's fee.
											String refundFee = value.get(ticketIds.get(0));
											AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
													I18nFlightResignActivity.this);
											View dialog = getLayoutInflater()
													.inflate(
															R.layout.train_refund_confirm_form,
															null);
											((TextView) dialog
													.findViewById(R.id.policy))
													.setVisibility(View.GONE);
											((TextView) dialog
													.findViewById(R.id.fee))
													.setText(Html
															.fromHtml("手续费:"
																	+ String.format(
																	"<font color=\"#FF793F\">%s</font>",
																	refundFee)
																	+ "元 "
																	+ String.format("<font color=\"#c0c0c0\">(仅供参考)</font>")));
											final EditText reasonEdit = (EditText) dialog
													.findViewById(R.id.reason);
											dialogBuilder.setView(dialog);
											dialogBuilder
													.setPositiveButton(
															"确定退票",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	// Only "N" uses the domestic call, which takes order
																	// ids, ticket codes, the business flag and the
																	// reason. Any other value, null included, uses the
																	// international call, which takes the login user id,
																	// order id, ticket ids, codes and the reason.
																	if ("N".equals(mOrderDetail.getIsI18nTicket())) {
																		FlightController
																				.call(false,
																						ClientService.SmeService.REFUND_FLIGHT_TICKET,
																						refundFlightTicketListener,
																						new Object[] {
																								flightOrderIds,
																								ticketCodes,
																								SmeCache.isBusiness(),
																								reasonEdit.getText()
																										.toString() });
																	} else {
																		I18nFlightController
																				.call(false,
																						I18nClientService.SmeService.REFUND_FLIGHT_TICKET,
																						refundFlightTicketListener,
																						new Object[] { SmeCache.getLoginUser().getId(), mOrderDetail.getOrderId(), ticketIds, ticketCodes, reasonEdit.getText()
																								.toString() });
																	}
																}
															});
											dialogBuilder.setNegativeButton(
													"取消", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Cancelling only closes the loading dialog; no
															// refund request is sent.
															I18nFlightResignActivity.this.dismissLoadingDialog();
														}
													});
											AlertDialog alertDialog = dialogBuilder
													.create();
											alertDialog.show();
										}

										// The loading dialog opened before this call is
										// dismissed on exception or failure.
										@Override
										public void occurException(
												Exception exception) {
											I18nFlightResignActivity.this.dismissLoadingDialog();
											showToast(getResources().getString(R.string.message_request_failed));
										}

										@Override
										public void fail(
												int code,
												String message,
												FlightRefundFeeResponse response) {
											I18nFlightResignActivity.this.dismissLoadingDialog();
											showToast(message);
										}
									}, new Object[] { ticketIds, SmeCache.isBusiness() });
				} else {

					// The change flow stores the order, the chosen tickets and passengers, and the
					// endorse flag in FlightCache before starting the list, so later screens can
					// read them from there.
					FlightCache.setResignOrder(mOrderDetail);
					FlightCache.setResignTickets(tickets);
					FlightCache.setResignPassengers(chosenPassers);
					FlightCache.setEndorse(true);
					// An international ticket ("Y") opens InterFlightListActivity with
					// EXTRA_ENDORSE set. Any other value opens FlightList2Activity.
					if ("Y".equals(mOrderDetail.getIsI18nTicket())) {
						Intent intent = new Intent(this, InterFlightListActivity.class);
						intent.putExtra("EXTRA_ENDORSE", true);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, FlightList2Activity.class);
						startActivity(intent);
					}
				}
			}
			break;
		}
	}

	/**
	 * Shared by both refund submit calls. A success with code 0 toasts and closes the screen, and
	 * any other code toasts an error but stays. An exception toasts and closes the screen. A fail
	 * toasts the message and stays, so the user can retry.
	 */
	ControllerListener<Response> refundFlightTicketListener = new ControllerListener< Response >() {

		@Override
		public void succeed(Response response) {
			I18nFlightResignActivity.this.dismissLoadingDialog();
			if (response.getCode() == 0) {
				showToast(getResources().getString(R.string.order_ticket_refund_submited));
				finish();
			} else {
				showToast(getResources().getString(R.string.order_ticket_refund_error));
			}
		}

		@Override
		public void occurException(Exception exception) {
			I18nFlightResignActivity.this.dismissLoadingDialog();
			showToast(getResources().getString(R.string.message_request_failed));
			finish();
		}

		@Override
		public void fail(int code, String message, Response response) {
			showToast(message);
			I18nFlightResignActivity.this.dismissLoadingDialog();
		}
		
	};
}
