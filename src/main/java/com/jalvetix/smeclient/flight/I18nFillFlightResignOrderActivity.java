/*
 * Turns the international flight booking form into a resign screen for tickets already held.
 * initData builds one passenger per cached change ticket and caps the passenger count at that
 * number. initView locks the passenger list and routes the book button to submitOrder.
 * getOrderTagType and getServiceFee skip the fee lookup and complete the task at once. submitOrder
 * checks the price state, sends a RESIGN_ORDER request with the ticket ids and the new flight, and
 * then leaves the screen. GetServiceFeeListener applies fixed per-ticket fees and disables
 * submitting on failure.
 */
package com.jalvetix.smeclient.flight;

import android.view.View;
import android.widget.Toast;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.i18n.FlightPriceEntity;
import com.jalvetix.flight.param.I18nFlightResignOrderParam;
import com.jalvetix.flight.response.GetFlightServiceFeeResponse;
import com.jalvetix.flight.sme.domain.OrderSmeTicket;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class I18nFillFlightResignOrderActivity extends I18nFillFlightOrderActivity {
    private List<String> ticketIds;
    private List<Passenger> passengerList;

    @Override
    protected void initData() {
        super.initData();
        // Tickets come from SmeCache, so the screen before this one must have stored them.
        List<OrderSmeTicket> tickets = SmeCache.getInterFlightChangeTickets();
        // The passenger count equals the ticket count and cannot grow.
        maxPassengerCount = tickets.size();
        ticketIds = new ArrayList<String>();
        passengerList = new ArrayList<Passenger>();
        for (OrderSmeTicket ticket : tickets) {
            ticketIds.add(ticket.getId());
            // Only name and certificate data are copied from each ticket into the Passenger.
            Passenger passenger = new Passenger();
            passenger.name = ticket.getPassengerName();
            passenger.certificateType = ticket.getPassengerCertificateType();
            passenger.certificateCode = ticket.getPassengerCertificateCode();
            passengerList.add(passenger);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        passengerController.setResign(true);
        // Resign mode is set before the ticket passengers are bound.
        passengerController.bind(passengerList);
        // passengers are fixed by the tickets being resigned
        passengerController.bind(new I18nFillFlightOrderActivity.PassengerController.Action() {
            public void onPassengerRequest() {
            }

            public void onPassengerRemove(Passenger pax, int position) {
            }
        });
        orderBookButton.updateForResign();
        // Replaces the book button's click handler so it goes to the resign submitOrder.
        findViewById(R.id.book_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        updateTotalPrice();

		// The purpose section is hidden on this screen.
		findViewById(R.id.purpose_layout).setVisibility(View.GONE);
    }

	@Override
	protected void getOrderTagType() {
		// getServiceFee closes this dialog at once and calls onTaskComplete, so no fee request is
		// sent.
		showLoadingDialog();
		getServiceFee();
	}

	@Override
	protected void getServiceFee() {
		dismissLoadingDialog();
		onTaskComplete();
	}

	public void submitOrder() {
        // Checks run in order: flight data, pending tasks, price check in progress, changed price,
        // failed price check. The first match shows a toast and returns before any request is
        // built.
        if (flightData == null) {
            showShortToast("航班信息出错，请重新查询");
            return;
        }
        if (!taskManager.isEmpty()) {
            showShortToast("正在加载数据...");
            return;
        }
        if (priceChecking) {
            showShortToast("正在验价...");
            return;
        }
        if (priceChanged) {
            showShortToast("当前价格信息已发生变化，请重新查询航班");
            return;
        }
        if (priceCheckFailed) {
            showShortToast("验价失败，请重新查询航班");
            return;
        }

        // get new order param
        I18nFlightResignOrderParam param = new I18nFlightResignOrderParam();
        param.setEmployeeId(SmeCache.getLoginUser().getId());
        param.setOperator(SmeCache.getLoginUser().getName());
        // The ticket ids gathered in initData are copied to an array.
        param.setTicketIds(ticketIds.toArray(new String[1]));
        // Joins the flight id of the first price on the chosen flight with the cabin code of the
        // first price on the cached flight entity, using "^".
        String flightId = ((FlightPriceEntity) flightData.getPrices().get(0)).getFlightId() + "^" + ((FlightPriceEntity) SmeCache.getInterFlightDataEntity().getPrices().get(0)).getCabinCombinedCode();
        param.setFlightId(flightId);
        // Joins the cached flights id with the cached entity's mark, also using "^".
        String flightsId = SmeCache.getFlightsId() + "^" + SmeCache.getInterFlightDataEntity().getMark();
        param.setFlightsId(flightsId);
        param.setOrderId(SmeCache.getInterFlightOrderId());

        showLoadingDialog("正在改签");

        // The request reports to the listener below: success, failure or exception.
        I18nFlightController.call(false, I18nClientService.SmeService.RESIGN_ORDER, new ControllerListener<Response>() {
            public void succeed(Response response) {
                I18nFillFlightResignOrderActivity.this.dismissLoadingDialog();
                // On success the screen routes back to the order list; when the response is not
                // successful only an error toast is shown and the screen stays open.
                if (response.isSuccessful()) {
                	I18nFillFlightResignOrderActivity.this.showShortToast(
                            getString(R.string.order_ticket_endorse_submited));
                	
                    HybridRouterController controller = new HybridRouterController(I18nFillFlightResignOrderActivity.this);
                    controller.handleBack("order_list");
                } else {
                	I18nFillFlightResignOrderActivity.this.showShortToast(
                            getString(R.string.order_ticket_endorse_error));
                }
            }
            // A failure shows the server message, or a default when it is null, then routes back
            // to the flight order detail.
            public void fail(int failType, String message, Response response) {
                I18nFillFlightResignOrderActivity.this.dismissLoadingDialog();
                I18nFillFlightResignOrderActivity.this.showShortToast(message == null ? "改签失败" : message);
            	HybridRouterController controller = new HybridRouterController(I18nFillFlightResignOrderActivity.this);
            	controller.handleBack("flight_order_detail");
            }
            // An exception shows the generic request-failed text and routes back the same way as a
            // failure.
            public void occurException(Exception e) {
            	I18nFillFlightResignOrderActivity.this.dismissLoadingDialog();
            	I18nFillFlightResignOrderActivity.this.showShortToast(getString(R.string.message_request_failed));
            	HybridRouterController controller = new HybridRouterController(I18nFillFlightResignOrderActivity.this);
            	controller.handleBack("flight_order_detail");
            }
        }, param);
	}

	/**
	 * Only fee items whose method is FIXED_PRICE_PER_TICKET are applied; other methods keep the
	 * current values.
	 */
	protected class GetServiceFeeListener implements ControllerListener<GetFlightServiceFeeResponse> {
		@Override
		public void succeed(GetFlightServiceFeeResponse response) {
			GetFlightServiceFeeResponse.Data data = response.getData();
			GetFlightServiceFeeResponse.Data.FlightServiceFeeItem item = data.getNonworkingTimeServiceFee();
			if (item != null && item.getMethod().equals("FIXED_PRICE_PER_TICKET")) {
				mNonwokingTimeSurcharge = item.getValue();
			}

			GetFlightServiceFeeResponse.Data.FlightServiceFeeItem serviceFeeItem = data.getServiceFee();
			if (serviceFeeItem != null && serviceFeeItem.getMethod().equals("FIXED_PRICE_PER_TICKET")) {
				mServiceFee = serviceFeeItem.getValue();
			}

			// The surcharge row, the total refresh and the dialog dismissal run only when the
			// surcharge is non-zero.
			if (mNonwokingTimeSurcharge != 0) {
				mServiceFeeLayout.setVisibility(View.VISIBLE);
				mNonwokingTimeSurchargeText.setText(getString(R.string.i18n_nonwoking_time_surcharge,
						StringUtils.convertDoubleToString(mNonwokingTimeSurcharge)));
				updateTotalPrice();
				dismissLoadingDialog();
			}
		}

		@Override
		public void fail(int failType, String message, GetFlightServiceFeeResponse response) {
			dismissLoadingDialog();
			Toast.makeText(I18nFillFlightResignOrderActivity.this, message, Toast.LENGTH_SHORT).show();
			// Each failure path disables the submit button, so no order can be placed without fee
			// data.
			mSubmitButton.setEnabled(false);
		}

		@Override
		public void occurException(Exception e) {
			dismissLoadingDialog();
			Toast.makeText(I18nFillFlightResignOrderActivity.this, R.string.message_request_failed, Toast.LENGTH_SHORT).show();
			// Logs only the exception's cause.
			Logger.e("exception.getCause is " + e.getCause());
			mSubmitButton.setEnabled(false);
		}
	}
}
