/*
 * Approval screen for flights passed in by the caller. For each flight under
 * "extra.selected-flights", it converts the cabins, groups them with NationFlightUtil and compares
 * the first cabin of each group against a threshold. The threshold is the chosen cabin's par price
 * minus its refund. The reason is returned in a new result Intent.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightCabin;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;

import java.util.ArrayList;
import java.util.List;

public class AskForApprovalNationActivity extends AskForApprovalActivityBase {
    /**
     * Result extra key under which the chosen reason is returned to the caller.
     */
    public final static String EXTRA_REASON = "reason";

    @Override
    protected void getTravelExcessReasons() {
        FlightController
                .call(false, ClientService.SmeService.GET_ALL_TRAVEL_EXCESS_REASONS,
                        new GetTravelExcessReasonsListener(), "FLIGHT", SmeCache.getLoginUser().getBelongCompanyId());
    }

    @Override
    protected void submit(String reason) {
        // A fresh Intent carries only the reason, unlike a result that reuses the launching
        // Intent.
        Intent i = new Intent();
        i.putExtra(EXTRA_REASON, reason);
        setResult(RESULT_OK, i);
        this.finish();
    }

    @Override
    protected List<Flight> getLowerFlights() {
        // Expects a serialized list of domain flights, each with its cabins and its chosen cabin.
        ArrayList<com.jalvetix.flight.domain.Flight> selectedFlights = (ArrayList<com.jalvetix.flight.domain.Flight>) getIntent().getSerializableExtra("extra.selected-flights");
        List<Flight> lowerFligts = new ArrayList<Flight>();
        for (com.jalvetix.flight.domain.Flight f : selectedFlights) {

            // Cabins are converted to the entity type, which is the type
            // NationFlightUtil.getListByGroup takes.
            List<FlightCabin> cabinList = new ArrayList<>();
            for (com.jalvetix.flight.domain.FlightCabin flightCabin : f.cabins) {
                cabinList.add(FlightCabin.from(flightCabin));
            }

            NationCabinsGroup cabinsTypeGroup = NationFlightUtil.getListByGroup(this, cabinList);
            // For example, a par price of 1200 with a refund of 200 gives a threshold of 1000.
            double lowPrice = f.cabin.getAdultCabinPrice().getTicketParPrice() - f.cabin.getAdultCabinPrice().getRefund();
            // A flight is included if the first cabin of any non-empty group costs less than the
            // threshold; with a threshold of 1000, an economy first cabin at 900 qualifies.
            if ((cabinsTypeGroup.mEconomyCabinList.size() > 0 && cabinsTypeGroup.mEconomyCabinList.get(0).getAdultCabinPrice().getTicketPrice() < lowPrice) ||
                    (cabinsTypeGroup.mBusinessCabinList.size() > 0 && cabinsTypeGroup.mBusinessCabinList.get(0).getAdultCabinPrice().getTicketPrice() < lowPrice) ||
                    (cabinsTypeGroup.mFirstCabinList.size()> 0 && cabinsTypeGroup.mFirstCabinList.get(0).getAdultCabinPrice().getTicketPrice() < lowPrice)) {
                lowerFligts.add(Flight.from(f));
            }
        }
        return lowerFligts;
    }
}
