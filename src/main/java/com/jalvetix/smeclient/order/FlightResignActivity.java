/*
 * Lets the user pick passengers from a flight order and either refund their tickets (operation
 * type 0) or rebook them (any other value). onCreate reads the operation type and the serialized
 * FlightDetail from the intent and sets the business flag in SmeCache, then init builds one row
 * per passenger with a checkbox, a policy link, masked or plain certificate data and the first
 * segment of that passenger's most recent ticket. mCheckBoxes is filled in passenger order, and
 * onClick depends on that order to map each checked box back to its passenger. Refunds fetch a
 * fee, ask for confirmation and a reason, then submit through the domestic or international
 * controller, with refundFlightTicketListener handling the result. Rebooking stores the order,
 * tickets and passengers in FlightCache and opens the next screen.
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
import com.jalvetix.smeclient.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightResignActivity extends BaseActivity {

    /**
     * Intent extra holding the int operation type; see mOpType.
     */
    public static final String EXTRA_OP_TYPE = "extra_operation_type";
    /**
     * Intent extra holding the serializable FlightDetail; onCreate dereferences it directly, so it
     * must be present.
     */
    public static final String EXTRA_ORDER_DETAIL = "extra_order_detail";

    /**
     * 0 means refund and any other value means rebooking; a missing extra defaults to 0, which is
     * refund.
     */
    private int mOpType;
    private FlightDetail mOrderDetail;
    /**
     * Index i holds the checkbox of passenger i in mOrderDetail.getFlightPassengers(); disabled
     * boxes are added too, so the indices stay aligned.
     */
    List<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_resign);
        mOpType = getIntent().getIntExtra(EXTRA_OP_TYPE, 0);
        mOrderDetail = (FlightDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);
        // Set before init so that the later refund calls read the same value back through
        // SmeCache.isBusiness().
        SmeCache.setBusiness("Y".equals(mOrderDetail.getIsBusiness()));
        init();
    }

    @Override
    protected String getActionBarTitle() {
        // The title reads refund for type 0 and rebook for any other type, the same labels used on
        // the submit button.
        return mOpType == 0 ? "退票" : "改签";
    }

    private void init() {
        Button resignBtn = (Button) findView(R.id.resign_btn);
        resignBtn.setText(mOpType == 0 ? "退票" : "改签");
        LinearLayout routPassengerLl = (LinearLayout) findView(R.id.resign_rout_passenger_layout);

        // Each passenger gets one inflated row, and each row shows a single ticket view.
        for (final FlightDetail.FlightPassenger passenger : mOrderDetail.getFlightPassengers()) {
            LinearLayout routLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.flight_rout_passenger_layout, null);
            TextView ruleTxv = (TextView) routLayout.findViewById(R.id.rule_text);

            // Only the first segment of the passenger's most recent ticket is used, both for the
            // policy and for the flight line below.
            FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(passenger);
            final FlightDetail.FlightSegment seg = ticket.getSegmentList().get(0);
            String ruleStr;
            if (mOpType == 0) {
                ruleStr = seg.getRefundRule();
            } else {
                ruleStr = seg.getEndorsementRule();
            }

            // An empty or null rule hides the policy link entirely, so no click can open
            // ResignRuleActivity with nothing to show.
            if (TextUtils.isEmpty(ruleStr)) {
                ruleTxv.setVisibility(View.GONE);
            } else {
                ruleTxv.setText(mOpType == 0 ? "查看退票政策 >" : "查看改签政策 >");
                ruleTxv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The rule is read again from the final seg when the link is clicked,
                        // which yields the same text chosen above.
                        String ruleStr;
                        if (mOpType == 0) {
                            ruleStr = seg.getRefundRule();
                        } else {
                            ruleStr = seg.getEndorsementRule();
                        }
                        Intent intent = new Intent(FlightResignActivity.this,
                                ResignRuleActivity.class);
                        // Rule type 2 is sent for a refund and 3 for a rebooking.
                        intent.putExtra(ResignRuleActivity.EXTRA_RULE_TYPE,
                                mOpType == 0 ? 2 : 3);
                        intent.putExtra(ResignRuleActivity.EXTRA_RULE, ruleStr);
                        startActivity(intent);
                    }
                });
            }
            LinearLayout ticketsLayout = (LinearLayout) routLayout.findViewById(R.id.flight_rout_layout);
            CheckBox checkBox = (CheckBox) routLayout.findViewById(R.id.check_passenger);
            // A passenger can be selected only when the matching flag equals 1; any other value
            // leaves the box disabled.
            if (mOpType == 0) {
                checkBox.setEnabled(passenger.getRefundFlag() == 1);
            } else {
                checkBox.setEnabled(passenger.getChangeFlag() == 1);
            }
            mCheckBoxes.add(checkBox);
            ((TextView) routLayout.findViewById(R.id.pass_name))
                    .setText(passenger.getPassengerName());
            // An unrecognized certificate type leaves the name empty, and the code is then shown
            // exactly as stored.
            String certifyName = "";
            String certifyCode = passenger.getPassengerCertificateCode();
            // The type name is matched against either the Chinese label or the English constant.
            // Business orders also mask the code through the matching Util helper, while other
            // orders show the unmasked code.
            if ("Y".equals(mOrderDetail.getIsBusiness())) {
                if ("身份证".equals(passenger.getPassengerCertificateTypeName())
                        || "IDENTITY_CARD".equals(passenger
                                .getPassengerCertificateTypeName())) {
                    certifyName = "身份证";
                    certifyCode = Util.privacyProctectIdNo(passenger
                            .getPassengerCertificateCode());
                } else if ("护照".equals(passenger.getPassengerCertificateTypeName())
                        || "PASSPORT".equals(passenger
                                .getPassengerCertificateTypeName())) {
                    certifyName = "护照";
                    certifyCode = Util.privacyProctectPassportNo(passenger
                            .getPassengerCertificateCode());
                } else if ("其他".equals(passenger.getPassengerCertificateTypeName())
                        || "OTHERS".equals(passenger
                                .getPassengerCertificateTypeName())) {
                    certifyName = "其他";
                    certifyCode = Util.privacyProctectOtherCode(passenger
                            .getPassengerCertificateCode());
                }
            } else {
                if ("身份证".equals(passenger.getPassengerCertificateTypeName())
                        || "IDENTITY_CARD".equals(passenger
                        .getPassengerCertificateTypeName())) {
                    certifyName = "身份证";
                } else if ("护照".equals(passenger.getPassengerCertificateTypeName())
                        || "PASSPORT".equals(passenger
                        .getPassengerCertificateTypeName())) {
                    certifyName = "护照";
                } else if ("其他".equals(passenger.getPassengerCertificateTypeName())
                        || "OTHERS".equals(passenger
                        .getPassengerCertificateTypeName())) {
                    certifyName = "其他";
                }
            }
            ((TextView) routLayout.findViewById(R.id.pass_certify))
                    .setText(certifyName + " " + certifyCode);
            // The same segment as seg above, fetched again for the ticket view.
            FlightDetail.FlightSegment segment = ticket.getSegmentList().get(0);
            View ticketV = getLayoutInflater().inflate(R.layout.flight_rout_ticket_layout, null);
            ((TextView) ticketV.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(segment.getDepTime(), "MM-dd"));
            ((TextView) ticketV.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(segment.getDepTime(), "HH:mm"));
            ((TextView) ticketV.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(segment.getArrTime(), "MM-dd"));
            ((TextView) ticketV.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(segment.getArrTime(), "HH:mm"));

            ((TextView) ticketV.findViewById(R.id.from_station_text)).setText(segment.getDepAirportName());
            ((TextView) ticketV.findViewById(R.id.to_station_text)).setText(segment.getArrAirportName());
            ((TextView) ticketV.findViewById(R.id.train_info_text)).setText(segment.getAirlineCompanyName() + " " + segment.getFlightCode() +" | " + segment.getFlightTypeName() +" | " + segment.getCabinName() + " | " + segment.getFlightTime());
            ticketsLayout.addView(ticketV);
            routPassengerLl.addView(routLayout);
        }
    }

    /**
     * Dispatches by view id; only the submit button does anything.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resign_btn:
                // These five lists are filled in parallel, so entry k of each list describes the
                // same selected passenger.
                final List<String> ticketCodes = new ArrayList<String>();
                final List<String> flightOrderIds = new ArrayList<String>();
                final List<String> ticketIds = new ArrayList<String>();
                final List<FlightDetail.FlightTicket> tickets = new ArrayList<FlightDetail.FlightTicket>();
                final List<FlightDetail.FlightPassenger> chosenPassers = new ArrayList<FlightDetail.FlightPassenger>();
                for (int i = 0; i < mCheckBoxes.size(); i++) {
                    if (mCheckBoxes.get(i).isChecked()) {
                        // Checkbox i maps to passenger i. This relies on init having added exactly
                        // one box per passenger in list order.
                        FlightDetail.FlightTicket ticket = FlightOrderDetailActivity.getRecentTicket(mOrderDetail.getFlightPassengers().get(i));
                        tickets.add(ticket);
                        ticketCodes.add(ticket.getTicketCode());
                        flightOrderIds.add(ticket.getBelongOrderId());
                        ticketIds.add(ticket.getId());
                        chosenPassers.add(mOrderDetail.getFlightPassengers().get(i));
                    }
                }

                // With nothing checked, the user gets a toast asking them to choose tickets, and
                // no request is made.
                if (ticketCodes.isEmpty()) {
                    showToast("请选择您要退改的票");
                } else if (mOpType == 0) {
                    // The loading dialog stays up through the fee lookup and the confirmation
                    // dialog. It is dismissed on failure, on cancel, or by
                    // refundFlightTicketListener after the submit.
                    showLoadingDialog(getString(R.string.order_ticket_refunding));
                    FlightController.call(false,
                            ClientService.SmeService.GET_FLIGHT_REFUND_FEE,
                            new ControllerListener<FlightRefundFeeResponse>() {
                                @Override
                                public void succeed(
                                        FlightRefundFeeResponse response) {
                                    Map<String, String> value = response
                                            .getData().getValue();
                                    // The fee map is keyed by ticket id, and only the first
                                    // selected ticket's fee is shown, even when several tickets
                                    // are chosen.
                                    String refundFee = value.get(ticketIds.get(0));
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                            FlightResignActivity.this);

                                    View dialog = getLayoutInflater()
                                            .inflate(
                                                    R.layout.train_refund_confirm_form,
                                                    null);
                                    ((TextView) dialog.findViewById(R.id.policy)).setVisibility(View.GONE);
                                    ((TextView) dialog.findViewById(R.id.fee))
                                            .setText(Html.fromHtml(
                                                    "手续费:"
                                                    + String.format("<font color=\"#FF793F\">%s</font>", refundFee) + "元 "
                                                    + String.format("<font color=\"#c0c0c0\">(仅供参考)</font>")));
                                    // The reason text is read only when the positive button is
                                    // pressed and is passed as the last request argument.
                                    final EditText reasonEdit = (EditText) dialog
                                            .findViewById(R.id.reason);
                                    dialogBuilder.setView(dialog);
                                    dialogBuilder.setPositiveButton(
                                            "确定退票",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Only "N" takes the domestic path here; any other
                                                    // value goes international. The rebooking branch
                                                    // below tests for "Y" instead, so a value other than
                                                    // "Y" or "N" is routed differently in the two flows.
                                                    if ("N".equals(mOrderDetail.getIsI18nTicket())) {
                                                        // Domestic arguments: order ids, ticket codes,
                                                        // business flag and reason, in that order.
                                                        FlightController.call(false,
                                                                ClientService.SmeService.REFUND_FLIGHT_TICKET,
                                                                refundFlightTicketListener,
                                                                new Object[]{flightOrderIds, ticketCodes, SmeCache.isBusiness(), reasonEdit.getText().toString()});
                                                    } else {
                                                        // International arguments: login user id, order id,
                                                        // ticket ids, ticket codes and reason, in that
                                                        // order.
                                                        I18nFlightController
                                                                .call(false,
                                                                        I18nClientService.SmeService.REFUND_FLIGHT_TICKET,
                                                                        refundFlightTicketListener,
                                                                        new Object[] {SmeCache.getLoginUser().getId(),
                                                                                mOrderDetail.getOrderId(),
                                                                                ticketIds,
                                                                                ticketCodes,
                                                                                reasonEdit.getText().toString()});
                                                    }
                                                }
                                            });
                                    // Cancelling closes the confirmation and dismisses the loading
                                    // dialog shown before the fee request.
                                    dialogBuilder.setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dismissLoadingDialog();
                                                }
                                            });
                                    // Fee requests and confirmation dialogs are triggered only
                                    // from this success callback.
                                    dialogBuilder.create().show();
                                }

                                @Override
                                public void fail(
                                        int code,
                                        String message,
                                        FlightRefundFeeResponse response) {
                                    // On failure no message is shown; the loading dialog is closed
                                    // and the screen stays open for another try.
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void occurException(Exception exception) {
                                    dismissLoadingDialog();
                                }
                            }, new Object[] { ticketIds, SmeCache.isBusiness() });
                } else {
                    // The rebooking screens read their state from FlightCache, so all four values
                    // are set before the next activity starts.
                    FlightCache.setResignOrder(mOrderDetail);
                    FlightCache.setResignTickets(tickets);
                    FlightCache.setResignPassengers(chosenPassers);
                    FlightCache.setEndorse(true);
                    // Here only "Y" opens the international trip selection; any other value opens
                    // the domestic flight list.
                    if ("Y".equals(mOrderDetail.getIsI18nTicket())) {
                        Intent intent = new Intent(this, I18nFlightResignTripSelectActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, FlightList2Activity.class);
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shared by both refund submit paths. A response code of 0 confirms submission and closes the
     * screen, a non-zero code shows an error toast and keeps the screen open, and fail shows the
     * server's message.
     */
    ControllerListener<Response> refundFlightTicketListener = new ControllerListener<Response>() {

        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            if (response.getCode() == 0) {
                showToast(getResources().getString(R.string.order_ticket_refund_submited));
                finish();
            } else {
                showToast(getResources().getString(
                        R.string.order_ticket_refund_error));
            }
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            showToast(getResources().getString(R.string.message_request_failed));
            // Unlike fail, an exception also closes the screen after the toast.
            finish();
        }

        @Override
        public void fail(int code, String message, Response response) {
            showToast(message);
            dismissLoadingDialog();
        }
    };
}
