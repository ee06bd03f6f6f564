/*
 * Displays a fixed text of train refund rules in one TextView under its own title.
 * TrainReturnActivity opens it from its toolbar menu.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

public class TrainReturnRuleActivity extends BaseActivity {
    /**
     * Two numbered paragraphs separated by blank lines. The first gives the latest time before
     * departure to refund in the app, and the second gives the fee tiers by how early the refund
     * is made.
     */
    private static final String rule = "1. 没有换取纸质车票且不晚于开车前2小时15分的可以退票，否则只能到车站退票。\n\n2. 按铁道部规定，越早退票手续费越低。开车前24小时之内退票，收票价20%的退票费，开车前24至48小时退票，收10%的退票费，开车前48小时至15天退票，收5%的退票费，开车前15天以上退票，不收退票费。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_return_rule_activity);
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return "退票说明";
    }

    private void initView() {
        TextView returnRuleText = (TextView) findViewById(R.id.return_rule_text);
        returnRuleText.setText(rule);
    }
}
