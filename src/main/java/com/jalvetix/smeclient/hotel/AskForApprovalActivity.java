/*
 * Hotel version of the approval-request screen: it fetches travel excess reasons for the "HOTEL"
 * category and the logged-in user's company through FlightController, and on submit hands the
 * chosen reason back to the calling activity.
 */
package com.jalvetix.smeclient.hotel;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.AskForApprovalActivityBase;

import java.util.List;

public class AskForApprovalActivity extends AskForApprovalActivityBase {

    @Override
    protected void getTravelExcessReasons() {

        FlightController.call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
                new GetTravelExcessReasonsListener(), new Object[]{
                        "HOTEL", SmeCache.getLoginUser().getBelongCompanyId()
                });
    }

    @Override
    protected void submit(String reason) {

        getIntent().putExtra("EXTRA_ARRROVAL_REASON", reason);
        // setResult runs before finish so that RESULT_OK and the reason-bearing intent reach the
        // caller.
        setResult(RESULT_OK, getIntent());
        AskForApprovalActivity.this.finish();
    }

    @Override
    protected List<Flight> getLowerFlights() {

        return null;
    }
}
