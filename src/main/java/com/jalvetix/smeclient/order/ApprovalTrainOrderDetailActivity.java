/*
 * Shows one train order that needs approval and sends the reviewer's approve or reject decision to
 * the server. The order comes from the launching intent and is read by initDate before initView
 * fills the detail fields from it. Both buttons show the loading dialog and go through
 * FlightController with the same reviewlistener. Success toasts, returns RESULT_OK and closes the
 * screen. A reject first asks for a reason in a dialog, and the request is sent only on confirm.
 */
package com.jalvetix.smeclient.order;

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
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class ApprovalTrainOrderDetailActivity extends BaseActivity {

	public static final String EXTRA_ORDER = "EXTRA_ORDER";

	private TrainOrder mTrainSmeOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the init methods run, because both of them look up views in it
		// with findViewById.
		setContentView(R.layout.approval_train_order_detail);
		setTitle("订单审核");
		super.onCreate(savedInstanceState);
		// initDate must run first: it loads mTrainSmeOrder from the intent, and initView
		// dereferences it on every field.
		initDate();
		initView();
	}

	private void initDate() {
		// The caller must supply EXTRA_ORDER. Without it mTrainSmeOrder is null, and both the
		// button handlers and initView call methods on it.
		mTrainSmeOrder = (TrainOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
		// This defaults to false, so both buttons stay visible unless the caller marks the order
		// as already reviewed. The list fragment passes its isAudited() value here.
		boolean isAudited = getIntent().getBooleanExtra("EXTRA_AUDITED", false);

		View appoveButton = findViewById(R.id.order_approve_button);
		appoveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingDialog(getString(R.string.please_wait));
				// The arguments are the order id and then the logged-in reviewer's id. The outcome
				// arrives in reviewlistener, which dismisses the dialog shown just above.
				FlightController.call(false, ClientService.SmeService.APPROVE_TRAIN_ORDER, reviewlistener, new Object[] { mTrainSmeOrder.getId(), SmeCache.getLoginUser().getId() });

			}
		});

		View rejectButton = findViewById(R.id.order_reject_button);
		// For audited orders the buttons are only hidden; their listeners are still attached but
		// cannot be reached.
		if (isAudited) {
			appoveButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);
		}

		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalTrainOrderDetailActivity.this);

				// The reject form is inflated fresh on each click, so no earlier reason text
				// carries over between dialogs.
				View view = getLayoutInflater().inflate(R.layout.review_reject_form, null);
				final EditText reasonText = (EditText) view.findViewById(R.id.reason_edit);

				builder.setView(view);

				builder.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The reason is read only when confirm is pressed. An empty field is sent
						// as an empty string, with no check.
						String reason = reasonText.getText().toString();
						showLoadingDialog(getString(R.string.please_wait));
						// Reject takes the approve arguments plus the reason as a third element,
						// in that order.
						FlightController.call(false, ClientService.SmeService.REJECT_TRAIN_ORDER, reviewlistener, new Object[] { mTrainSmeOrder.getId(),
								SmeCache.getLoginUser().getId(), reason });

					}

				});

				// The dialog has no negative button, so the user cancels it with back or a touch
				// outside, and nothing is sent.
				builder.create().show();

			}

		});

	}

	/**
	 * Approve and reject share this listener, so each outcome is handled the same way whichever
	 * action was taken.
	 */
	final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {

		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			Toast.makeText(ApprovalTrainOrderDetailActivity.this, R.string.finish_review, Toast.LENGTH_SHORT).show();
			// RESULT_OK tells the launching screen that a review finished.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void fail(int code, String message, Response response) {
			dismissLoadingDialog();
			// On a server failure the server's message is shown and the screen stays open, so the
			// reviewer can try again.
			Toast.makeText(ApprovalTrainOrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			Toast.makeText(ApprovalTrainOrderDetailActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			// An exception closes the screen without setting a result, unlike a plain failure.
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The action-bar home button closes this screen the same way back does.
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_ReviewOreder);
	}

	private void initView() {
		// 展示违规原因
		TextView invalidRuleText = (TextView) findViewById(R.id.invalid_rule);
		List<TrainOrder.InvalidRule> invalidRuleMessage = mTrainSmeOrder.getInvalidRule();
		StringBuilder rule = new StringBuilder();
		// Each invalid-rule message is put on its own line.
		for (TrainOrder.InvalidRule invalidRule : invalidRuleMessage) {
			rule.append(invalidRule.getMessage() + "\n");
		}
		// This drops the trailing newline. Example: rules "A" and "B" build "A\nB\n", which
		// becomes "A\nB". An empty list leaves the text empty.
		if (rule.length() > 0) {
			rule.deleteCharAt(rule.length() - 1);
		}
		invalidRuleText.setText(rule.toString());
		// 展示申请理由
		TextView requestReason = (TextView) findViewById(R.id.request_reason);
		// When the request reason is null or empty, a fixed fallback text is shown after the same
		// label.
		if (StringUtils.isNotEmpty(mTrainSmeOrder.getRequestReason())) {
			requestReason.setText("申请理由：" + mTrainSmeOrder.getRequestReason());
		} else {
			requestReason.setText("申请理由：无");
		}

		// 展示申请人
		TextView applicantsName = (TextView) findViewById(R.id.applicants_name);
		applicantsName.setText(mTrainSmeOrder.getOrdererName());
		// 展示订单编号
		TextView orderNo = (TextView) findViewById(R.id.order_no);
		orderNo.setText(mTrainSmeOrder.getCode());
		// 展示乘车人
		TextView passengerName = (TextView) findViewById(R.id.passenger_name);
		passengerName.setText(mTrainSmeOrder.getPassengerNames());
		// 展示出发日期
		TextView departDate = (TextView) findViewById(R.id.depart_date);
		// The same depart time is formatted twice: once as the date here, and once as hours and
		// minutes below.
		departDate.setText(DateFormatUtils.format(mTrainSmeOrder.getSegment().getDepartTime(), "yyyy-MM-dd"));
		// 展示出发时间
		TextView departTime = (TextView) findViewById(R.id.depart_time);
		departTime.setText(DateFormatUtils.format(mTrainSmeOrder.getSegment().getDepartTime(), "HH:mm"));
		// 展示出发地到目的地
		TextView fromTo = (TextView) findViewById(R.id.from_to);

		fromTo.setText(mTrainSmeOrder.getSegment().getDepartStation() + "-" + mTrainSmeOrder.getSegment().getArrStation());
		// 展示价格
		TextView price = (TextView) findViewById(R.id.price);
		// The total pay price goes through PriceDiscountFormat.getPrice and then into the
		// text_price_desc format string.
		price.setText(String.format(getResources().getString(R.string.text_price_desc), PriceDiscountFormat.getPrice(mTrainSmeOrder.getTotalPayPrice())));

		TextView flightNo = (TextView) findViewById(R.id.train_no);
		flightNo.setText(mTrainSmeOrder.getSegment().getTrainNum());

		// 展示坐席
		TextView discount = (TextView) findViewById(R.id.seat_type);
		discount.setText(mTrainSmeOrder.getSegment().getSeatGradeName());

	}

}
