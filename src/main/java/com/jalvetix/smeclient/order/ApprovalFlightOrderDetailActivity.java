/*
 * Shows a flight order that is waiting for approval and lets the approver approve or reject it.
 * The order arrives as a serialized intent extra; initDate reads it and wires the action buttons,
 * then initView fills the detail text views from the same order, so initDate must run first.
 * Approve and reject both send a request through FlightController.call with the order id and
 * assessor flow id, and both report to the one shared reviewListener. An audited flag in the
 * intent hides both buttons so an already handled order is shown read-only.
 */
package com.jalvetix.smeclient.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.FlightOrderSegments;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.flight.ShowImgActivity;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalFlightOrderDetailActivity extends BaseActivity {

    /**
     * Intent key under which callers must put the FlightSmeOrder; without it mFlightSmeOrder stays
     * null and every later access to it fails.
     */
    public static final String EXTRA_ORDER = "EXTRA_ORDER";
    /**
     * Assigned once in initDate and only read afterwards, by initView and by the button handlers.
     */
    private FlightSmeOrder mFlightSmeOrder;


    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
    }

    /**
     * Shared by approve and reject; each callback first closes the loading dialog opened by the
     * click handler.
     */
    final ControllerListener<Response> reviewListener = new ControllerListener<Response>() {
        @Override
        public void succeed(Response result) {
            dismissLoadingDialog();
            showToast(R.string.finish_review);
            // RESULT_OK is set only on success; the exception path finishes without a result, so
            // the caller gets the default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void fail(int status, String code, Response result) {
            dismissLoadingDialog();
            // The failure code string is shown as the message, and the screen stays open so the
            // approver can try again.
            showToast(code);
        }

        @Override
        public void occurException(java.lang.Exception e) {
            dismissLoadingDialog();
            showToast(R.string.message_request_failed);
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_flight_order_detail);
        // initView reads mFlightSmeOrder, so this call must come first.
        initDate();
        initView();


    }

    private void initDate() {
        mFlightSmeOrder = (FlightSmeOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        // Defaults to false, so the buttons stay visible unless the caller passes true.
        boolean isAudited = getIntent().getBooleanExtra("EXTRA_AUDITED", false);
        View appoveButton = findViewById(R.id.order_approve_button);//审批确定
        appoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is closed only by reviewListener, so each request must report
                // back through it.
                showLoadingDialog(getString(R.string.please_wait));
                FlightController.call(
                        false,
                        ClientService.SmeService.APPROVE_ORDER,
                        reviewListener,
                        mFlightSmeOrder.getId(),
                        mFlightSmeOrder.getAssessorFlowsId());
            }
        });

        View rejectButton = findViewById(R.id.order_reject_button);
        // Only visibility changes; the click listeners below are still attached to the hidden
        // buttons.
        if (isAudited) {
            appoveButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        }

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ApprovalFlightOrderDetailActivity.this);
                // Inflated with a null parent because the dialog supplies its own container.
                final View view = getLayoutInflater().inflate(R.layout.review_reject_form, null);
                final EditText reasonText = (EditText) view.findViewById(R.id.reason_edit);
                builder.setView(view);
                builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The reason is sent as typed, including when it is empty.
                        String reason = reasonText.getText().toString();

                            showLoadingDialog(getString(R.string.please_wait));
                            FlightController.call(
                                    false,
                                    ClientService.SmeService.REJECT_ORDER,
                                    reviewListener,
                                    mFlightSmeOrder.getId(),
                                    mFlightSmeOrder.getAssessorFlowsId(),
                                    reason);
                        }



                });
                builder.create().show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar up button closes the screen like back and sets no result.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initView() {


        // The toolbar text and its click handler are set only when a picture URL exists; otherwise
        // the view keeps its layout defaults.
        if(!TextUtils.isEmpty(mFlightSmeOrder.getAttachedPictureUrl())){
            TextView menuTxv = (TextView) findViewById(R.id.toolbar_menu);
            menuTxv.setText("查看图片");
            menuTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ApprovalFlightOrderDetailActivity.this, ShowImgActivity.class);
                    // ShowImgActivity receives the URL under the key "imgName".
                    intent.putExtra("imgName", mFlightSmeOrder.getAttachedPictureUrl());
                    startActivity(intent);
                }
            });
        }



        TextView invalidRuleText = (TextView) findViewById(R.id.invalid_rule);
        List<FlightSmeOrder.InvalidRule> invalidRuleMessage = mFlightSmeOrder.getInvalidRule();
        StringBuilder rule = new StringBuilder();
        // Each message gets a trailing newline and the last one is removed below; for example,
        // rules "A" and "B" give "A\nB\n" and then "A\nB". An empty list leaves the text empty.
        for (FlightSmeOrder.InvalidRule invalidRule : invalidRuleMessage) {
            rule.append(invalidRule.getMessage() + "\n");
        }
        //去掉末尾换行
        if (rule.length() > 0) {
            rule.deleteCharAt(rule.length() - 1);
        }
        invalidRuleText.setText(rule.toString());
        //申请理由
        TextView request_reason = (TextView) findViewById(R.id.request_reason);
        // isNotEmpty treats both null and "" as missing, so either case shows the fallback text.
        if( StringUtils.isNotEmpty(mFlightSmeOrder.getRequestReason())){
            request_reason.setText( "申请理由：" + mFlightSmeOrder.getRequestReason() );
        }else{
            request_reason.setText( "申请理由：" + "无");
        }
        //申请人姓名
        TextView applicants_name = (TextView) findViewById(R.id.applicants_name);
        applicants_name.setText(mFlightSmeOrder.getOrdererName());
        //订单号
        TextView order_no = (TextView) findViewById(R.id.order_no);
        order_no.setText(mFlightSmeOrder.getCode());
        //乘客姓名
        TextView passenger_name = (TextView) findViewById(R.id.passenger_name);
        passenger_name.setText(mFlightSmeOrder.getPassengerNames());
        //出发时间
        TextView depart_date = (TextView) findViewById(R.id.depart_date);
        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            // Only the first segment is used, so the order must have at least one segment.
            // DateFormatUtils formats the time in the device's default time zone.
            depart_date.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(), "yyyy-MM-dd HH:mm"));
        } else {
            depart_date.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(), "yyyy-MM-dd HH:mm"));
        }

        //航程
        TextView from_to = (TextView) findViewById(R.id.from_to);

        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            from_to.setText(mFlightSmeOrder.getSegments().get(0).getDepCityName() + "-" + mFlightSmeOrder.getSegments().get(0).getArrCityName());
        } else {
            from_to.setText(mFlightSmeOrder.getSegments().get(0).getDepCityName() + "-" + mFlightSmeOrder.getSegments().get(0).getArrCityName());
        }
        //订单总价
        TextView price = (TextView) findViewById(R.id.price);
        // The total is first formatted by PriceDiscountFormat and then placed into the
        // text_price_desc format string.
        price.setText(String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mFlightSmeOrder.getTotalPayPrice())));
        //航班号
        TextView flight_no = (TextView) findViewById(R.id.flight_no);
        // The three parts are joined with no separator, for example short airline name, then
        // flight code, then cabin name.
        flight_no.setText(mFlightSmeOrder.getSegments().get(0).getAirlineCompanyShortName() + mFlightSmeOrder.getSegments().get(0).getFlightCode() + mFlightSmeOrder.getSegments().get(0).getCabinName());

        //航班状态
        TextView flight_status = (TextView) findViewById(R.id.flight_status);
        flight_status.setText(mFlightSmeOrder.getStatusName());

    }



}
