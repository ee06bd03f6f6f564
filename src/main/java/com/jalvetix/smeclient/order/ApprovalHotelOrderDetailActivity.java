/*
 * Shows one hotel order for review and lets the approver approve it or reject it with a reason.
 * onCreate reads the order and the audited flag from the intent, wires the two buttons and fills
 * the fields through initView. Both actions send a request with the order id and share
 * reviewListener. That listener closes the screen with RESULT_OK on success, keeps the screen open
 * on a server failure and closes it on an exception.
 */
package com.jalvetix.smeclient.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.util.PriceDiscountFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * A hotel order waiting for this approver (EXTRA_ORDER), with approve and reject; both are hidden
 * when the list shows already audited orders (EXTRA_AUDITED).
 */
public class ApprovalHotelOrderDetailActivity extends BaseActivity {

	public static final String EXTRA_ORDER = "EXTRA_ORDER";

	private HotelOrder mHotelOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approval_hotel_order_detail);
		// The order must arrive in EXTRA_ORDER. A missing extra leaves mHotelOrder null, and
		// initView then fails.
		mHotelOrder = (HotelOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
		// The key "EXTRA_AUDITED" is a literal that must match what the list puts into the intent.
		// It defaults to false, which shows the buttons.
		boolean isAudited = getIntent().getBooleanExtra("EXTRA_AUDITED", false);

		View approveButton = findViewById(R.id.order_approve_button);
		View rejectButton = findViewById(R.id.order_reject_button);
		// For orders already reviewed, both actions are hidden rather than disabled.
		if (isAudited) {
			approveButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);
		}
		approveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays up until reviewListener dismisses it in any outcome.
				showLoadingDialog(getString(R.string.please_wait));
				FlightController.call(false, ClientService.SmeService.APPROVE_HOTEL_ORDER, reviewListener, mHotelOrder.getId());
			}
		});
		rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new form is inflated on every tap, so each reject starts with an empty reason.
				// The text is sent as typed and may be empty.
				View view = getLayoutInflater().inflate(R.layout.review_reject_form, null);
				final EditText reasonText = (EditText) view.findViewById(R.id.reason_edit);
				new AlertDialog.Builder(ApprovalHotelOrderDetailActivity.this).setView(view)
						.setPositiveButton(R.string.confirm_text, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showLoadingDialog(getString(R.string.please_wait));
								FlightController.call(false, ClientService.SmeService.REJECT_HOTEL_ORDER, reviewListener,
										mHotelOrder.getId(), reasonText.getText().toString());
							}
						}).create().show();
			}
		});
		initView();
	}

	/**
	 * Shared by approve and reject. RESULT_OK after success tells the opener that a review
	 * happened.
	 */
	private final ControllerListener<Response> reviewListener = new ControllerListener<Response>() {
		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			showToast(R.string.finish_review);
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void fail(int code, String message, Response response) {
			// The screen stays open after a server-side failure, so the approver can try again.
			dismissLoadingDialog();
			showToast(message);
		}

		@Override
		public void occurException(Exception exception) {
			dismissLoadingDialog();
			showToast(R.string.message_request_failed);
			finish();
		}
	};

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_ReviewOreder);
	}

	private void initView() {
		// Joins the messages of the broken rules with newlines. For example, two messages A and B
		// give "A\nB". A null list gives an empty field.
		StringBuilder rule = new StringBuilder();
		if (mHotelOrder.getInvalidRule() != null) {
			for (HotelOrder.InvalidRule invalidRule : mHotelOrder.getInvalidRule()) {
				rule.append(rule.length() > 0 ? "\n" : "").append(invalidRule.getMessage());
			}
		}
		((TextView) findViewById(R.id.invalid_rule)).setText(rule.toString());
		((TextView) findViewById(R.id.request_reason)).setText("申请理由："
				+ (StringUtils.isNotEmpty(mHotelOrder.getRequestReason()) ? mHotelOrder.getRequestReason() : "无"));
		((TextView) findViewById(R.id.applicants_name)).setText(mHotelOrder.getOrdererName());
		((TextView) findViewById(R.id.order_no)).setText(mHotelOrder.getCode());
		((TextView) findViewById(R.id.passenger_name)).setText(mHotelOrder.getPassengerNames());
		((TextView) findViewById(R.id.hotel_name)).setText(mHotelOrder.getVehicleName() + " " + mHotelOrder.getRoomTypeName());
		((TextView) findViewById(R.id.check_in_out)).setText(DateFormatUtils.format(mHotelOrder.getBeginDateTime(), "yyyy-MM-dd")
				+ " 至 " + DateFormatUtils.format(mHotelOrder.getEndDateTime(), "yyyy-MM-dd") + "  " + mHotelOrder.getNumOfRooms() + "间");
		((TextView) findViewById(R.id.price)).setText(String.format(getResources().getString(R.string.text_price_desc),
				PriceDiscountFormat.getPrice(mHotelOrder.getTotalPayPrice())));
		((TextView) findViewById(R.id.order_status)).setText(mHotelOrder.getStatusName());
	}
}
