/*
 * Reuses the reimbursement list screen for locked orders. After the base setup it sets the shared
 * search parameter to status OK, with the status flag disabled and allOrder set. It also hides the
 * create button and opens details in LOCK mode. These settings are in place before the first
 * request, which the base class starts in onResume.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.ReimburseDetailActivity;

public class ReimburseLockListActivity extends ReimburseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchParam.setStatus(ReimburseStatus.OK);
		searchParam.setStatusDisabled(true);
		searchParam.setAllOrder(true);

		findViewById(R.id.new_button).setVisibility(View.GONE);
	}

	@Override
	protected AdapterView.OnItemClickListener createItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// Same offset of one position as the base listener.
				ReimburseList account = mAdapter.getItem(position - 1);
				Intent intent = new Intent(ReimburseLockListActivity.this, ReimburseDetailActivity.class);
				intent.putExtra("EXTRA_EXPENSES_CLAIM_NUMBER", account.getCode());
				intent.putExtra("extra.mode", ReimburseDetailActivity.Mode.LOCK);
				startActivity(intent);
			}

		};
		
	}

	@Override
	protected String getActionBarTitle() {
		return "锁定报销单";
	}

}
