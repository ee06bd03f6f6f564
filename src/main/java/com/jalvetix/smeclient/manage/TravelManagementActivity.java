/*
 * Shows the login user's company name and payment mode, and sends taps to employee management, the
 * travel rule screen or back.
 */
package com.jalvetix.smeclient.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;

public class TravelManagementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_management_activity);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.back_image).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(SmeCache.getLoginUser().getBelongCompanyName());
        String payMode = "";
        // Settle period "0" shows 个人支付 (personal payment) and "3" shows 企业垫付 (company advance
        // payment); any other value leaves the label empty.
        if(SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("0")){
            payMode = "个人支付";
        }else if(SmeCache.getLoginUser().getBelongCompanySettlePeriod().equals("3")){
            payMode = "企业垫付";
        }
		((TextView) findViewById(R.id.pay_mode_text)).setText(payMode);
		findViewById(R.id.employee_management_layout).setOnClickListener(this);
		findViewById(R.id.travel_rule_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back arrow behaves like the system back key.
		case R.id.back_image:
			onBackPressed();
			break;
		// Each destination opens on top of this screen, which stays in the back stack.
		case R.id.employee_management_layout:
			Intent intent = new Intent(this, EmployeeManagementActivity.class);
			startActivity(intent);
			break;
		case R.id.travel_rule_layout:
            Intent intent2 = new Intent(this, TravelRuleActivity.class);
			
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}

}
