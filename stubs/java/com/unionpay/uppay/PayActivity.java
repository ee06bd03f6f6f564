// Stand-in for the UnionPay plug-in's pay screen com.unionpay.uppay.PayActivity (not served).
// No payment service can be reached, so it pays nothing: it answers at once with
// pay_result = "cancel" (the order stays unpaid), the way the plug-in reports a payment the
// user did not complete.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
