/*
 * Shows one hotel order passed in the intent and lets the reviewer approve it, or reject it with a
 * typed reason. Both actions send the order id through FlightController and report back to
 * reviewlistener, which closes the screen with RESULT_OK on success. Leaving by back, the up arrow
 * or a successful review sets OrderListActivity.IS_BACK_FROM_DETAIL.
 */
package com.jalvetix.smeclient.hotel;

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
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class HotelReviewOrderActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller puts the serialized HotelOrder.
	 */
	public static final String EXTRA_ORDER = "EXTRA_ORDER";

	private HotelOrder mHotelOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDate must run first: it sets the content view and reads the order, and initView
		// needs both.
		initDate();
		initView();
	}

	private void initDate() {
		setContentView(R.layout.hotel_review_order_activity);
		// The extra is assumed to be present; the click handlers and initView dereference the
		// order without a null check.
		mHotelOrder = (HotelOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
		View appoveButton = findViewById(R.id.order_approve_button);
		appoveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingDialog(getString(R.string.please_wait));
				// Approval sends only the order id; the loading dialog stays up until a
				// reviewlistener callback dismisses it.
				FlightController.call(false,
						ClientService.SmeService.APPROVE_HOTEL_ORDER, reviewlistener,
						new Object[] { mHotelOrder.getId() });

			}
		});
		View rejectButton = findViewById(R.id.order_reject_button);
		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HotelReviewOrderActivity.this);
				View viewForm = getLayoutInflater().inflate(
						R.layout.review_reject_form, null);
				final EditText reasonText = (EditText) viewForm
						.findViewById(R.id.reason_edit);
				dialogBuilder.setView(viewForm);
				// The reject dialog has only a confirm button; the reason is sent exactly as
				// typed, even when empty.
				dialogBuilder.setPositiveButton(R.string.confirm_text,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String reason = reasonText.getText().toString();
								showLoadingDialog(getString(R.string.please_wait));
								FlightController
										.call(false,
												ClientService.SmeService.REJECT_HOTEL_ORDER,
												reviewlistener,
												new Object[] {
														mHotelOrder.getId(),
														reason });
							}
						});
				AlertDialog alertDialog = dialogBuilder.create();
				alertDialog.show();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public void onBackPressed() {
        // Marks the return so the order list refreshes on its next resume.
        OrderListActivity.IS_BACK_FROM_DETAIL = true;
        super.onBackPressed();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		switch (itemId) {
		// The up arrow behaves like back: it sets the flag and finishes.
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

        TextView invalidRuleText = (TextView) findViewById(R.id.invalid_rule);

        List<HotelOrder.InvalidRule> invalidRuleMessage = mHotelOrder.getInvalidRule();

        StringBuilder rule = new StringBuilder();
        // Joins every invalid-rule message with a newline; an empty rule list leaves the text
        // empty.
        for (HotelOrder.InvalidRule r : invalidRuleMessage) {
            rule.append(r.getMessage() + "\n");
        }
        // Strips the trailing newline left by the last appended message.
        if (rule.length() > 0) {
            rule.deleteCharAt(rule.length() - 1);
        }
        invalidRuleText.setText(rule.toString());

        TextView requestReason = (TextView) findViewById(R.id.request_reason);
        // StringUtils.isNotEmpty treats null and "" alike, so either shows the fixed placeholder
        // text.
        if (StringUtils.isNotEmpty(mHotelOrder.getRequestReason())) {
            requestReason.setText("申请理由：" + mHotelOrder.getRequestReason());
        } else {
            requestReason.setText("申请理由：无");
        }

        TextView applicantsName = (TextView) findViewById(R.id.applicants_name);
        applicantsName.setText(mHotelOrder.getOrdererName());

        TextView orderNo = (TextView) findViewById(R.id.order_no);
        orderNo.setText(mHotelOrder.getCode());

        TextView passengerName = (TextView) findViewById(R.id.passenger_name);
        passengerName.setText(mHotelOrder.getPassengerNames());

        TextView departDate = (TextView) findViewById(R.id.depart_date);
        // Only the check-in date is shown here, formatted with the default locale.
        departDate.setText(DateFormatUtils.format(mHotelOrder.getBeginDateTime(),"yyyy-MM-dd") + "入住");

        TextView cityName = (TextView) findViewById(R.id.city_name);
        cityName.setText(mHotelOrder.getArrCityName());

        TextView fromTo = (TextView) findViewById(R.id.hotel_name);
        fromTo.setText(mHotelOrder.getVehicleName());

        TextView price = (TextView) findViewById(R.id.price);
        price.setText(String.format(
                getResources().getString(R.string.text_price_desc),
                PriceDiscountFormat.getPrice(mHotelOrder.getTotalDealPrice())));

        TextView roomTypeName = (TextView) findViewById(R.id.room_type_Name);
        roomTypeName.setText(mHotelOrder.getRoomTypeName());

        TextView unitPrice = (TextView) findViewById(R.id.unit_price);
        // The unit price uses the same price format string as the total, wrapped in fixed text
        // before and after it.
        unitPrice.setText("房费" + String.format(
                getResources().getString(R.string.text_price_desc),
                PriceDiscountFormat.getPrice(mHotelOrder.getUnitPrice())) + "/间夜");

    }

	/**
	 * Shared by approve and reject, so both end the same way.
	 */
	final ControllerListener<Response> reviewlistener = new ControllerListener<Response>() {

		@Override
		public void succeed(Response response) {
			dismissLoadingDialog();
			Toast.makeText(HotelReviewOrderActivity.this,
					R.string.finish_review, Toast.LENGTH_SHORT).show();
			// On success the caller gets RESULT_OK and this screen closes.
			setResult(RESULT_OK);
            OrderListActivity.IS_BACK_FROM_DETAIL = true;
			finish();
		}

		@Override
		public void fail(int code, String message, Response response) {
			// A server rejection keeps the screen open so the reviewer can try again.
			dismissLoadingDialog();
			Toast.makeText(HotelReviewOrderActivity.this, message,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(HotelReviewOrderActivity.this,
					R.string.message_request_failed, Toast.LENGTH_SHORT)
					.show();
			// An exception closes the screen without setting a result or the return flag.
			finish();
		}

	};
}
