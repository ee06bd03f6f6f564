/*
 * Approval screen for flights taken from the cached search result. Reasons are fetched for the
 * "FLIGHT" category and the login user's company. The chosen reason goes back to the caller on the
 * launching Intent. Cheaper flights are cached flights where the first cabin of any class group
 * costs less than APPROVAL_PRICE.
 */
package com.jalvetix.smeclient.flight;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票审批申请
 *
 */
public class AskForApprovalActivity extends AskForApprovalActivityBase {
    /**
     * Intent extra key for the reference price, which the base onCreate also reads; if it is
     * missing, 0 is used and the cheaper-flight views are hidden.
     */
    public final static String APPROVAL_PRICE = "APPROVAL_PRICE";

    @Override
    protected void getTravelExcessReasons() {
        FlightController
            .call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
                new GetTravelExcessReasonsListener(), "FLIGHT", SmeCache.getLoginUser().getBelongCompanyId());
    }

    @Override
    protected void submit(String reason) {
        // The result reuses the Intent that started this screen and adds the reason under
        // "EXTRA_ARRROVAL_REASON".
        getIntent().putExtra("EXTRA_ARRROVAL_REASON", reason);
        this.setResult(RESULT_OK, getIntent());
        this.finish();
    }

    @Override
    protected List<Flight> getLowerFlights() {
        // With no cached search result this returns null, and the base then shows the
        // no-lower-price text.
        if (SmeCache.getFlightResult() == null) {
            return null;
        }
        List<Flight> lowPriceFlights = new ArrayList<Flight>();
        double mPrice = getIntent().getDoubleExtra(AskForApprovalActivity.APPROVAL_PRICE, 0);
        for (com.jalvetix.flight.domain.Flight flight : SmeCache.getFlightResult().flights) {
            CabinsGroup cabinsTypeGroup = FlightUtil.getListByGroup(this, flight.cabins);
            // Each group is tested only if it is non-empty. For example, with a price of 1000 and
            // an economy first cabin at 850, the flight is included even if business and first
            // cost more.
            if ((cabinsTypeGroup.mEconomyCabinList.size() > 0 && cabinsTypeGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < mPrice) ||
                (cabinsTypeGroup.mBusinessCabinList.size() > 0 && cabinsTypeGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < mPrice) ||
                (cabinsTypeGroup.mFirstCabinList.size() > 0 && cabinsTypeGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < mPrice)) {
                lowPriceFlights.add(Flight.from(flight));
            }
        }
        return lowPriceFlights;
    }
}
