/*
 * Train version of the approval-reason screen: it fetches excess-travel reasons for the "TRAIN"
 * category and the logged-in user's company, then hands the chosen reason back to the caller as an
 * activity result.
 */
package com.jalvetix.smeclient.train;

import android.app.Activity;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.AskForApprovalActivityBase;

import java.util.List;

public class AskForApprovalActivity extends AskForApprovalActivityBase {

	@Override
	protected void getTravelExcessReasons() {
		FlightController.call(false,
				ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
				new GetTravelExcessReasonsListener(), new Object[] { "TRAIN",
						SmeCache.getLoginUser().getBelongCompanyId() });
	}

	@Override
	protected void submit(String reason) {
		// The reason goes back on the activity's own intent, so the caller reads it under this key
		// after RESULT_OK.
		getIntent().putExtra("EXTRA_ARRROVAL_REASON", reason);
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}

	@Override
	protected List<Flight> getLowerFlights() {
		return null;
	}
}
