/*
 * Shows one block of ticket-change or refund rule text, whose source and title depend on the
 * integer type passed in EXTRA_RULE_TYPE.
 */
package com.jalvetix.smeclient.order;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

public class ResignRuleActivity extends BaseActivity {

  /**
   * Built-in text, kept for every type except 2 and 3.
   */
  private String rule = "1. 没有换取纸质车票且不晚于开车前2小时15分的可以改签，否则只能到车站改签。\n\n" +
      "2. 开车前48小时（不含）以上，可改签预售期内的其他列车；开车前48小时以内，可改签开车前的其他列车，" +
      "也可改签开车后至票面日期当日24:00之间的其他列车，不办理票面日期次日及以后的改签；开车之后，仍可改签当日其他列车，但只能在票面发站办理改签。";
  public static String EXTRA_RULE_TYPE = "rule_type";
  public static String EXTRA_RULE = "rules";
  private int mType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.resign_rule_activity);
    mType = getIntent().getIntExtra(EXTRA_RULE_TYPE, 0);
    // Types 2 and 3 take their rule text from the intent
    if (mType == 2 || mType == 3) {
      // getStringExtra returns null if the caller omitted EXTRA_RULE.
      rule = getIntent().getStringExtra(EXTRA_RULE);
    }

    initView();
  }

  @Override
  protected String getActionBarTitle() {
    // Types 0 and 3 use the first title; every other value uses the second.
    return (mType == 0 || mType == 3) ? "改签说明" : "退票说明";
  }

  private void initView() {
    TextView tv = (TextView) findViewById(R.id.resign_rule_text);
    tv.setText(rule);
  }


}
