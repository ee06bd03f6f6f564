/*
 * Reuses the approval-reason screen to collect a reason for changing a ticket. Instead of calling
 * the server, submit puts the reason in the launching intent and returns it as the RESULT_OK data.
 * The reason list is loaded under the "CHANGEORREFUND" category for the user's company, and the
 * approval-reason label is hidden.
 */
package com.jalvetix.smeclient.order;

import android.view.View;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.AskForApprovalActivityBase;

import java.util.List;

public class AskForChangeApprovalActivity extends AskForApprovalActivityBase {

	public static final String RESIGN_REASON = "resign_reason";

	@Override
	protected String getActionBarTitle() {
		return "请填写改签理由";
	}

	@Override
	protected void getTravelExcessReasons() {
		findViewById(R.id.approval_reason_txv).setVisibility(View.GONE);
		FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS, new GetTravelExcessReasonsListener(), new Object[] { "CHANGEORREFUND",
				SmeCache.getLoginUser().getBelongCompanyId() });

	}

	@Override
	protected void submit(String reason) {
		// The caller reads the reason from the result intent under RESIGN_REASON.
		getIntent().putExtra(RESIGN_REASON, reason);
		setResult(RESULT_OK, getIntent());
		finish();

	}

	@Override
	protected List<Flight> getLowerFlights() {
		return null;
	}

}
