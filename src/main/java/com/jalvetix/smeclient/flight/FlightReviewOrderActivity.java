/*
 * Lets an approver review a flight order that arrives as a serialized FlightSmeOrder extra, and
 * approve or reject it. onCreate builds the summary from that intent object and then requests the
 * detailed order. The detail listener stores the result in the order field and fills the
 * cheaper-flight list. The approve and reject buttons send requests with that detail's id to
 * reviewlistener. On success it sets RESULT_OK, raises OrderListActivity.IS_BACK_FROM_DETAIL and
 * closes the screen. Back and home navigation raise the same flag.
 */
package com.jalvetix.smeclient.flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.LowerPriceFlight;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.flight.sme.domain.FlightSmeOrder.InvalidRule;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.product.sme.ClientService.SmeService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class FlightReviewOrderActivity extends BaseActivity {
    /**
     * Intent key for the serialized FlightSmeOrder; the screen dereferences it at once, so callers
     * must always supply it.
     */
    public static final String EXTRA_ORDER = "EXTRA_ORDER";
    /**
     * Summary order taken from the intent; it fills every header field before the network call
     * returns.
     */
    private FlightSmeOrder mFlightSmeOrder;
    private FlightLowListAdapter flightListViewAdapter;
    private NoScrollableListView flightLowListView;
    /**
     * Detailed order from the server. It stays null until getFlightOrderDetailListener succeeds,
     * and its id is what approve and reject send.
     */
    private FlightOrderSmeDetail order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDate must run first because it sets the content view and reads mFlightSmeOrder, and
        // initView needs both.
        initDate();
        initView();
        // The dialog stays up until the detail listener dismisses it, on success, failure or
        // exception.
        showLoadingDialog(getString(R.string.try_to_get_info));

        // The detail response fills the order field that the approve and reject buttons read, so
        // pressing one before this call succeeds does nothing.
        FlightController
                .call(false, SmeService.GET_FLIGHT_ORDER_SME_DETAIL,
                        getFlightOrderDetailListener, mFlightSmeOrder.getId(),
                        SmeCache.isBusiness());

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Besides reading the intent, this sets the layout, attaches the cheaper-flight adapter and
     * wires both review buttons.
     */
    private void initDate() {
        setContentView(R.layout.review_order_activity);
        mFlightSmeOrder = (FlightSmeOrder) this.getIntent().getSerializableExtra(EXTRA_ORDER);
        flightLowListView = (NoScrollableListView) this.findViewById(R.id.order_cheap_flight_list);
        flightListViewAdapter = new FlightLowListAdapter(this);
        flightLowListView.setAdapter(flightListViewAdapter);

        View appoveButton = findViewById(R.id.order_approve_button);
        appoveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (order == null) {
                    return;
                }
                showLoadingDialog(getString(R.string.please_wait));

                // The outcome arrives in reviewlistener, which dismisses the dialog shown just
                // above.
                FlightController.call(false, SmeService.APPROVE_ORDER,
                        reviewlistener, order.getId());

            }
        });
        View rejectButton = findViewById(R.id.order_reject_button);
        rejectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reject first asks for a reason in a dialog, and the request is sent only from
                // that dialog's confirm button.
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
                        FlightReviewOrderActivity.this);
                View view = getLayoutInflater().inflate(
                        R.layout.review_reject_form, null);
                final EditText reasonText = (EditText) view
                        .findViewById(R.id.reason_edit);
                builder.setView(view);
                builder.setPositiveButton(R.string.confirm_text,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The check runs when confirm is pressed, not when the dialog
                                // opens, so a detail that arrives in between is used.
                                if (order == null) {
                                    return;
                                }
                                // An empty reason is sent as an empty string; nothing here
                                // requires text.
                                String reason = reasonText.getText().toString();

                                showLoadingDialog(getString(R.string.please_wait));

                                FlightController.call(false,
                                        SmeService.REJECT_ORDER,
                                        reviewlistener, order.getId(), reason);

                            }
                        });

                AlertDialog dlg = builder.create();
                dlg.show();

            }
        });

    }

    /**
     * Shared by approve and reject; only the outcome matters, and the response body is not read.
     */
    final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {

        @Override
        public void succeed(Response response) {
            dismissLoadingDialog();
            Toast.makeText(FlightReviewOrderActivity.this,
                    R.string.finish_review, Toast.LENGTH_SHORT).show();
            FlightReviewOrderActivity.this.setResult(RESULT_OK);
            // Static flag read by OrderListActivity. It is also set on back and home navigation,
            // but not when an exception closes the screen.
            OrderListActivity.IS_BACK_FROM_DETAIL = true;
            FlightReviewOrderActivity.this.finish();
        }

        @Override
        public void fail(int code, String message, Response response) {

            // A server failure keeps the screen open, so the reviewer can press approve or reject
            // again.
            dismissLoadingDialog();
            Toast.makeText(FlightReviewOrderActivity.this, message,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(FlightReviewOrderActivity.this, R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
            // Unlike fail, an exception closes the screen without setting the result or the back
            // flag.
            FlightReviewOrderActivity.this.finish();

        }

    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        OrderListActivity.IS_BACK_FROM_DETAIL = true;
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that the home case reports the item as handled; other items take the
        // base class's answer.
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
    protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
    }

    private void initView() {

        TextView invalidRuleText = (TextView) this.findViewById(R.id.invalid_rule);
        // Each rule message goes on its own line and the trailing newline is then removed. Rules A
        // and B give "A\nB", and no rules give an empty string.
        List<InvalidRule> invalidRuleMessage = mFlightSmeOrder.getInvalidRule();
        StringBuilder rule = new StringBuilder();
        for (InvalidRule invalidRule : invalidRuleMessage) {
            rule.append(invalidRule.getMessage() + "\n");
        }
        if (rule.length() > 0) {
            rule.deleteCharAt(rule.length() - 1);
        }
        invalidRuleText.setText(rule.toString());

        TextView requestReason = (TextView) this.findViewById(R.id.request_reason);
        if (StringUtils.isNotEmpty(mFlightSmeOrder.getRequestReason())) {
            requestReason.setText("申请理由：" + mFlightSmeOrder.getRequestReason());
        } else {
            requestReason.setText("申请理由：无");
        }

        // The cheaper-flight list and its header are hidden unless some rule message contains 折扣
        // (discount).
        if (!rule.toString().contains("折扣")) {
            flightLowListView.setVisibility(View.GONE);
            findViewById(R.id.order_low_show).setVisibility(View.GONE);
        }

        TextView applicantsName = (TextView) this.findViewById(R.id.applicants_name);
        applicantsName.setText(mFlightSmeOrder.getOrdererName());

        TextView orderNo = (TextView) this.findViewById(R.id.order_no);
        orderNo.setText(mFlightSmeOrder.getCode());

        TextView passengerName = (TextView) this.findViewById(R.id.passenger_name);
        passengerName.setText(mFlightSmeOrder.getPassengerNames());

        TextView departDate = (TextView) this.findViewById(R.id.depart_date);
        // Only the first segment is read, here and below, so the order must carry at least one
        // segment.
        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            departDate.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(),
                    "yyyy-MM-dd"));
        } else {
            departDate.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(),
                    "yyyy-MM-dd"));
        }

        TextView departTime = (TextView) this.findViewById(R.id.depart_time);
        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            departTime.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(), "HH:mm"));
        } else {
            departTime.setText(DateFormatUtils.format(mFlightSmeOrder.getSegments().get(0).getDepDateTime(), "HH:mm"));
        }

        TextView fromTo = (TextView) this.findViewById(R.id.from_to);
        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            fromTo.setText(mFlightSmeOrder.getSegments().get(0).getDepCityName() + "-" + mFlightSmeOrder.getSegments().get(0).getArrCityName());
        } else {
            fromTo.setText(mFlightSmeOrder.getSegments().get(0).getDepCityName() + "-" + mFlightSmeOrder.getSegments().get(0).getArrCityName());
        }

        TextView price = (TextView) this.findViewById(R.id.price);
        // The total payable price is formatted by PriceDiscountFormat and inserted into the
        // text_price_desc format string.
        price.setText(String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mFlightSmeOrder.getTotalPayPrice())));

        TextView flightNo = (TextView) this.findViewById(R.id.flight_no);
        if (mFlightSmeOrder.getIs_i18n_ticket() == 0) {
            flightNo.setText(mFlightSmeOrder.getSegments().get(0).getAirlineCompanyShortName()
                    + mFlightSmeOrder.getSegments().get(0).getFlightCode());
        } else {
            flightNo.setText(mFlightSmeOrder.getSegments().get(0).getAirlineCompanyShortName()
                    + mFlightSmeOrder.getSegments().get(0).getFlightCode());
        }

        TextView discount = (TextView) this.findViewById(R.id.discount);
        // When getIs_i18n_ticket() is 1 the discount view is hidden; any other value shows the
        // formatted discount.
        if (mFlightSmeOrder.getIs_i18n_ticket() == 1) {
            discount.setVisibility(View.GONE);
        } else {
            discount.setText(PriceDiscountFormat.getDisount(mFlightSmeOrder.getDiscount()));
        }

        //查看图片
        final String imageFileName = mFlightSmeOrder.getAttachedPictureUrl();
        // The link appears only for a non-null, non-empty picture name, and the final local lets
        // the click listener capture that name.
        if (imageFileName != null && !imageFileName.equals("")) {
            ((TextView) this.findViewById(R.id.show_img)).setText(Html.fromHtml("<u>查看图片</u>"));
            this.findViewById(R.id.show_img).setVisibility(View.VISIBLE);
            this.findViewById(R.id.show_img).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showImg(imageFileName);
                }
            });
        } else {
            this.findViewById(R.id.show_img).setVisibility(View.GONE);
        }
    }

    /**
     * @Description: 显示图片
     * @param  imageFileName
     */
    private void showImg(String imageFileName) {
        // The picture name is passed to ShowImgActivity under the "imgName" extra key.
        Intent intent = new Intent(this, ShowImgActivity.class);
        intent.putExtra("imgName", imageFileName);
        this.startActivity(intent);
    }

    /**
     * Handles the detail request started in onCreate and dismisses the loading dialog shown there.
     */
    ControllerListener<GetFlightOrderDetailSmeResponse> getFlightOrderDetailListener = new ControllerListener<GetFlightOrderDetailSmeResponse>() {

        @Override
        public void succeed(GetFlightOrderDetailSmeResponse response) {
            FlightOrderSmeDetail detailOrder = response.getData();
            // Storing the detail here is what lets the approve and reject handlers proceed.
            order = detailOrder;
            // The header switches to the same-day lower-price text only when the list is
            // non-empty; otherwise it keeps its layout text.
            if (detailOrder.getLowerPriceFlights() != null
                    && detailOrder.getLowerPriceFlights().size() > 0)
                ((TextView) findViewById(R.id.order_low_show)).setText(R.string.flight_same_day_lower_price);
            // The list is passed to the adapter unchecked, including when it is null or empty.
            flightListViewAdapter.setData(detailOrder.getLowerPriceFlights());
            dismissLoadingDialog();
        }

        @Override
        public void fail(int code, String message,
                         GetFlightOrderDetailSmeResponse response) {
            // After a failure the order stays null, so the review buttons do nothing while the
            // screen stays open.
            Toast.makeText(FlightReviewOrderActivity.this, message,
                    Toast.LENGTH_SHORT).show();
            dismissLoadingDialog();

        }

        @Override
        public void occurException(Exception exception) {
            dismissLoadingDialog();
            Toast.makeText(FlightReviewOrderActivity.this, R.string.message_request_failed,
                    Toast.LENGTH_SHORT).show();
            FlightReviewOrderActivity.this.finish();

        }

    };

    /**
     * Builds rows for the cheaper flights in the detail response, one LowerPriceFlight per row.
     */
    class FlightLowListAdapter extends BaseListAdapter<LowerPriceFlight> {

        public FlightLowListAdapter(Context context) {
            super(context);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, and a view is inflated only when no convertView is offered.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.user_review_order_list_item, null);
            }
            LowerPriceFlight flight = (LowerPriceFlight) this.getItem(position);
            TextView airLine = (TextView) convertView
                    .findViewById(R.id.flight_rev_airline);
            // The airline name is set only when airlineCompany is present.
            if (flight.airlineCompany != null) {
                airLine.setText(flight.airlineCompany.getShortName());
            }

            TextView airLineCode = (TextView) convertView
                    .findViewById(R.id.flight_rev_code);
            airLineCode.setText(flight.code);

            TextView departTime = (TextView) convertView
                    .findViewById(R.id.flight_rev_start_time);
            // Times are formatted as HH:mm, with 出发 (depart) appended here and 到达 (arrive) for the
            // arrival below.
            departTime.setText(DateFormatUtils.format(flight.depDateTime,
                    "HH:mm")
                    + "出发");

            TextView arriveTime = (TextView) convertView
                    .findViewById(R.id.flight_rev_end_time);
            arriveTime.setText(DateFormatUtils.format(flight.arrDateTime,
                    "HH:mm")
                    + "到达");

            TextView price = (TextView) convertView
                    .findViewById(R.id.flight_rev_price);
            // Uses the same text_price_desc format as the order header, filled with the lowest
            // adult ticket price.
            String Sprice = String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(flight.lowestAdultTicketPrice));
            price.setText(Sprice);

            TextView discount = (TextView) convertView
                    .findViewById(R.id.flight_rev_discount);
            Logger.e("getView()--flight.lowestAdultTicketParPriceDiscount is " + flight.lowestAdultTicketParPriceDiscount);
            // The discount of the lowest adult fare goes through the same formatter as the order
            // header's discount.
            discount.setText(PriceDiscountFormat.getDisount(flight.lowestAdultTicketParPriceDiscount));

            return convertView;
        }
    }

}
