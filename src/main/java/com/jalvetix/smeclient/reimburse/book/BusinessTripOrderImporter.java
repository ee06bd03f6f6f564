/*
 * Activity for choosing a business-trip application, showing the picker layout under a fixed
 * title. The caller's filter parameters arrive under EXTRA_PARAM, and the chosen order goes back
 * under EXTRA_ORDER.
 */
package com.jalvetix.smeclient.reimburse.book;

import android.os.Bundle;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

public class BusinessTripOrderImporter extends BaseActivity {
	public static final String EXTRA_PARAM = "extra.param";
	public static final String EXTRA_ORDER = "extra.order";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_trip_order_importer);
	}
	
	
	@Override
	protected String getActionBarTitle() {
		return "选择出差申请单";
	}

}
