/*
 * Shows a train order's passengers as selectable rows and sends a refund request for the chosen
 * ones. onCreate reads the serialized order detail from the intent and then builds the view: a
 * toolbar link to the refund rules screen, one inflated row per passenger, and a submit button.
 * Tapping a row adds the passenger to a shared selection list or removes it. The submit handler
 * reads that list and builds parallel lists of order codes and ticket codes from each passenger's
 * most recent ticket. A passenger whose refund flag is not 1 cannot be selected.
 */
package com.jalvetix.smeclient.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.train.RefundTicket;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.train.domain.TrainOrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainReturnActivity extends BaseActivity {

    /**
     * The caller must put a serializable TrainOrderDetail under this key. initData reads it back
     * with the same key.
     */
    public static final String EXTRA_ORDER_DETAIL = "EXTRA_ORDER_DETAIL";

    private TrainOrderDetail mDetailOrder;
    /**
     * Passengers chosen for refund, in tap order. Membership is checked by reference, so each
     * row's passenger object appears at most once.
     */
    private List<TrainOrderDetail.TrainPassenger> mSelectedTrainPassenger = new ArrayList<TrainOrderDetail.TrainPassenger>(0);
    private LinearLayout mPassengerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_order_return_activity);
        // initData must run before initView, because addPassenger reads mDetailOrder to build the
        // rows.
        initData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "退票";
    }

    private void initData() {
        mDetailOrder = (TrainOrderDetail) getIntent().getSerializableExtra(EXTRA_ORDER_DETAIL);
    }

    private void initView() {
        TextView titleMenu = (TextView) findView(R.id.toolbar_menu);
        titleMenu.setText("退票说明");
        titleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TrainReturnActivity.this, TrainReturnRuleActivity.class);
                startActivity(intent);
            }
        });

        mPassengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
        addPassenger();

        findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectedTrainPassenger.size() == 0) {
                    Toast.makeText(TrainReturnActivity.this, "请选择需要退票的乘客", Toast.LENGTH_SHORT).show();
                } else {
                    // Both lists are filled in the same loop, so index i of each refers to the
                    // same passenger's latest ticket. One list holds the ticket's owning order
                    // code and the other holds its ticket code.
                    List<String> orderCodes = new ArrayList<String>(0);
                    List<String> passengerCodes = new ArrayList<String>(0);
                    for (TrainOrderDetail.TrainPassenger trainPassenger : mSelectedTrainPassenger) {
                        orderCodes.add(Util.getRecentTicket(trainPassenger).getBelongOrderCode());
                        passengerCodes.add(Util.getRecentTicket(trainPassenger).getTicketCode());
                    }
                    RefundTicket.refund(TrainReturnActivity.this, orderCodes, passengerCodes, "flag", "reason");
                }
            }
        });
    }

    private void addPassenger() {
        // Clearing first keeps exactly one row per passenger if this method runs again.
        mPassengerLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final TrainOrderDetail.TrainPassenger trainPassenger : mDetailOrder.getTrainPassengers()) {
            final View layout = inflater.inflate(R.layout.train_order_resign_passenger_item, null);
            // Every field in the row comes from the ticket picked by Util.getRecentTicket, not
            // from the order as a whole. Dates show as month-day, so 5 March shows "03-05", and
            // times show as 24-hour "HH:mm". The train info joins the train number and seat grade
            // with " | ", and adds the seat number only when it is non-null.
            final TrainOrderDetail.Ticket ticket = Util.getRecentTicket(trainPassenger);
            ((TextView) layout.findViewById(R.id.depart_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "MM-dd"));
            ((TextView) layout.findViewById(R.id.depart_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getDepTime(), "HH:mm"));
            ((TextView) layout.findViewById(R.id.arrive_date_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "MM-dd"));
            ((TextView) layout.findViewById(R.id.arrive_time_text)).setText(DateFormatUtils.format(ticket.getTrainSegment().getArrTime(), "HH:mm"));
            ((TextView) layout.findViewById(R.id.from_station_text)).setText(ticket.getTrainSegment().getDepStationName());
            ((TextView) layout.findViewById(R.id.to_station_text)).setText(ticket.getTrainSegment().getArrStationName());
            ((TextView) layout.findViewById(R.id.train_info_text)).setText(ticket.getTrainSegment().getTrainNum() + " | " + ticket.getTrainSegment().getSeatGradeName() + (ticket.getSeatNumber() != null ? " | " + ticket.getSeatNumber() : ""));
            ((TextView) layout.findViewById(R.id.passenger_name_text)).setText(trainPassenger.getPassengerName());

            // The raw certificate number is shown unless the order is a business order
            // (getIsBusiness equals "Y") and the type name matches one of the three handled types.
            // Each of those types has its own Util masking method; any other type name keeps the
            // raw number.
            String certifyCode = trainPassenger.getPassengerCertificateCode();
            if ("Y".equals(mDetailOrder.getIsBusiness())) {
                if ("身份证".equals(trainPassenger.getPassengerCertificateTypeName())) {
                    certifyCode = Util.privacyProctectIdNo(trainPassenger.getPassengerCertificateCode());
                } else if ("护照".equals(trainPassenger.getPassengerCertificateTypeName())) {
                    certifyCode = Util.privacyProctectPassportNo(trainPassenger.getPassengerCertificateCode());
                } else if ("其他".equals(trainPassenger.getPassengerCertificateTypeName())) {
                    certifyCode = Util.privacyProctectOtherCode(trainPassenger.getPassengerCertificateCode());
                }
            }

            ((TextView) layout.findViewById(R.id.credentials_text)).setText(trainPassenger.getPassengerCertificateTypeName() + " " + certifyCode);
            // Tapping a row switches it in or out of mSelectedTrainPassenger and swaps the check
            // icon. For a passenger whose refund flag is not 1, the tap only shows a toast, and
            // that passenger never enters the selection.
            layout.findViewById(R.id.select_passenger_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (trainPassenger.getRefundFlag() == 1) {
                        boolean isFound = false;
                        // The match uses reference equality against the object captured for this
                        // row. The break right after the removal stops the for-each before its
                        // iterator advances again, so no ConcurrentModificationException is
                        // thrown.
                        for (final TrainOrderDetail.TrainPassenger selectTrainPassenger : mSelectedTrainPassenger) {
                            if (selectTrainPassenger == trainPassenger) {
                                mSelectedTrainPassenger.remove(selectTrainPassenger);
                                ((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.unchecked);
                                isFound = true;
                                break;
                            }
                        }
                        // If no match was found the row was unchecked, so the passenger is added
                        // and the row shows the selected icon.
                        if (!isFound) {
                            mSelectedTrainPassenger.add(trainPassenger);
                            ((ImageView) layout.findViewById(R.id.check_image)).setImageResource(R.drawable.choose_blue);
                        }
                    } else {
                        Toast.makeText(TrainReturnActivity.this, "该乘客不能退票", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            mPassengerLayout.addView(layout);
        }
    }
}
