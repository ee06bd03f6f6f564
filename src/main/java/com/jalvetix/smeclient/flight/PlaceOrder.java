/*
 * Drives booking and payment for an SME flight order from a set of static Activity helpers.
 * bookFlight sends the booking request, then shows a price summary whose confirm button calls
 * comfirmOrder, and whose give-up button cancels the order just created. comfirmOrder either
 * confirms a business order that is settled later, or opens a payment-channel dialog that leads to
 * an Alipay or UnionPay launch. Existing orders enter the same channel dialogs through payOrder or
 * payOrderFromList. Every step that shows a full-screen dialog stores it in the shared static
 * mLoadingDialog, and it first dismisses and clears whatever dialog was stored there, so at most
 * one such dialog is tracked at a time.
 */
package com.jalvetix.smeclient.flight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.response.ConfirmFlightOrderResponse;
import com.jalvetix.flight.response.GetOrderPayResponse;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.flight.sme.response.GetFlightOrderDetailSmeResponse;
import com.jalvetix.pay.PayUtil;
import com.jalvetix.pay.alipay.AlipayCallback;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.LoadingBuilder;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.common.hybrid.HybridRouterController;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.order.FlightOrderDetailActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.util.Logger;
import com.jalvetix.util.Preference;
import com.jalvetix.util.PriceDiscountFormat;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and takes the calling Activity, so all calls share selectOrderId and
 * mLoadingDialog, whichever screen they start from.
 */
public class PlaceOrder {

    public static enum Origin {
        PLACE_ORDER, ORDER_LIST, ORDER_DETAIL;
    }

    /**
     * These payment type codes go as the second call argument to GET_ORDER_PAY and CONFIRM_ORDER:
     * the Alipay code for the Alipay paths and the UMP code for the UnionPay paths, each followed
     * by the business flag.
     */
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY = "212";
    private static final String PAYMENT_TYPE_CODE_NOW_PAY_UMP = "222";
    /**
     * 保险是否必须不购买
     */
    private static final int INSURANCE_MUST_NOT_BUY = 2;

    /**
     * Both channel dialogs overwrite this with the order whose payment channel is being chosen,
     * before the dialog is shown.
     */
    private static String selectOrderId;

    /**
     * Holds the one full-screen dialog currently on screen, whether it is a loading animation or a
     * result message. Each handler dismisses it and sets it to null before it stores a new dialog,
     * so an older dialog is not left orphaned on screen.
     */
    private static Dialog mLoadingDialog = null;

