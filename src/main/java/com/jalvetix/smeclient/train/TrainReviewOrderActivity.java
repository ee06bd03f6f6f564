/*
 * Shows one train order passed in through the intent and lets the user approve or reject it.
 * onCreate must call initDate before initView: initDate sets the layout, reads the order and wires
 * the two buttons, and initView fills the text views from that order. Both actions go through
 * FlightController with the shared reviewlistener, which closes the screen with RESULT_OK on
 * success, stays open after a failure message and closes on an exception. Success, the back key
 * and the home button each set OrderListActivity.IS_BACK_FROM_DETAIL to true.
 */
package com.jalvetix.smeclient.train;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainReviewOrderActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller puts the Serializable TrainOrder for initDate to
	 * read back.
	 */
	public static final String EXTRA_ORDER = "EXTRA_ORDER";
	// 火车票订单详情
    private TrainOrder mTrainSmeOrder;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Swapping these two calls would leave initView with no layout to search and a null order.
		initDate();
        initView();
    }

	private void initDate() {
		setContentView(R.layout.train_review_order_activity);
		// The caller must supply the order, since initView and both buttons use it without a null
		// check.
		mTrainSmeOrder = (TrainOrder) getIntent().getSerializableExtra(
		        EXTRA_ORDER);
        View appoveButton = findViewById(R.id.order_approve_button);
        appoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                // The loading dialog is shown before the call, and each reviewlistener callback
                // dismisses it.
                TrainReviewOrderActivity.this
                        .showLoadingDialog(getString(R.string.please_wait));
                // Approval sends the order id and the login user's id.
                FlightController.call(false,
                        ClientService.SmeService.APPROVE_TRAIN_ORDER, reviewlistener,
                        new Object[] { mTrainSmeOrder.getId(),
                                SmeCache.getLoginUser().getId() });
            }
        });

        View rejectButton = findViewById(R.id.order_reject_button);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        TrainReviewOrderActivity.this);

                // The reject form is inflated fresh each time, so a reason typed earlier is not
                // kept.
                View view = getLayoutInflater().inflate(
                        R.layout.review_reject_form, null);
                final EditText reasonText = (EditText) view
                        .findViewById(R.id.reason_edit);
                builder.setView(view);
                builder.setPositiveButton(R.string.confirm_text,
                        new DialogInterface.OnClickListener() {
                        @Override
						public void onClick(DialogInterface dialog, int which) {
                                // The reason is sent exactly as typed, empty text included; only a
                                // confirm button is set, so backing out depends on cancelling the
                                // dialog.
                                String reason = reasonText.getText().toString();
                                TrainReviewOrderActivity.this
                                        .showLoadingDialog(getString(R.string.please_wait));
                                FlightController.call(false,
                                        ClientService.SmeService.REJECT_TRAIN_ORDER,
                                        reviewlistener,
                                        new Object[] {
                                                mTrainSmeOrder.getId(),
                                                SmeCache.getLoginUser()
                                                        .getId(), reason });
                            }
                        });
                builder.create().show();
			}
		});
	}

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
		boolean handle = false;
		switch (item.getItemId()) {
		// 点击返回的回调
		case android.R.id.home:
			// The action bar's home button acts like the back key: it sets the flag and finishes.
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
			handle = true;
			break;
		default:
			handle = super.onOptionsItemSelected(item);
            break;
        }
		return handle;
    }

	@Override
	protected String getActionBarTitle() {
        return getString(R.string.Bartitle_ReviewOreder);
	}

    /**
     * One listener serves both approve and reject, so the outcome handling below is the same for
     * each.
     */
    final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {
		@Override
		public void succeed(Response data) {
			dismissLoadingDialog();
            Toast.makeText(TrainReviewOrderActivity.this,
                    R.string.finish_review, Toast.LENGTH_SHORT).show();
			// After a completed review the caller receives RESULT_OK, and the flag is set before
			// the screen closes.
			setResult(RESULT_OK);
			OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
		}

		@Override
        public void fail(int errorCode, String msg, Response data) {
			dismissLoadingDialog();
            // On a failure the server message is shown and the screen stays open, so the user can
            // try again.
            Toast.makeText(TrainReviewOrderActivity.this, msg,
                    Toast.LENGTH_SHORT).show();
		}

		@Override
        public void occurException(Exception e) {
			dismissLoadingDialog();
            // An exception shows a generic message and closes the screen without setting a result
            // or the flag.
            Toast.makeText(TrainReviewOrderActivity.this,
                    R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

    private void initView() {
        TextView invalidRuleText = (TextView) findViewById(R.id.invalid_rule);
        List<TrainOrder.InvalidRule> invalidRuleMessage = mTrainSmeOrder.getInvalidRule();
        // Rule messages are joined one per line and the trailing newline is removed; for example,
        // rules A and B give A, newline, B. An empty list gives empty text, and the list must not
        // be null.
        StringBuilder rule = new StringBuilder();
        for (TrainOrder.InvalidRule invalidRule : invalidRuleMessage) {
            rule.append(invalidRule.getMessage() + "\n");
        }
        if (rule.length() > 0) {
            rule.deleteCharAt(rule.length() - 1);
        }
        invalidRuleText.setText(rule.toString());

        TextView requestReason = (TextView) findViewById(R.id.request_reason);
        // An empty or null reason shows 申请理由：无.
        if (StringUtils.isNotEmpty(mTrainSmeOrder.getRequestReason())) {
            requestReason.setText("申请理由：" + mTrainSmeOrder.getRequestReason());
        } else {
            requestReason.setText("申请理由：无");
        }

        TextView applicantsName = (TextView) findViewById(R.id.applicants_name);
        applicantsName.setText(mTrainSmeOrder.getOrdererName());

        TextView orderNo = (TextView) findViewById(R.id.order_no);
        orderNo.setText(mTrainSmeOrder.getCode());

        TextView passengerName = (TextView) findViewById(R.id.passenger_name);
        passengerName.setText(mTrainSmeOrder.getPassengerNames());

        TextView departDate = (TextView) findViewById(R.id.depart_date);
        // Departure date and time come from the same Date, split as yyyy-MM-dd and HH:mm in the
        // default locale.
        departDate.setText(DateFormatUtils.format(
                mTrainSmeOrder.getSegment().getDepartTime(), "yyyy-MM-dd"));

        TextView departTime = (TextView) findViewById(R.id.depart_time);
        departTime.setText(DateFormatUtils.format(
                mTrainSmeOrder.getSegment().getDepartTime(), "HH:mm"));

        TextView fromTo = (TextView) findViewById(R.id.from_to);
        fromTo.setText(mTrainSmeOrder.getSegment().getDepartStation() + "-"
                + mTrainSmeOrder.getSegment().getArrStation());

		TextView price = (TextView) findViewById(R.id.price);
		// The total pay price is formatted by PriceDiscountFormat and inserted into the
		// text_price_desc resource pattern.
		price.setText(String.format(this.getResources().getString(
				R.string.text_price_desc), PriceDiscountFormat
				.getPrice(mTrainSmeOrder.getTotalPayPrice())));

        TextView flightNo = (TextView) findViewById(R.id.train_no);
        flightNo.setText(mTrainSmeOrder.getSegment().getTrainNum());

        TextView discount = (TextView) findViewById(R.id.seat_type);
        discount.setText(mTrainSmeOrder.getSegment().getSeatGradeName());
    }
}
