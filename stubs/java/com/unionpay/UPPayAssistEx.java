// Stand-in for the UnionPay UPPay plug-in's com.unionpay.UPPayAssistEx (a payment SDK jar, not
// served). It hands the pay token (tn) to the plug-in's pay screen; the stand-in pay screen
// (com.unionpay.uppay.PayActivity) pays nothing and answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code of the pay screen; its answer comes to the caller's onActivityResult. */
    public static final int REQUEST_CODE_PAY = 10;

    public static final String EXTRA_TN = "paydata";
    public static final String EXTRA_MODE = "mode";

    /**
     * Opens payActivity for the order token tn; mode "00" is the production environment, "01"
     * the test one. Returns 0 when the pay screen was started, -1 when there is no token.
     */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        if (tn == null || tn.length() == 0) {
            return -1;
        }
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
        return 0;
    }
}
