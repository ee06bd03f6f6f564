/*
 * Stand-in for the Alipay SDK's PayTask. Alipay is a payment service that can't be had here: this
 * takes the order string the app hands it and answers as a user who leaves the pay sheet without
 * paying (resultStatus 6001), or 4000 when there is no order string. It never reports a payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * Ignores the activity, which the real PayTask opens its payment screen from.
     */
    public PayTask(Activity activity) {
    }

    /** The SDK's answer text: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            return "resultStatus={4000};memo={订单信息错误};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