    /**
     * 要输入登录密码的支付情形
     * 
     * @param context
     * @param smeRequestParameter
     */
    public static final void showPasswordDialog(final Activity context,
            final BookFlightRequest.SmeRequestParameter smeRequestParameter) {
        // Logs the business flag of the request that is about to be booked once a password is
        // entered.
        Logger.e("showPasswordDialog()--isBusiness is "
                + smeRequestParameter.isBusiness);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText password = new EditText(context);
        // The password variation masks the typed characters in the single EditText used as the
        // dialog body.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(password);
        builder.setTitle(R.string.input_login_password);
        builder.setPositiveButton(R.string.confirm_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pwd = password.getText().toString();
                        // A blank entry only shows a toast. No request is sent and the request
                        // parameter is left unchanged.
                        if (StringUtils.isBlank(pwd)) {
                            Toast.makeText(context,
                                    R.string.message_password_not_empty,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The entered text must equal the value stored under the "user_pwd"
                            // preference. On a mismatch a toast is shown, and neither the request
                            // nor its pwd field is touched.
                            String loginPwd = Preference.get("user_pwd");
                        	if (!pwd.equals(loginPwd)) {
                        	    Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
                        	} else {
                                //如果填写了则提交
                                smeRequestParameter.pwd = pwd;

                                // The booking starts only after pwd has been written into the
                                // shared request parameter, so the request carries the confirmed
                                // password.
                                bookFlight(context, smeRequestParameter);
                                dialog.dismiss();
                        	}
                        }
                    }
                }).setNegativeButton(R.string.cancel_text, null);
        builder.create().show();
    }

    /**
     * 预定机票
     * 
     * @param context
     * @param params
     */
    public static final void bookFlight(final Activity context,
            final BookFlightRequest.SmeRequestParameter params) {
        // Dismisses any dialog left from an earlier step before the price-check animation replaces
        // it in mLoadingDialog.
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                context, R.drawable.animal_confirm_price, context.getString(R.string.flight_checking_price));
        // BOOK_SME_FLIGHT receives the request parameter as its only argument. On success,
        // response.getData() is the created order, and its id is reused below for confirming or
        // cancelling.
        FlightController.call(false, ClientService.SmeService.BOOK_SME_FLIGHT,
                new ControllerListener<GetFlightOrderDetailSmeResponse>() {
                    @Override
                    public void succeed(GetFlightOrderDetailSmeResponse response) {
                        final FlightOrderSmeDetail data = response.getData();
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // Re-checks the price. If the caller is FillFlightOrderActivity and the
                        // returned adult ticket price differs from the one it displayed, control
                        // passes to its showConfirmPriceDialog with the new order id and this
                        // summary is skipped. Any other Activity, or an equal price, builds the
                        // summary here instead.
                        final double ticketPrice = data.getAdultUnitPrice().getTicketPrice();
                        if (context instanceof FillFlightOrderActivity
                                && ticketPrice != ((FillFlightOrderActivity) context).getTicketPrice()) {
                            ((FillFlightOrderActivity) context).showConfirmPriceDialog(data.getId());
                        } else {
                            AlertDialog.Builder confirmDialogbuilder = new AlertDialog.Builder(
                                    context);
                            // The final_price template is filled with the airline, flight code,
                            // cabin, passenger count as a string, and then the ticket price,
                            // airport construction fee and fuel surcharge, each formatted by
                            // PriceDiscountFormat.
                            String basePrice = context.getString(
                                    R.string.final_price, data.getSegment()
                                            .getAirlineCompanyName(), data
                                            .getSegment().getFlightCode(), data
                                            .getSegment().getCabinName(), ""
                                            + data.getPassengerNum(),
                                    PriceDiscountFormat.getPrice(data
                                            .getAdultUnitPrice().getTicketPrice()),
                                    PriceDiscountFormat.getPrice(data
                                            .getAdultUnitPrice().getAirportConstructionFee()),
                                    PriceDiscountFormat.getPrice(data
                                            .getAdultUnitPrice().getFuelSurcharge()));
                            // The insurance line is added for a non-business user, or for a
                            // business user whose insurance method is not 2, and only when the
                            // insurance price is non-null and parses above 0. For example, a
                            // personal user with price "30" gets the line with 30 and a newline. A
                            // business user with method 2 gets nothing.
                            if ((!SmeCache.isBusiness() || SmeCache.getLoginUser().getInsuranceMethod() != INSURANCE_MUST_NOT_BUY)
                                               && data.getInsurancePrice() != null
                                               && Integer.valueOf(data.getInsurancePrice()) > 0) {
                                basePrice += context
                                        .getString(
                                                R.string.text_insurance_fee,
                                                Integer.valueOf(data
                                                        .getInsurancePrice()))
                                        + "\n";
                            }
                            // The total comes from getTotalPayPrice and not from summing the lines
                            // above. It is appended after any insurance line.
                            basePrice += "总计"
                                    + PriceDiscountFormat.getPrice(data
                                            .getTotalPayPrice()) + "元";
                            confirmDialogbuilder.setMessage(basePrice);
                            // Not cancelable, so the user can only leave through confirm or
                            // give-up, and each of these triggers a server call.
                            confirmDialogbuilder.setCancelable(false);
                            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // comfirmOrder decides from the business flag and the settle
                                    // period whether the order is confirmed directly or a payment
                                    // channel is chosen.
                                    comfirmOrder(context, data.getId());
                                }
                            };
                            // Settle period "0" means same-day settlement, so the button reads
                            // "pay now". Both buttons run the same listener. A null settle period
                            // is not "0", as in comfirmOrder.
                            if ("0".equals(SmeCache.getLoginUser()
                                    .getBelongCompanySettlePeriod())) { // 如果是当天结算，改为立即支付
                                confirmDialogbuilder.setPositiveButton(
                                        R.string.now_pay, confirmListener);
                            } else {
                                confirmDialogbuilder.setPositiveButton(
                                        R.string.confirm_text, confirmListener);
                            }

                            // Giving up cancels the order that BOOK_SME_FLIGHT has already
                            // created. It passes that response's order id to CANCEL_OREDER behind
                            // a "canceling" animation.
                            confirmDialogbuilder.setNegativeButton(
                                    R.string.give_up,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            if(mLoadingDialog != null){
                                                mLoadingDialog.dismiss();
                                                mLoadingDialog = null;
                                            }
                                            mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                                                    context, R.drawable.animal_confirm_price,
                                                    context.getString(R.string.canceling));
                                            // 放弃下单时，取消未完成的订单
                                            FlightController.call(
                                                    false,
                                                    ClientService.SmeService.CANCEL_OREDER,
                                                    new ControllerListener<Response>() {
                                                        @Override
                                                        public void succeed(
                                                                Response response) {
                                                            if(mLoadingDialog != null){
                                                                mLoadingDialog.dismiss();
                                                                mLoadingDialog = null;
                                                            }
                                                            // On success the animation is closed and only a
                                                            // toast confirms the cancellation, so the Activity
                                                            // stays where it is.
                                                            Toast.makeText(context, context.getString(R.string.alrealdy_canceled), 
                                                                    Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void fail(
                                                                int code,
                                                                String message,
                                                                Response response) {
                                                            if(mLoadingDialog != null){
                                                                mLoadingDialog.dismiss();
                                                                mLoadingDialog = null;
                                                            }
                                                            // A failed cancel shows the server message in a
                                                            // full-screen dialog that is kept in mLoadingDialog,
                                                            // so the next step can dismiss it.
                                                            mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                                                    context, 
                                                                    R.drawable.order_success,
                                                                    message);
                                                        }

                                                        @Override
                                                        public void occurException(
                                                                Exception exception) {
                                                            if(mLoadingDialog != null){
                                                                mLoadingDialog.dismiss();
                                                                mLoadingDialog = null;
                                                            }
                                                            mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                                                    context, 
                                                                    R.drawable.order_success,
                                                                    context.getString(R.string.message_request_failed));
                                                        }
                                                    },
                                                    new Object[] { response
                                                            .getData()
                                                            .getId() });
                                        }
                                    });
                            confirmDialogbuilder.show();
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                            GetFlightOrderDetailSmeResponse response) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String s;
                        // A null or empty server message falls back to the generic request-failed
                        // text, so the error dialog never shows a blank message.
                        if (message == null || message.equals("")) {
                            s = context.getString(R.string.message_request_failed);
                        } else {
                            s = message;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                context, 
                                R.drawable.order_error,
                                s);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        // An exception shows the generic failure dialog, and the cause is also
                        // logged for diagnosis.
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                context, 
                                R.drawable.order_error,
                                context.getString(R.string.message_request_failed));
                        Logger.e("exception.getCause is " + exception.getCause());
                    }
                }, new Object[] { params });
    }

    /**
     * Starts by clearing the shared dialog. A business user whose settle period is anything but
     * "0", including null, gets a direct confirmation with no payment. Personal users and same-day
     * settlement go to the channel dialog with isConfirmOrder true, so confirming and fetching the
     * payment token happen in one request.
     */
    public static final void comfirmOrder(Activity context,
            String flightOrderId) {
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (SmeCache.isBusiness()
                && !"0".equals(SmeCache.getLoginUser()
                        .getBelongCompanySettlePeriod())) {
            // 因公且不是当日结算，直接确认订单；否则选择支付渠道
            requestConfirmOrder(context, flightOrderId);
        } else {
            showPayChannelDialog(context, flightOrderId, true);
        }
    }

    /**
     * The order-list variant has no confirm mode. Both choices fetch a token for an existing
     * order, and a successful Alipay payment returns through aliPayFromOrderList.
     */
    private static void showPayChannelDialogFromOrderList(final   Activity activity,
    		final String orderId) {
        selectOrderId = orderId; 
        // The choice index maps to the array position: 0 is Alipay and 1 is UnionPay. Any other
        // index does nothing.
        final String[] payChannels = new String[] { "支付宝支付", "银联支付" };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    getAlipayInfoByPayOrderFromOrderList(activity, orderId);
                }else if(which == 1){
                    getUnionInfoByPayOrder(activity, orderId);
                }
            }
        };
        Dialog payChannelDialog = DialogUtils.showSingleChoiceDialog(activity, "支付渠道", payChannels, listener, -1);
        payChannelDialog.show();
    }
    /**
     * 选择支付渠道
     */
    private static void showPayChannelDialog(final Activity activity,
            final String orderId, final boolean isConfirmOrder) {
        selectOrderId = orderId; 
        final String[] payChannels = new String[] { "支付宝支付", "银联支付" };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    if(isConfirmOrder){
                        getAlipayInfoByConfirm(activity, orderId);
                    }else{
                        getAlipayInfoByPayOrder(activity, orderId);
                    }
                }else if(which == 1){
                    if(isConfirmOrder){
                        getUnionInfoByConfirm(activity, orderId);
                    }else{
                        getUnionInfoByPayOrder(activity, orderId);
                    }
                }
            }
        };
        Dialog payChannelDialog = DialogUtils.showSingleChoiceDialog(activity, 
                "支付渠道", payChannels, listener, -1);
        payChannelDialog.show();
    }

    /**
     * Confirms the order without payment. Its call arguments are the order id, null in place of a
     * payment type, and the business flag.
     */
    private static void requestConfirmOrder(final Activity context,
            final String order) {
        // This does not dismiss an earlier dialog first. Its only caller, comfirmOrder, has just
        // cleared mLoadingDialog.
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                context, R.drawable.animal_confirm_price, context.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {

                    @Override
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }                    
                        
                        // The success dialog offers two ways out: back to the first screen or into
                        // the order list. Each button dismisses the dialog itself and clears
                        // mLoadingDialog.
                        mLoadingDialog = DialogUtils.showWholeScreenDialog_2Btn(context, 
                                R.drawable.order_success, 
                                context.getString(R.string.flight_order_success_msg), 
                                R.string.back_to_first_ui,
                                R.string.flight_order_enter_orderlist, 
                                new View.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        // The hybrid base URL is put into HybridCache before
                                        // Main2Activity is started.
                                        HybridCache.put("base_url", "http://www.travel-portal.example");
                                        Intent intent = new Intent(
                                                context,
                                                Main2Activity.class);
                                        // CLEAR_TOP together with SINGLE_TOP returns to an
                                        // existing Main2Activity, closing the screens above it and
                                        // delivering this intent to that instance instead of
                                        // creating a new one.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                }, new View.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // Builds the query that the hybrid order-list page
                                            // receives: flight page, 20 items on page 1, the
                                            // current user as orderer, "Y" or "N" for business,
                                            // and the SME flight order discriminator.
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("pageName", "flight");
                                            jsonObject.put("pageSize", "20");
                                            jsonObject.put("pageIndex", "1");
                                            jsonObject.put("ordererId", SmeCache.getLoginUser().getId());
                                            jsonObject.put("forBusiness", SmeCache.isBusiness()? "Y" : "N");
                                            jsonObject.put("discrs[]", "SME_FLIGHT_ORDER");
                                            // The from-fill-order flag is set before routing, so
                                            // the order list can tell it was reached from the
                                            // booking flow.
                                            SmeCache.setFromFillOrder(true);
                                            new HybridRouterController(context).handleGotoForNative("order_list", jsonObject.toString());
                                        } catch (JSONException e) {
                                            // If building the JSON fails, only the stack trace is
                                            // printed and no routing happens, but the dialog below
                                            // is still dismissed.
                                            e.printStackTrace();
                                        }
                                        
                                        mLoadingDialog.dismiss();
                                        mLoadingDialog = null;
                                    }
                                });
                        // The success dialog cannot be cancelled, so the user must pick one of its
                        // two buttons.
                        mLoadingDialog.setCancelable(false);
                    }

                    @Override
                    public void fail(int code, String message,
                            ConfirmFlightOrderResponse response) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String s;
                        if (message == null || message.equals("")){
                            s = context.getString(R.string.message_request_failed);
                        }else{
                            s = message;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                context, 
                                R.drawable.order_error,
                                s);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                context, 
                                R.drawable.order_error,
                                context.getString(R.string.message_request_failed));
                    }
                }, new Object[] { order, null, SmeCache.isBusiness() });
    }

    /**
     * Fetches an Alipay token for an existing order through GET_ORDER_PAY. This uses its own
     * LoadingBuilder instead of mLoadingDialog. A non-empty token goes to aliPayFromOrderList. An
     * empty token, a failure or an exception each end in a toast, which is skipped once the
     * Activity is finishing.
     */
    private static void getAlipayInfoByPayOrderFromOrderList(final Activity context,
            final String orderId) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.GET_ORDER_PAY,
                new ControllerListener<GetOrderPayResponse>() {

                    @Override
                    public void succeed(GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        String token = response.getData();
                        if (StringUtils.isNotEmpty(token)) {
                            aliPayFromOrderList(context,token, orderId);
                        } else if (!context.isFinishing()) {
                            String message = "获取支付信息失败";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                            GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            // On failure the server message is shown as it is, with no fallback
                            // for an empty message, unlike the confirm paths.
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            String message = "获取支付信息失败";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Object[] { orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY,
                        SmeCache.isBusiness() });
    }
    
    
    /**
     * Works like the order-list variant, but success calls aliPay with isFromDetail true, so after
     * payment the order detail screen is opened and the current one is finished.
     */
    private static void getAlipayInfoByPayOrder(final Activity context,
            final String orderId) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.GET_ORDER_PAY,
                new ControllerListener<GetOrderPayResponse>() {

                    @Override
                    public void succeed(GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        //启动支付宝支付
                        String token = response.getData();
                        if (StringUtils.isNotEmpty(token)) {
                            aliPay(context,token, orderId,true);
                        } else if (!context.isFinishing()) {
                            String message = "获取支付信息失败";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                            GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            String message = "获取支付信息失败";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Object[] { orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY,
                        SmeCache.isBusiness() });
    }

    /**
     * Fetches a UnionPay token for an existing order with the UMP payment code and passes a
     * non-empty token to payByUnion.
     */
    private static void getUnionInfoByPayOrder(final Activity context, final String orderId) {
        final LoadingBuilder loadingBuilder = new LoadingBuilder(context);
        loadingBuilder.showLoadingDialog(context.getString(R.string.please_wait), true);
        FlightController.call(false, ClientService.SmeService.GET_ORDER_PAY,
                new ControllerListener<GetOrderPayResponse>() {

                    @Override
                    public void succeed(GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        //启动银联支付
                        String token = response.getData();
                        if (StringUtils.isNotEmpty(token)) {
                            payByUnion(context,orderId, token);
                        } else if (!context.isFinishing()) {
                            String message = "获取支付信息失败";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                            GetOrderPayResponse response) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void occurException(Exception exception) {
                        loadingBuilder.endLoadingDialog();
                        if (!context.isFinishing()) {
                            String message = "获取支付信息失败";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Object[] { orderId, PAYMENT_TYPE_CODE_NOW_PAY_UMP,
                        SmeCache.isBusiness() });
    }

    /**
     * CONFIRM_ORDER here gets the Alipay payment code instead of null, and its response data is
     * read as the payment token. A non-empty token starts Alipay with isFromDetail false, so after
     * success the order list is opened on top.
     */
    private static void getAlipayInfoByConfirm(final Activity activity,
            final String orderId) {
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                activity, R.drawable.animal_confirm_price, activity.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {

                    @Override
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        //启动支付宝支付
                        String token = response.getData();
                        if (StringUtils.isNotEmpty(token)) {
                            aliPay(activity, token, orderId, false);
                        } else if (!activity.isFinishing()) {
                            String message = "获取支付信息失败";
                            mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                    activity, R.drawable.order_error, message);
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                            ConfirmFlightOrderResponse response) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String s;
                        // A null or empty server message falls back to the generic request-failed
                        // text, the same as in bookFlight.
                        if (message == null || message.equals("")){
                            s = activity.getString(R.string.message_request_failed);
                        }else{
                            s = message;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                activity, R.drawable.order_error, s);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                activity, R.drawable.order_error, activity.getString(R.string.message_request_failed));
                    }
                }, new Object[] { orderId, PAYMENT_TYPE_CODE_NOW_PAY_ALIPAY,
                        SmeCache.isBusiness() });
    }

    /**
     * Confirms the order with the UMP payment code and passes the returned token straight to
     * payByUnion. Its error handling matches the Alipay confirm path.
     */
    private static void getUnionInfoByConfirm(final Activity activity,
            final String orderId) {
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        mLoadingDialog = DialogUtils.showWholeScreenAnimaDialog(
                activity, R.drawable.animal_confirm_price, activity.getString(R.string.flight_order_submitting));
        FlightController.call(false, ClientService.SmeService.CONFIRM_ORDER,
                new ControllerListener<ConfirmFlightOrderResponse>() {

                    @Override
                    public void succeed(ConfirmFlightOrderResponse response) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        //启动银联支付
                        String token = response.getData();
                        if (StringUtils.isNotEmpty(token)) {
                            // Launches UnionPay only when the confirmation returned a non-empty
                            // token.
                            payByUnion(activity, orderId, token);
                        } else if (!activity.isFinishing()) {
                            String message = "获取支付信息失败";
                            mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                    activity, R.drawable.order_error, message);
                        }
                    }

                    @Override
                    public void fail(int code, String message,
                            ConfirmFlightOrderResponse response) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        String s;
                        if (message == null || message.equals("")){
                            s = activity.getString(R.string.message_request_failed);
                        }else{
                            s = message;
                        }
                        // A failed confirmation shows the server message, or the generic text if
                        // that message is empty.
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                activity, R.drawable.order_error, s);
                    }

                    @Override
                    public void occurException(Exception exception) {
                        if(mLoadingDialog != null){
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                        mLoadingDialog = DialogUtils.showWholeScreenDialog(
                                activity, R.drawable.order_error, activity.getString(R.string.message_request_failed));
                    }
                }, new Object[] { orderId, PAYMENT_TYPE_CODE_NOW_PAY_UMP,
                        SmeCache.isBusiness() });
    }
    
    /**
     * Hands the token to the UnionPay SDK through startPayByJAR, with PayActivity as the Activity
     * class to launch. Nothing here waits for the payment result.
     */
    private static void payByUnion(final Activity activity, 
            final String orderId,
            final String token) {
       UPPayAssistEx.startPayByJAR(activity, PayActivity.class,  null, null, token, "00"); 
    }

    /**
     * 从订单列表发起支付，先选择支付渠道
     * 
     * @param context
     * @param orderId
     */
    public static final void payOrderFromList(Activity context, String orderId) {
        showPayChannelDialogFromOrderList(context, orderId);
    }
    
    /**
     * 为已有订单发起支付，先选择支付渠道
     * 
     * @param context
     * @param orderId
     */
    public static final void payOrder(Activity context, String orderId) {
        showPayChannelDialog(context, orderId, false);
    }

    
    /**
     * On Alipay success, isFromDetail true opens FlightOrderDetailActivity for the order and
     * finishes the current screen. False opens OrderListActivity filtered to flight orders and
     * leaves the current screen in the back stack. A failed payment does nothing.
     */
    private static final void aliPay(final Activity context,
            final String token , final String orderId, final boolean isFromDetail) {
        PayUtil.aliPay(token, context, new AlipayCallback() {

            @Override
            public void successed() {
                if(isFromDetail){
                    Intent intent = new Intent(context, FlightOrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    context.startActivity(intent);
                    context.finish();
                } else {
                    Intent intent = new Intent(context, OrderListActivity.class);
                    intent.putExtra("EXTRA_ORDER_TYPE", OrderListActivity.ORDER_TYPE_FLIGHT);
                    context.startActivity(intent);
                }
            }

            @Override
            public void failed() {
            }
            
        });
    }
    
    /**
     * On success this opens OrderListActivity without a type extra and finishes the current
     * screen. A failed payment does nothing.
     */
    private static final void aliPayFromOrderList(final Activity context,
            final String token, final String orderId) {
        PayUtil.aliPay(token, context, new AlipayCallback() {

            @Override
            public void successed() {
                Intent intent = new Intent(context, OrderListActivity.class);
                context.startActivity(intent);
                context.finish();
            }

            @Override
            public void failed() {
            }
        });
    }
}
