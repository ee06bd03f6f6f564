/*
 * Runs one payment per call. A new thread calls PayTask.pay, and a Handler on the main looper then
 * parses the returned string with field(). It calls exactly one of the callback's two methods and
 * shows a toast before failed(). The callback must be non-null, because it is called without a
 * check.
 */
package com.jalvetix.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalvetix.pay.alipay.AlipayCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands a pay string from the server to the Alipay SDK off the main thread and reports the
 * outcome on the main thread: resultStatus 9000 is paid, anything else is not.
 */
public class PayUtil {

    private static final String STATUS_PAID = "9000";

    public static void aliPay(final String payInfo, final Activity activity, final AlipayCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pay() returns only when the SDK is done, so it runs here, off the main thread.
                final String result = new PayTask(activity).pay(payInfo, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (STATUS_PAID.equals(field(result, "resultStatus"))) {
                            callback.successed();
                        } else {
                            // For a result resultStatus={1};memo={}, memo is the empty string, so
                            // the fixed not-completed message is shown instead.
                            String memo = field(result, "memo");
                            Toast.makeText(activity, TextUtils.isEmpty(memo) ? "支付未完成" : memo,
                                    Toast.LENGTH_SHORT).show();
                            callback.failed();
                        }
                    }
                });
            }
        }).start();
    }

    /** The value in braces after name= in the SDK's answer, or null. */
    private static String field(String result, String name) {
        if (result == null) {
            return null;
        }
        // Group 1 is the text between the braces after name=, so memo={x} gives x. A null result
        // or no match gives null, which counts as not paid.
        Matcher m = Pattern.compile(name + "=\\{([^}]*)\\}").matcher(result);
        return m.find() ? m.group(1) : null;
    }
}
