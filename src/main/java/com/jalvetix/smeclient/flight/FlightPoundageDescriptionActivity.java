/*
 * Shows the per-ticket poundage passed in through launch: onCreate sets the layout, initData reads
 * the amount from the intent extra, and initView then formats it into the text view.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.util.PriceDiscountFormat;

public class FlightPoundageDescriptionActivity extends BaseActivity {

	public static final String EXTRA_POUNDAGE = "extra_poundage";
	private double mTieHangPoundage;
	
	/**
	 * Callers supply the amount here; it travels as the EXTRA_POUNDAGE double extra, which
	 * initData reads back.
	 */
	public static void launch(Context context, double tieHangPoundage) {
		Intent intent = new Intent(context, FlightPoundageDescriptionActivity.class);
		intent.putExtra(EXTRA_POUNDAGE, tieHangPoundage);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_poundage_description_activity);
		initData();
		initView();
	}
	
	/**
	 * 描述：初始化数据
	 */
	private void initData() {
		
		// A missing extra yields 0.0, so the screen shows a zero amount rather than failing.
		mTieHangPoundage = getIntent().getDoubleExtra(EXTRA_POUNDAGE, 0.0);
	}
	
	/**
	 * 描述：初始化界面
	 */
	private void initView() {
		
		TextView poundageTV = (TextView) this.findViewById(R.id.poundage_text_view);
		// The text is 每张 (per ticket), then the price string from PriceDiscountFormat, then 元
		// (yuan).
		poundageTV.setText("" + "每张" + PriceDiscountFormat.getPrice(mTieHangPoundage) + "元");
	}
}
