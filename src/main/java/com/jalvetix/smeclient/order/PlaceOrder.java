/*
 * Takes flight, train, hotel, taxi and reimbursement orders from booking through to payment, using
 * static entry points that activities call directly. Booking (bookFlight, bookNationFlight)
 * submits through FlightController, settles any server prompt or price confirmation, and then
 * passes the order id to a pay-channel picker. The picker sends the user either to Alipay, where a
 * server-issued pay string goes to PayUtil, or to WeChat Pay, where server-created prepay fields
 * go out through the WeChat SDK; confirm-mode payment first confirms the order on the server.
 * Every flow shares one static loading/result dialog slot and writes pay state into SmeCache.
 * After payment, failure or cancellation the user is sent to the matching order list.
 */
package com.jalvetix.smeclient.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.common.response.CreateWxPayOrderResponse;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.param.NationFlightCreateOrderParam;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.GetOrderPayResponse;
import com.jalvetix.flight.response.NationFlightBookResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.reimburse.response.ReimbursePaymentResponse;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.control.TrainController;
import com.jalvetix.smeclient.flight.FillFlightOrderActivity;
import com.jalvetix.smeclient.flight.FillNationFlightOrderActivity;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.I18nFillFlightOrderActivity;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.popmemus.filter.FlightFilter;
import com.jalvetix.smeclient.reimburse.list.ReimburseListActivity;
import com.jalvetix.smeclient.taxi.TaxiFillOrderActivity;
import com.jalvetix.smeclient.taxi.TaxiOrderListActivity;
import com.jalvetix.smeclient.train.FillTrainOrderActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.train.response.PayInfoResponse;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.PriceDiscountFormat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlaceOrder {
    /**
     * Order-type tags passed between the entry points and the pay routines; they pick the server
     * service to call, the WeChat remark and the OrderListActivity tab.
     */
    public static final String SME_FLIGHT_ORDER = "SME_FLIGHT_ORDER";
    public static final String SME_TRAIN_ORDER = "SME_TRAIN_ORDER";
    public static final String SME_HOTEL_ORDER = "SME_HOTEL_ORDER";
    public static final String SME_REIMBURSE_ORDER = "sme:reimburse_order";
    /**
     * Payment type codes sent with pay-info and confirm requests; the Alipay code also gates the
     * success branch of getFlightPayInfo and getTrainPayInfo, which launch Alipay only when this
     * code was requested.
     */
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY = "212"; //"支付宝现在支付"
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_UMP = "222"; //"联动优势"
    /**
     * Sent as the pay type when getWeixinInfoByConfirm confirms an order before WeChat payment.
     */
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_WEIXIN = "222";  // 现在支付
    /**
     * Compared with the booking response's orderStatus in bookNationFlight; a match sends the user
     * straight to the pay-channel picker instead of the success dialog.
     */
    private static final String ORDER_STATUS_WAIT_FOR_PAY = "2";  // 待支付
    /**
     * Single static slot for whichever full-screen loading or result dialog is current, shared by
     * every flow here whatever the activity. Most steps dismiss and null it before storing a new
     * dialog. Result dialogs are stored here too, so their own buttons can close them.
     */
    private static Dialog mLoadingDialog = null;
    /**
     * Bus and charter tags are what WeChat payment and the H5 Alipay path use; SME_TAXI_ORDER is
     * the tag the picker gets for taxi payments, with bus or charter carried separately as
     * taxiType 1 or 2.
     */
    public static final String SME_TAXI_BUS_ORDER = "sme_taxi_bus_order";
    public static final String SME_TAXI_CHARTER_ORDER = "sme_taxi_charter_order";
    public static final String SME_TAXI_ORDER = "sme_taxi_order";
    /**
     * Insurance method value for which bookFlight leaves the insurance line out of a business
     * user's price summary.
     */
    private static final int INSURANCE_MUST_NOT_BUY = 2;
    /**
     * Set true by payOrder for bus or charter tags; getTaxiPayInfo reads it to choose the Alipay
     * variant that navigates by order type over the one that opens the taxi list. This class only
     * ever sets it to true.
     */
    public static boolean mH5TaxiPayOrder = false;

    /**
     * One-argument callback; the first showPasswordDialog overload passes the accepted password to
     * it.
     */
    public interface Action1<T> {
        void call(T t);

    }

    /**
     * Asks for the login password and calls action only when the entry is non-blank and equal to
     * the value stored under "user_pwd" in Preference. A null action is allowed, and the dialog
     * then only closes after a correct entry.
     */
    public static void showPasswordDialog(final BaseActivity context, final Action1 action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = password.getText().toString();
                        if (StringUtils.isBlank(pwd)) {
                            Toast.makeText(context,
                                    R.string.message_password_not_empty,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The check is local against the stored value; no server call is made
                            // at this point.
                            String loginPwd = Preference.get("user_pwd");
                            if (!pwd.equals(loginPwd)) {
                                Toast.makeText(context, "密码错误",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (action != null) {
                                    action.call(pwd);
                                }
                                dialog.dismiss();
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel_text, null);

        builder.create().show();

    }

    /**
     * Same password check as the overload above, but on a match the password is written into the
     * request parameter and bookFlight starts, so the password travels with the booking request.
     */
    public static void showPasswordDialog(final BaseActivity context, final BookFlightRequest.SmeRequestParameter smeRequestParameter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = password.getText().toString();
                        if (StringUtils.isBlank(pwd)) {
                            Toast.makeText(context,
                                    R.string.message_password_not_empty,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            String loginPwd = Preference.get("user_pwd");
                            if (!pwd.equals(loginPwd)) {
                                Toast.makeText(context, "密码错误",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Must come before bookFlight because this parameter object is
                                // exactly what FlightController sends.
                                smeRequestParameter.pwd = pwd;
                                bookFlight(context, smeRequestParameter);
                                dialog.dismiss();
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel_text, null);

        builder.create().show();

    }

    /**
     * Books a domestic flight with needApprove set to false.
     */
    public static void bookNationFlight(final BaseActivity context, NationFlightCreateOrderParam param) {
        bookNationFlight(context, param, false);
    }

    /**
     * Submits a domestic flight booking and may answer server prompts over several rounds before
     * showing a result. The response can ask the user to accept a trip conflict or a cabin price
     * change; a Yes sets the matching ignore flag on the same param and resends with the same
     * listener. When neither prompt is raised, an order awaiting payment opens the picker, and any
     * other status shows a success dialog.
     */
    public static void bookNationFlight(final BaseActivity context, final NationFlightCreateOrderParam param, boolean needApprove) {
        // Clears any dialog left over from an earlier flow before the submitting animation takes
        // the shared slot.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                context,
                R.drawable.animal_confirm_price,
                context.getString(R.string.flight_order_submitting));
        mLoadingDialog.show();
        FlightController.call(false, ClientService.SmeService.BOOK_NATION_FLIGHT,
                new ControllerListener<NationFlightBookResponse>() {
                    @Override
                    public void succeed(NationFlightBookResponse responseData) {
                        final NationFlightBookResponse.DataEntity dataEntity = responseData.getData();
                        // The trip conflict is checked before the cabin price change, so a reply
                        // flagging both asks about the conflict first; the retry can then report
                        // the price change.
                        if (dataEntity.tripConflictConfirm) {
                            // The same listener is reused for the retry so its reply runs through
                            // these checks again; the loading animation stays up meanwhile because
                            // only the No button dismisses it.
                            final ControllerListener retryListener = this;
                            new AlertDialog.Builder(context)
                                    .setTitle("行程冲突")
                                    .setMessage(dataEntity.message).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                }
                            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The ignore flag stays on the param object across retries.
                                    // Example: reply 1 flags a conflict, Yes; reply 2 flags a
                                    // price change, Yes; reply 3 is sent with both flags set and
                                    // reaches the final branch.
                                    param.setIgnoreTripConflict(true);
                                    FlightController.call(false, ClientService.SmeService.BOOK_NATION_FLIGHT,
                                            retryListener, param);
                                }
                            }).show();
                        } else if (dataEntity.cabinPriceChangeConfirm) {
                            final ControllerListener retryListener = this;
                            new AlertDialog.Builder(context)
                                    .setTitle("舱位价格变化")
                                    .setMessage(dataEntity.message).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                }
                            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    param.setIgnoreCheckCabinPrice(true);
                                    FlightController.call(false, ClientService.SmeService.BOOK_NATION_FLIGHT,
                                            retryListener, param);
                                }
                            }).show();
                        } else {
                            // Neither prompt applies, so the submitting animation is closed before
                            // the result is shown.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }
                            // Only the first order id is paid. Non-confirm mode means an Alipay
                            // choice fetches pay info through getFlightPayInfo rather than
                            // confirming again.
                            if (ORDER_STATUS_WAIT_FOR_PAY.equals(responseData.data.orderStatus)) {
                                PlaceOrder.showPayChannelDialog(context, String.valueOf(responseData.data.orderIds.get(0)), PlaceOrder.SME_FLIGHT_ORDER, false);
                            } else {
                                // The success dialog goes into the shared slot so its two buttons
                                // can dismiss it after navigating.
                                mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(
                                        context,
                                        R.drawable.order_success,
                                        context.getString(R.string.flight_order_success_msg),
                                        R.string.back_to_first_ui,
                                        R.string.flight_order_enter_orderlist,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // CLEAR_TOP with SINGLE_TOP brings back an existing
                                                // Main2Activity and removes the activities above it,
                                                // rather than stacking a new home screen.
                                                Intent intent = new Intent(context, Main2Activity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                context.startActivity(intent);
                                                mLoadingDialog.dismiss();
                                                mLoadingDialog = null;
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(context, OrderListActivity.class);
                                                intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                context.startActivity(intent);
                                                // Only the order-list choice resets the flight
                                                // search caches and filter, so a later search starts
                                                // fresh; the home choice leaves them as they are.
                                                FlightCache.clearCaches();
                                                SmeCache.setFlightFilter(new FlightFilter());
                                                mLoadingDialog.dismiss();
                                                mLoadingDialog = null;
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message, NationFlightBookResponse responseData) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // A null or empty server message falls back to the generic request-failed
                        // text, so the error dialog is never blank.
                        if (message == null || message.equals("")) {
                            message = context.getString(R.string.message_request_failed);
                        }
                        DialogUtils.showWholeScreenDialog(context,
                                R.drawable.order_error, message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String message = context.getString(R.string.message_request_failed);
                        DialogUtils.showWholeScreenDialog(context,
                                R.drawable.order_error, message);
                    }
                }, param);
    }

    /**
     * Books a flight with BOOK_SME_FLIGHT, then has the user accept the price before confirmOrder
     * runs. If the caller is FillFlightOrderActivity and the returned adult ticket price differs
     * from the one it showed, that activity's own confirm dialog takes over with the new order id.
     * Otherwise a price summary dialog is built here with pay or confirm, and give-up options.
     */
    public static void bookFlight(final BaseActivity context, final BookFlightRequest.SmeRequestParameter smeRequestParameter) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // The checking-price animation holds the shared slot until the booking response arrives.
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                context,
                R.drawable.animal_confirm_price,
                context.getString(R.string.flight_checking_price));
        FlightController.call(false, ClientService.SmeService.BOOK_SME_FLIGHT, new ControllerListener<GetFlightOrderDetailSmeResponse>() {
            @Override
            public void succeed(GetFlightOrderDetailSmeResponse responseData) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }

                final FlightOrderSmeDetail data = responseData.getData();

                // Example: the activity displayed 800 and the server returns 850, so the
                // activity's dialog handles the change; with equal prices the summary below is
                // used.
                double price = data.getAdultUnitPrice().getTicketPrice();
                if (context instanceof FillFlightOrderActivity
                        && price != ((FillFlightOrderActivity) context)
                        .getTicketPrice()) {
                    ((FillFlightOrderActivity) context)
                            .showConfirmPriceDialog(data.getId());
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    //显示价格确认对话框
                    String priceText = context.getString(
                            R.string.final_price,
                            data.getSegment().getAirlineCompanyName(),
                            data.getSegment().getFlightCode(),
                            data.getSegment().getCabinName(),
                            "" + data.getPassengerNum(),
                            PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getTicketPrice()),
                            PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getAirportConstructionFee()),
                            PriceDiscountFormat.getPrice(data.getAdultUnitPrice().getFuelSurcharge())
                    );
                    // Personal users always get the insurance line; business users get it unless
                    // their insurance method is INSURANCE_MUST_NOT_BUY. In both cases the
                    // insurance price must be present and parse to an integer above 0.
                    if (!SmeCache.isBusiness() ||
                            SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_MUST_NOT_BUY) {
                        if ((data.getInsurancePrice() != null) && (Integer
                                .valueOf(data.getInsurancePrice()) > 0)) {
                            priceText += context.getString(R.string.text_insurance_fee, Integer.valueOf(data.getInsurancePrice())) + "\n";
                        }
                    }
                    // The per-person fee divides the server's total fee by the passenger count in
                    // the request. For example, a total of 60 with 2 passengers shows 30; the
                    // final total line uses the server's total pay price as it stands.
                    if (data.getTotalServiceFee() > 0) {
                        //计算单人服务费
                        double personServiceFee = data.getTotalServiceFee() / smeRequestParameter.passengers.size();
                        priceText += "服务费" + PriceDiscountFormat.getPrice(personServiceFee) + "元\n";
                    }
                    priceText += "总计" + PriceDiscountFormat.getPrice(data.getTotalPayPrice()) + "元";
                    builder.setMessage(priceText);
                    // The summary cannot be dismissed by back or an outside tap, so the user must
                    // either proceed or give up, and giving up cancels the order on the server.
                    builder.setCancelable(false);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // confirmOrder decides between a plain server confirm and the payment
                            // picker, using the user's business status and settlement period.
                            confirmOrder(context, data.getId(), PlaceOrder.SME_FLIGHT_ORDER);
                        }
                    };
                    // A settlement period of "0" labels the button as pay now, which matches
                    // confirmOrder sending such users to payment; any other value shows a plain
                    // confirm label.
                    if ("0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
                        builder.setPositiveButton(R.string.now_pay, listener);
                    } else {
                        builder.setPositiveButton(R.string.confirm_text, listener);
                    }
                    // Giving up cancels the order just created, using the id from this booking
                    // response, and reports the result with a toast on success or a full-screen
                    // message otherwise.
                    builder.setNegativeButton(R.string.give_up,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                    mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context, R.drawable.animal_confirm_price,
                                            context.getString(R.string.canceling));
                                    FlightController.call(false,
                                            ClientService.SmeService.CANCEL_OREDER,
                                            new ControllerListener<Response>() {
                                                @Override
                                                public void succeed(Response responseData) {
                                                    if (mLoadingDialog != null) {
                                                        mLoadingDialog.dismiss();
                                                        mLoadingDialog = null;
                                                    }
                                                    Toast.makeText(
                                                            context,
                                                            context.getString(
                                                                    R.string.alrealdy_canceled),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }

                                                @Override
                                                public void fail(int code,
                                                                 String message,
                                                                 Response responseData) {
                                                    if (mLoadingDialog != null) {
                                                        mLoadingDialog.dismiss();
                                                        mLoadingDialog = null;
                                                    }
                                                    mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                                            context,
                                                            R.drawable.order_success,
                                                            message);
                                                }

                                                @Override
                                                public void occurException(
                                                        Exception exception) {
                                                    if (mLoadingDialog != null) {
                                                        mLoadingDialog.dismiss();
                                                        mLoadingDialog = null;
                                                    }
                                                    mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                                            context,
                                                            R.drawable.order_success,
                                                            context.getString(R.string.message_request_failed));
                                                }

                                            },
                                            responseData.getData().getId());
                                }
                            });
                    builder.show();
                }
            }

            @Override
            public void fail(int code, String message, GetFlightOrderDetailSmeResponse responseData) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                if (message == null || message.equals("")) {
                    message = context.getString(R.string.message_request_failed);
                }
                mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                        R.drawable.order_error, message);
            }

            @Override
            public void occurException(Exception exception) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                mLoadingDialog = DialogUtils.showWholeScreenDialog(context,
                        R.drawable.order_error,
                        context.getString(R.string.message_request_failed));
                // Only the exception's cause is logged; the user sees the generic request-failed
                // dialog.
                Logger.e("exception.getCause is " + exception.getCause());
            }
        }, smeRequestParameter);
    }

    /**
     * isZhuanche true maps to taxiType 1, which selects the PAY_ZHUANCHE service and the bus tag
     * for WeChat; false maps to 2, the PAY_ZUCHE service and the charter tag.
     */
    public static void payTaxiOrder(BaseActivity activity, String orderId, boolean isZhuanche) {
        PlaceOrder.showPayChannelDialog(activity, orderId, "sme_taxi_order", false, isZhuanche ? 1 : 2);
    }

    /**
     * 机票重新确认
     */
    public static void confirmOrder(final BaseActivity context, String orderId, String orderType) {
        // Closes any price or loading dialog still held in the shared slot before the next step
        // opens its own.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        // Only flight orders are handled; for any other type this method just clears the dialog
        // slot. Business users whose settlement period is not "0" confirm without paying through
        // requestConfirmOrder. Everyone else gets the picker in confirm mode, where the confirm
        // call itself returns the payment data.
        if (PlaceOrder.SME_FLIGHT_ORDER.equals(orderType)) {
            if (SmeCache.isBusiness() && !"0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod())) {
                requestConfirmOrder(context, orderId);
            } else {
                showPayChannelDialog(context, orderId, PlaceOrder.SME_FLIGHT_ORDER, true);
            }
        }
    }

    /**
     * Non-confirm payment of an existing order; taxiType 0 marks it as not a taxi payment.
     */
    public static void payOrder(BaseActivity activity, String orderId, String orderType) {
        showPayChannelDialog(activity, orderId, orderType, false);
    }

    //显示支付渠道对话框
    public static void payOrder(BaseActivity activity, String orderId, String orderType, boolean isConfirm) {
        // Bus and charter tags are folded into SME_TAXI_ORDER with taxiType 1 for bus and 2 for
        // charter, and the H5 flag is raised so a successful Alipay payment navigates by order
        // type rather than opening the taxi list.
        if (SME_TAXI_BUS_ORDER.equals(orderType) || SME_TAXI_CHARTER_ORDER.equals(orderType)) {
            PlaceOrder.mH5TaxiPayOrder = true;
            PlaceOrder.showPayChannelDialog(activity, orderId, SME_TAXI_ORDER, false, SME_TAXI_BUS_ORDER.equals(orderType) ? 1 : 2);
        } else {
            showPayChannelDialog(activity, orderId, orderType, isConfirm);
        }
    }

    private static void showPayChannelDialog(final BaseActivity activity, final String orderId, final String orderType,
                                             final boolean isConfirmOrder) {
        // taxiType 0 means no taxi mapping is applied in the picker.
        showPayChannelDialog(activity, orderId, orderType, isConfirmOrder, 0);
    }

    private static void showPayChannelDialog(final BaseActivity activity, final String orderId, final String orderType,
                                             final boolean isConfirmOrder, final int taxiType) {
        // Item 0 is Alipay and item 1 is WeChat Pay; the click listener below tests these exact
        // indices, so reordering the array changes where each choice goes.
        String[] payChannels = new String[]{"支付宝支付", "微信支付"};
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    if (isConfirmOrder) {
                        // The confirm path for Alipay takes no taxiType, so taxi confirm payments
                        // reach getAlipayInfoByConfirm only with the SME_TAXI_ORDER tag.
                        getAlipayInfoByConfirm(activity, orderId, orderType);
                    } else {
                        getAlipayInfoByPayOrder(activity, orderId, orderType, taxiType);
                    }
                } else if (which == 1) {
                    // The WeChat routines take a list of ids, so the single order id is wrapped
                    // here.
                    List<String> orderIds = new ArrayList<>();
                    orderIds.add(orderId);
                    if (isConfirmOrder) {
                        // taxiType 1 and 2 are turned back into the bus and charter tags so
                        // startWeixinPay picks the matching remark; 0 passes orderType through
                        // unchanged.
                        if (taxiType == 1) {
                            getWeixinInfoByConfirm(activity, orderIds, SME_TAXI_BUS_ORDER);
                        } else if (taxiType == 2) {
                            getWeixinInfoByConfirm(activity, orderIds, SME_TAXI_CHARTER_ORDER);
                        } else {
                            getWeixinInfoByConfirm(activity, orderIds, orderType);
                        }
                    } else {
                        if (taxiType == 1) {
                            startWeixinPay(activity, orderIds, SME_TAXI_BUS_ORDER);
                        } else if (taxiType == 2) {
                            startWeixinPay(activity, orderIds, SME_TAXI_CHARTER_ORDER);
                        } else {
                            startWeixinPay(activity, orderIds, orderType);
                        }
                    }
                }
            }

        };
        // Cancelling the picker still moves the user on. Fill-order pages open the order list on
        // the matching tab, the taxi list refreshes, and the taxi fill page opens the taxi list.
        // Other activities stay where they are. Taxi and reimbursement tags set no
        // EXTRA_ORDER_TYPE, so the list opens on its default tab.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (activity instanceof FillFlightOrderActivity
                        || activity instanceof FillNationFlightOrderActivity
                        || activity instanceof I18nFillFlightOrderActivity
                        || activity instanceof FillTrainOrderActivity) {
                    Intent intent = new Intent(activity, OrderListActivity.class);
                    if (PlaceOrder.SME_FLIGHT_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                    } else if (PlaceOrder.SME_TRAIN_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
                    } else if (PlaceOrder.SME_HOTEL_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
                    }
                    activity.startActivity(intent);
                }
                if (activity instanceof TaxiOrderListActivity) {
                    ((TaxiOrderListActivity) activity).refreshData();
                } else if (activity instanceof TaxiFillOrderActivity) {
                    Intent intent = new Intent(activity, TaxiOrderListActivity.class);
                    activity.startActivity(intent);
                }
            }

        };
        // The picker is built with both listeners, so a choice and a cancel each lead to exactly
        // one of the paths above.
        Dialog payChannelDialog = DialogUtils.showSingleChoiceDialog(activity, "支付渠道", payChannels, clickListener, cancelListener, -1);
        payChannelDialog.show();
    }

    /**
     * Confirms a flight order with CONFIRM_ORDER and a null pay type, the no-payment route used by
     * confirmOrder. On success the shared slot holds a dialog offering home or the flight order
     * list.
     */
    private static void requestConfirmOrder(final Activity context, String orderId) {
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(context, R.drawable.animal_confirm_price, context.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    @Override
                    public void succeed(
                            ConfirmFlightOrderResponse responseData) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(context, R.drawable.order_success, context.getString(R.string.flight_order_success_msg), R.string.back_to_first_ui, R.string.flight_order_enter_orderlist, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Main2Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(intent);
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }
                        },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, OrderListActivity.class);
                                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                                        // Unlike the booking success dialog, this order-list
                                        // intent carries no flags and leaves the flight caches
                                        // untouched.
                                        context.startActivity(intent);
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                });
                    }

                    @Override
                    public void fail(int code, String message,
                                     ConfirmFlightOrderResponse responseData) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // A blank server message falls back to the generic request-failed text.
                        if (message == null || message.equals("")) {
                            message = context.getString(R.string.message_request_failed);
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(context, R.drawable.order_error, context.getString(R.string.message_request_failed));
                    }
                }, orderId, null, SmeCache.isBusiness());
    }

    /**
     * Routes an Alipay non-confirm payment to the pay-info request for its order type; a type not
     * listed does nothing. taxiType matters only for taxi orders.
     */
    private static void getAlipayInfoByPayOrder(final BaseActivity context, String orderId, final String orderType,
                                                int taxiType) {
        if (PlaceOrder.SME_FLIGHT_ORDER.equals(orderType)) {
            getFlightPayInfo(context, orderId, PlaceOrder.PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
        } else if (PlaceOrder.SME_TRAIN_ORDER.equals(orderType)) {
            getTrainPayInfo(context, orderId, PlaceOrder.PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
        } else if (PlaceOrder.SME_HOTEL_ORDER.equals(orderType)) {
            getHotelPayInfo(context, orderId, PlaceOrder.PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
        } else if (PlaceOrder.SME_TAXI_ORDER.equals(orderType)) {
            getTaxiPayInfo(context, orderId, PlaceOrder.PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, taxiType);
        } else if (PlaceOrder.SME_REIMBURSE_ORDER.equals(orderType)) {
            getReimbursePayInfo(context, orderId, PlaceOrder.PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY);
        }
    }

    /**
     * Asks GET_ORDER_PAY for an Alipay order string and hands it to aliPay with fromDetail true,
     * so a successful payment opens the flight order list. An empty string produces a toast
     * instead of a payment attempt.
     */
    private static void getFlightPayInfo(final BaseActivity context, String orderId, final String payType) {
        final LoadingBuilder loading = new LoadingBuilder(context);
        loading.showLoadingDialog(context.getString(R.string.please_wait), true);

        FlightController.call(false, ClientService.SmeService.GET_ORDER_PAY,
                new ControllerListener<GetOrderPayResponse>() {
                    @Override
                    public void succeed(GetOrderPayResponse responseData) {
                        loading.endLoadingDialog();
                        String strPayInfo = responseData.getData();
                        if (StringUtils.isNotEmpty(strPayInfo)) {
                            if (PlaceOrder.PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY.equals(payType)) {
                                aliPay(context, strPayInfo, true, PlaceOrder.SME_FLIGHT_ORDER);
                            }
                        } else {
                            // isFinishing is checked so no toast is shown on an activity that is
                            // closing.
                            if (!context.isFinishing()) {
                                String msg = "获取支付信息失败";
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                                     GetOrderPayResponse responseData) {
                        loading.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loading.endLoadingDialog();
                        if (!context.isFinishing()) {
                            String msg = "获取支付信息失败";
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }, orderId, payType, SmeCache.isBusiness());
    }

    /**
     * Fetches train pay info from TrainController; note the arguments go as payType then orderId,
     * the reverse of the flight and hotel calls. The success path passes the data to aliPay
     * without an emptiness check.
     */
    private static void getTrainPayInfo(final BaseActivity context, String orderId, final String payType) {
        final LoadingBuilder loading = new LoadingBuilder(context);
        loading.showLoadingDialog(context.getString(R.string.please_wait), true);
        TrainController.call(false, TrainClientService.TrainServiceType.GET_PAY_INFO, new ControllerListener<PayInfoResponse>() {
            @Override
            public void succeed(final PayInfoResponse responseData) {
                loading.endLoadingDialog();
                if (PlaceOrder.PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY.equals(payType)) {
                    aliPay(context, responseData.getData(), true, PlaceOrder.SME_TRAIN_ORDER);
                }
            }

            @Override
            public void fail(int code, String message, PayInfoResponse responseData) {
                loading.endLoadingDialog();
                if (!context.isFinishing()) {
                    // handleTrainExpire gets the failure code first; the server message is toasted
                    // only when it returns false.
                    boolean ok = context.handleTrainExpire(code);
                    if (!ok) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void occurException(Exception exception) {
                loading.endLoadingDialog();
                if (!context.isFinishing()) {
                    Toast.makeText(context, R.string.message_place_order_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, payType, orderId);
    }

    /**
     * Fetches hotel pay info with PAY_HOTEL and passes the result straight to aliPay with the
     * hotel tag, so success opens the hotel order list.
     */
    private static void getHotelPayInfo(final BaseActivity context, String orderId, final String payType) {
        final LoadingBuilder loading = new LoadingBuilder(context);
        loading.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.PAY_HOTEL, new ControllerListener<GetOrderPayResponse>() {
            @Override
            public void succeed(GetOrderPayResponse responseData) {
                loading.endLoadingDialog();
                aliPay(context, responseData.getData(), true, PlaceOrder.SME_HOTEL_ORDER);

            }

            @Override
            public void fail(int code, String message, GetOrderPayResponse responseData) {
                loading.endLoadingDialog();
                if (!context.isFinishing()) {
                    boolean ok = context.handleTrainExpire(code);
                    if (!ok) {
                        // Failures go through handleTrainExpire like the train path, and the
                        // message is shown through DialogUtils only when it returns false.
                        DialogUtils.showToast(context, message);
                    }
                }
            }

            @Override
            public void occurException(Exception exception) {
                loading.endLoadingDialog();
                if (!context.isFinishing()) {
                    Toast.makeText(context, R.string.message_place_order_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, orderId, payType);
    }

    /**
     * Shows no loading dialog. taxiType 1 selects PAY_ZHUANCHE and any other value PAY_ZUCHE.
     */
    private static void getTaxiPayInfo(final BaseActivity context, String orderId, final String payType, final int taxiType) {
        FlightController.call(false, taxiType == 1 ? ClientService.SmeService.PAY_ZHUANCHE : ClientService.SmeService.PAY_ZUCHE,
                new ControllerListener<GetOrderPayResponse>() {
                    @Override
                    public void succeed(GetOrderPayResponse responseData) {
                        // With the H5 flag set, Alipay navigates using the bus or charter tag;
                        // otherwise the two-argument aliPay opens or refreshes the taxi list.
                        if (PlaceOrder.mH5TaxiPayOrder) {
                            aliPay(context, responseData.getData(), true,
                                    taxiType == 1 ? SME_TAXI_BUS_ORDER : SME_TAXI_CHARTER_ORDER);
                        } else {
                            aliPay(context, responseData.getData());
                        }
                    }

                    @Override
                    public void fail(int code, String message, GetOrderPayResponse responseData) {
                        DialogUtils.showToast(context, message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        DialogUtils.showToast(context, "获取支付数据失败");
                    }
                }, orderId, payType);
    }

    /**
     * Sends the literal "REIMBURSE" where the other calls send payType. fromDetail is read from
     * SmeCache at response time, so whether the reimbursement list opens afterwards depends on
     * where the payment started.
     */
    private static void getReimbursePayInfo(final BaseActivity context, String orderId, final String payType) {
        FlightController.call(false, ClientService.SmeService.REQUEST_PAYMENT_INFO,
                new ControllerListener<ReimbursePaymentResponse>() {
                    @Override
                    public void succeed(ReimbursePaymentResponse responseData) {
                        aliPay(context, responseData.getData().getValue(),
                                SmeCache.isPayFromDetail(), SME_REIMBURSE_ORDER);
                    }

                    @Override
                    public void fail(int code, String message, ReimbursePaymentResponse responseData) {
                        DialogUtils.showToast(context, message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        DialogUtils.showToast(context, "获取支付数据失败");
                    }
                }, orderId, "REIMBURSE");
    }

    /**
     * Confirms the order and gets an Alipay string in one CONFIRM_ORDER call. Only flight, train
     * and taxi tags launch Alipay; any other type, or an empty string shown as an error, ends with
     * no payment.
     */
    private static void getAlipayInfoByConfirm(final Activity activity, String orderId, final String orderType) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                activity,
                R.drawable.animal_confirm_price,
                activity.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    @Override
                    public void succeed(
                            ConfirmFlightOrderResponse responseData) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String strPayInfo = responseData.getData();
                        if (StringUtils.isNotEmpty(strPayInfo)) {
                            if (PlaceOrder.SME_FLIGHT_ORDER.equals(orderType)) {
                                aliPay(activity, strPayInfo, true, PlaceOrder.SME_FLIGHT_ORDER);
                            } else if (PlaceOrder.SME_TRAIN_ORDER.equals(orderType)) {
                                aliPay(activity, strPayInfo, true, PlaceOrder.SME_TRAIN_ORDER);
                            } else if (PlaceOrder.SME_TAXI_ORDER.equals(orderType)) {
                                // Taxi confirm payments use the two-argument aliPay, which always
                                // ends on the taxi list.
                                aliPay(activity, strPayInfo);
                            }
                        } else {
                            if (!activity.isFinishing()) {
                                String msg = "获取支付信息失败";
                                mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, msg);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                                     ConfirmFlightOrderResponse responseData) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        if (message == null || message.equals("")) {
                            message = activity.getString(R.string.message_request_failed);
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, activity.getString(R.string.message_request_failed));
                    }
                }, orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY, SmeCache.isBusiness());
    }

    /**
     * Confirms the first order with the WeChat pay code. The confirm reply's data is only tested
     * for emptiness; the WeChat prepay order itself is then created separately by startWeixinPay.
     */
    private static void getWeixinInfoByConfirm(final BaseActivity activity, final List<String> orderIds, final String orderType) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                activity,
                R.drawable.animal_confirm_price,
                activity.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {
                    @Override
                    public void succeed(
                            ConfirmFlightOrderResponse responseData) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String strPayInfo = responseData.getData();
                        if (StringUtils.isNotEmpty(strPayInfo)) {
                            startWeixinPay(activity, orderIds, orderType);
                        } else {
                            if (!activity.isFinishing()) {
                                String msg = "获取支付信息失败";
                                mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, msg);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                                     ConfirmFlightOrderResponse responseData) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        if (message == null || message.equals("")) {
                            message = activity.getString(R.string.message_request_failed);
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, message);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(activity, R.drawable.order_error, activity.getString(R.string.message_request_failed));
                    }
                }, orderIds.get(0), PAYMENT_TYPE_CODE_NOW_PAY_WEIXIN, SmeCache.isBusiness());
    }

    /**
     * Creates a WeChat prepay order on the server for the given ids and opens WeChat with it. The
     * order type becomes a remark string sent with the request, and an unlisted type sends an
     * empty remark. The pay-from-detail flag is forced true for all types except reimbursement,
     * which keeps its previous value.
     */
    private static void startWeixinPay(final BaseActivity context, final List<String> orderIds, String orderType) {
        String remark = "";
        // Read before it is overwritten so the reimbursement branch can put it back.
        boolean isPayFromDetail = SmeCache.isPayFromDetail();
        SmeCache.setPayFromDetail(true);
        if (SME_FLIGHT_ORDER.equals(orderType)) {
            remark = "flight";
        } else if (SME_TRAIN_ORDER.equals(orderType)) {
            remark = "train";
        } else if (SME_TAXI_BUS_ORDER.equals(orderType)) {
            remark = "bus";
        } else if (SME_TAXI_CHARTER_ORDER.equals(orderType)) {
            remark = "charterBus";
        } else if (SME_HOTEL_ORDER.equals(orderType)) {
            remark = "hotel";
        } else if (SME_REIMBURSE_ORDER.equals(orderType)) {
            remark = "REIMBURSE";
            // reimburse orders keep the previous flag, so later code can decide
            // whether to go back to the detail page or the list page
            SmeCache.setPayFromDetail(isPayFromDetail);
        }
        // The loading indicator covers only the prepay request; it is closed in every listener
        // branch before any other UI appears.
        final LoadingBuilder loading = new LoadingBuilder(context);
        loading.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.CREATE_WXPAY_ORDER,
                new ControllerListener<CreateWxPayOrderResponse>() {
                    @Override
                    public void succeed(CreateWxPayOrderResponse responseData) {
                        loading.endLoadingDialog();
                        CreateWxPayOrderResponse.WeixinPayOrder prePayInfo = responseData.getData();
                        //调用微信接口，支付商品。
                        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                        // The server-supplied app id is registered with the WeChat SDK before the
                        // request is sent.
                        api.registerApp(prePayInfo.getAppid());
                        PayReq request = new PayReq();
                        request.appId = prePayInfo.getAppid();
                        request.partnerId = prePayInfo.getPartnerid();
                        request.prepayId = prePayInfo.getPrepayid();
                        request.packageValue = prePayInfo.getPackages();
                        request.nonceStr = prePayInfo.getNoncestr();
                        request.timeStamp = prePayInfo.getTimestamp();
                        request.sign = prePayInfo.getSign();
                        api.sendReq(request);
                        // The app id used for this request is kept in SmeCache for later reads.
                        SmeCache.setWeixinAppId(request.appId);
                    }

                    @Override
                    public void fail(int code, String message, CreateWxPayOrderResponse responseData) {
                        loading.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Logger.w("fail() -- code is " + code);
                            Logger.w("fail() -- message is " + message);
                            boolean ok = context.handleTrainExpire(code);
                            if (!ok) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loading.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context, R.string.message_place_order_failed, Toast.LENGTH_SHORT).show();
                        }
                        Logger.e("exception is " + exception);
                    }
                }, orderIds, remark);

        // These are stored as soon as the request is issued, whatever its result, so SmeCache
        // holds the most recently attempted WeChat payment.
        SmeCache.setPayOrderId(orderIds);
        SmeCache.setPayOrderType(orderType);
    }

    /**
     * Runs Alipay with the given order string and navigates afterwards. Reimbursement orders open
     * the reimbursement list only when fromDetail is false, on success or failure. Other orders
     * open the order list after success only when fromDetail is true, and always open it after a
     * failure. Example: a train payment with fromDetail true opens the train tab either way.
     */
    private static void aliPay(final Activity context, String paramsStr, final boolean fromDetail, final String orderType) {
        PayUtil.aliPay(paramsStr, context, new AlipayCallback() {

            @Override
            public void successed() {
                if (PlaceOrder.SME_REIMBURSE_ORDER.equals(orderType)) {
                    if (!fromDetail) {  // 要判断是否从首页明细跳转过来的
                        Intent intent = new Intent(context,
                                ReimburseListActivity.class);
                        // CLEAR_TOP with BROUGHT_TO_FRONT returns to an existing list instance
                        // instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        context.startActivity(intent);
                    }
                } else {
                    // Every caller here passes true except the reimbursement path, so for these
                    // order types success normally opens the list.
                    if (fromDetail) {
                        Intent intent = new Intent(context,
                                OrderListActivity.class);
                        // Only flight, train and hotel set a tab; taxi tags reaching here through
                        // the H5 path open the list on its default tab.
                        if (PlaceOrder.SME_FLIGHT_ORDER.equals(orderType)) {
                            intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                        } else if (PlaceOrder.SME_TRAIN_ORDER.equals(orderType)) {
                            intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
                        } else if (PlaceOrder.SME_HOTEL_ORDER.equals(orderType)) {
                            intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void failed() {
                if (PlaceOrder.SME_REIMBURSE_ORDER.equals(orderType)) {
                    if (!fromDetail) {  // 要判断是否从首页明细跳转过来的
                        Intent intent = new Intent(context,
                                ReimburseListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        context.startActivity(intent);
                    }
                } else {
                    // A failed non-reimbursement payment always lands on the order list, whatever
                    // fromDetail says, so the unpaid order stays visible to the user.
                    Intent intent = new Intent(context, OrderListActivity.class);
                    if (PlaceOrder.SME_FLIGHT_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                    } else if (PlaceOrder.SME_TRAIN_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_TRAIN);
                    } else if (PlaceOrder.SME_HOTEL_ORDER.equals(orderType)) {
                        intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_HOTEL);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    context.startActivity(intent);
                }
            }

        });
    }

    /**
     * Taxi-only Alipay variant: success and failure do the same thing, refreshing the taxi list
     * when already on it and opening it otherwise.
     */
    private static void aliPay(final Activity activity, String paramsStr) {
        PayUtil.aliPay(paramsStr, activity, new AlipayCallback() {
            @Override
            public void successed() {
                if (activity instanceof TaxiOrderListActivity) {
                    ((TaxiOrderListActivity) activity).refreshData();
                } else {
                    Intent intent = new Intent(activity, TaxiOrderListActivity.class);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void failed() {
                if (activity instanceof TaxiOrderListActivity) {
                    ((TaxiOrderListActivity) activity).refreshData();
                } else {
                    Intent intent = new Intent(activity, TaxiOrderListActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }
}
