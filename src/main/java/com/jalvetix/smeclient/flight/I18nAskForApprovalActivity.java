/*
 * Handles the approval step for an international flight booking that needs sign-off. The base
 * approval screen calls submit with the reason the user entered. submit takes the order parameters
 * passed in the launching intent, adds the reason, and asks for a password. It then sends the
 * booking through I18nFlightController and shows either a full-screen success dialog with two ways
 * to navigate onward or a toast on failure. getLowerFlights scans the cached search result for
 * flights offering a ticket cheaper than the price passed under APPROVAL_PRICE.
 */
package com.jalvetix.smeclient.flight;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.param.I18nFlightCreateOrderParam;
import com.jalvetix.flight.response.SubmitI18nOrderResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.PlaceOrder;
import com.jalvetix.smeclient.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国际机票审批active
 */
public class I18nAskForApprovalActivity extends AskForApprovalActivityBase {
    /**
     * Intent extra key for the price that getLowerFlights compares against; when the extra is
     * missing the default 0 is used, so a flight passes only if a first-cabin ticket price is
     * below zero.
     */
    public static final String APPROVAL_PRICE = "APPROVAL_PRICE";

    @Override
    protected void getTravelExcessReasons() {
        // Reason loading is left to the base class's i18ArrovalResult rather than done here.
        i18ArrovalResult();
    }

    @Override
    protected void submit(String reason) {
        // The caller must supply the parameters under "extra.book-nation-param"; if the extra is
        // absent the cast yields null and the setRequestReason call below throws.
        final I18nFlightCreateOrderParam param = (I18nFlightCreateOrderParam) getIntent().getSerializableExtra(
                "extra.book-nation-param");
        param.setRequestReason(reason);
        // Nothing is sent until the password dialog delivers a value; param is final so the nested
        // callbacks can fill in the password and pass it on.
        PlaceOrder.showPasswordDialog(I18nAskForApprovalActivity.this, new PlaceOrder.Action1<String>() {
            @Override
            public void call(String pwd) {
                param.setPwd(pwd);
                // 创建订单
                showLoadingDialog("正在提交订单");
                // Every branch of this listener dismisses the loading dialog shown just above, so
                // the spinner never stays up after a reply or exception.
                I18nFlightController.call(false, I18nClientService.SmeService.BOOK_ORDER, new ControllerListener<SubmitI18nOrderResponse>() {
                    @Override
                    public void succeed(SubmitI18nOrderResponse response) {
                        dismissLoadingDialog();
                        // Success needs both a non-null data body and isSuccessful; a reply that
                        // reaches succeed with null data still ends in the failure toast.
                        if (response.getData() != null && response.getData().isSuccessful()) {
                            DialogUtils.showWholeScreenDialog_2Btn(
                                    I18nAskForApprovalActivity.this,
                                    R.drawable.order_success,
                                    getString(R.string.flight_order_success_msg),
                                    R.string.back_to_first_ui, R.string.flight_order_enter_orderlist,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both buttons use CLEAR_TOP so the booking screens
                                            // above the target are removed from the back stack,
                                            // then clear FlightCache so the next search starts
                                            // without the finished order's state.
                                            Intent intent = new Intent(I18nAskForApprovalActivity.this, Main2Activity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                            startActivity(intent);
                                            FlightCache.clearCaches();
                                            dialog.dismiss();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(I18nAskForApprovalActivity.this, OrderListActivity.class);
                                            intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                            startActivity(intent);
                                            FlightCache.clearCaches();
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            Toast.makeText(I18nAskForApprovalActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void fail(int status, String description, SubmitI18nOrderResponse response) {
                        // Prefers the server's description and falls back to a fixed message when
                        // it is null.
                        Toast.makeText(I18nAskForApprovalActivity.this, description == null ? "提交订单失败" : description, Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void occurException(Exception e) {
                        Toast.makeText(I18nAskForApprovalActivity.this, "提交订单出错", Toast.LENGTH_SHORT).show();
                        dismissLoadingDialog();
                    }
                }, param);
            }
        });
    }

    @Override
    protected List<Flight> getLowerFlights() {
        // Stays null when no search result is cached, so callers get null rather than an empty
        // list in that case.
        List<Flight> lowerPriceList = null;
        if (SmeCache.getFlightResult() != null) {
            lowerPriceList = new ArrayList<>();
            double price = getIntent().getDoubleExtra(APPROVAL_PRICE, 0);
            for (com.jalvetix.flight.domain.Flight flight : SmeCache.getFlightResult().flights) {
                // Cabins are grouped by class; the flight is kept if the first cabin of any
                // non-empty class has an adult ticket price strictly below the approval price. For
                // example, with price 1200, a first economy cabin at 980 keeps the flight, while
                // first entries of 1500 in every class skip it.
                CabinsGroup cabinsGroup = FlightUtil.getListByGroup(this, flight.cabins);
                if ((cabinsGroup.mEconomyCabinList.size() > 0 && cabinsGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price) ||
                        (cabinsGroup.mBusinessCabinList.size() > 0 && cabinsGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price) ||
                        (cabinsGroup.mFirstCabinList.size() > 0 && cabinsGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < price)) {
                    // Converts the search-domain flight into the app's own Flight entity for the
                    // result list.
                    lowerPriceList.add(Flight.from(flight));
                }
            }
        }
        return lowerPriceList;
    }
}
