/*
 * Shows the domestic flight list for one leg of a round trip, reusing the parent list screen and
 * switching on the trip sequence between picking the outbound flight (0) and the return flight
 * (1). On the outbound leg the order button opens this screen again with sequence 1. It passes
 * along the search params with the shown date, the flights chosen so far plus this one, and the
 * accumulated flight ids. On the return leg the button opens the order form with the same lists.
 * Date changes are checked against today and, on the return leg, against the outbound date held in
 * SmeCache; an accepted change refetches the list.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightParams;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Util;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RoundFlightListActivity extends NationFlightListActivity {
    /**
     * Header shown only on the return leg, holding the summary of the chosen outbound flight.
     */
    protected View mHeaderView;
    protected TextView mToFlightLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and does nothing until a flight is selected.
        mPlaceOrderListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSelectFlight != null) {
                    // 选择的是回程机票
                    if (isReturnTicket()) {
                        fillOrder();
                    } else {
                        chooseReturnFlight();
                    }
                }
            }
        };
        // Opens the cabin options for the selected flight with the same trip sequence, the
        // selected-flights list with this flight appended, and the flight ids with mFlightsId
        // appended.
        mViewOtherCabinListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSelectFlight != null) {
                    Intent intent = new Intent(RoundFlightListActivity.this, NationFlightSeatOptionActivity.class);
                    FlightParams param = mSearchParams.getFlights().get(mTripSequence);
                    // Writes the currently shown date into this leg's params before they are sent,
                    // so the next screen sees it.
                    param.setDate(mSelectDate);
                    intent.putExtra("extra.flight-search.params", mSearchParams);
                    ArrayList<Flight> selFlights = new ArrayList<Flight>();
                    if (mSelectedFlights != null && !mSelectedFlights.isEmpty()) {
                        selFlights.addAll(mSelectedFlights);
                    }
                    selFlights.add(mSelectFlight);
                    intent.putExtra("trip.sequence", mTripSequence);
                    intent.putExtra("extra.selected-flights", selFlights);

                    ArrayList<String> flightsIds = new ArrayList<String>();
                    ArrayList<String> preFlightsIds = getIntent().getStringArrayListExtra("flights_ids");
                    if (preFlightsIds != null && !preFlightsIds.isEmpty()) {
                        flightsIds.addAll(preFlightsIds);
                    }
                    flightsIds.add(mFlightsId);
                    intent.putExtra("flights_ids", flightsIds);

                    startActivity(intent);
                }
            }
        };
    }

    private boolean isReturnTicket() {
        // Sequence 1 is the return leg; 0 is the outbound leg.
        return 1 == mTripSequence;
    }

    /**
     * Example: on the outbound leg with no earlier selection, the new screen gets sequence 1,
     * selected flights [chosen outbound flight] and flight ids [mFlightsId]; it then reads index 0
     * of that list as the outbound flight in initViewForRoundTrip.
     */
    private void chooseReturnFlight() {
        Intent intent = new Intent(this, RoundFlightListActivity.class);
        intent.putExtra("EXTRA_CIVIL_SERVANTS", mIsCivilServants);
        FlightParams param = mSearchParams.getFlights().get(mTripSequence);
        // The return screen reads this date from getFlights().get(0) as the earliest date it
        // offers.
        param.setDate(mSelectDate);
        intent.putExtra("extra.flight-search.params", mSearchParams);
        intent.putExtra("trip.sequence", 1);

        ArrayList<Flight> selFlights = new ArrayList<Flight>();
        if (mSelectedFlights != null) {
            selFlights.addAll(mSelectedFlights);
        }
        selFlights.add(mSelectFlight);
        intent.putExtra("extra.selected-flights", selFlights);

        ArrayList<String> flightsIds = new ArrayList<>();

        ArrayList<String> preFlightsIds = getIntent().getStringArrayListExtra("flights_ids");
        if (preFlightsIds != null && !preFlightsIds.isEmpty()) {
            flightsIds.addAll(preFlightsIds);
        }
        flightsIds.add(mFlightsId);

        intent.putExtra("flights_ids", flightsIds);
        startActivity(intent);
    }

    /**
     * Reached from the return leg, so the lists normally hold the outbound entry first and the
     * return entry second.
     */
    private void fillOrder() {
        Intent intent = new Intent(this, FillNationFlightOrderActivity.class);
        ArrayList<Flight> selFlights = new ArrayList<Flight>();
        if (mSelectedFlights != null) {
            selFlights.addAll(mSelectedFlights);
        }
        selFlights.add(mSelectFlight);
        intent.putExtra("extra.selected-flights", selFlights);
        ArrayList<String> flightsIds = new ArrayList<>();

        ArrayList<String> preFlightsIds = getIntent().getStringArrayListExtra("flights_ids");
        if (preFlightsIds != null && !preFlightsIds.isEmpty()) {
            flightsIds.addAll(preFlightsIds);
        }
        flightsIds.add(mFlightsId);

        intent.putExtra("flights_ids", flightsIds);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to today and records it as the outbound date in the cache, which dateChanged
        // compares the return date against.
        if (mSelectDate == null) {
            mSelectDate = Calendar.getInstance();
            SmeCache.setFlightLeaveDate(mSelectDate);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mHeaderView = findViewById(R.id.header);
        mToFlightLabel = (TextView) findViewById(R.id.flight_info);

        Calendar startDate;
        // Outbound dates start today; return dates start at the outbound leg's date. The end is
        // today plus one year minus one day, e.g. from March 10 the range ends March 9 of the next
        // year.
        if (getIntent().getIntExtra("trip.sequence", 0) == 0) {
            startDate = Calendar.getInstance();
        } else {
            startDate = mSearchParams.getFlights().get(0).getDate();
        }
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        endDate.add(Calendar.DATE, -1);
        mPaginationView.setStartDate(startDate);
        mPaginationView.setEndDate(endDate);
        mPaginationView.initDate(mSelectDate);
        initViewForRoundTrip();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.round_flight_list;
    }

    /**
     * Returns true only when the date is accepted and a fetch has started; dateSelect updates the
     * pagination only in that case.
     */
    @Override
    public boolean dateChanged(Calendar date) {
        boolean isHandled = true;
        if (!Util.isDateValid(date)) {
            Toast.makeText(this, R.string.cant_be_early_than_today, Toast.LENGTH_SHORT).show();
            isHandled = false;
        } else {
            // Cloned so the cache and mSelectDate do not share the caller's Calendar object.
            Calendar newSelDate = (Calendar) date.clone();
            // 回程
            if (isReturnTicket()) {
                // 选择的回程票日期不能早于去程日期
                Calendar startDate = SmeCache.getFlightLeaveDate();
                if (newSelDate.before(startDate)) {
                    Toast.makeText(this, R.string.cant_be_early_than_to_date, Toast.LENGTH_SHORT).show();
                    isHandled = false;
                } else {
                    SmeCache.setFlightReturnLeaveDate(newSelDate);
                }
            } else {
                SmeCache.setFlightLeaveDate(newSelDate);
                FlightDateValidator validator = new FlightDateValidator(SmeCache.getFlightLeaveDate(),
                        SmeCache.getFlightReturnLeaveDate());
                // 判断去程和回程日期，如果回程日期早于去程，那么就设置回程日期为第二天
                if (!validator.validate()) {
                    // Example: moving the outbound date to the 15th when the return date fails the
                    // check sets the return date to the 16th.
                    Calendar returnDate = (Calendar) date.clone();
                    returnDate.add(Calendar.DAY_OF_MONTH, 1);
                    SmeCache.setFlightReturnLeaveDate(returnDate);
                }
            }
            // Still true unless the return-leg date was rejected above, so a rejected date leaves
            // mSelectDate and the list unchanged.
            if (isHandled) {
                mSelectDate = newSelDate;
                showLoadingDialog();
                doFetchData();
            }
        }
        return isHandled;
    }

    @Override
    public void dateSelect() {
        // The outbound picker starts from the current selection; the return picker also receives
        // the outbound leg's date as its lower bound.
        if (getIntent().getIntExtra("trip.sequence", 0) == 0) {
            DateWidgetDlg.createForFlight(this, new DateWidgetDlg.DateSelectDone() {

                @Override
                public void dateSelected(Calendar date) {
                    if (dateChanged(date)) {
                        mPaginationView.initDate(date);
                    }
                }
            }, mSelectDate).show();
        } else {
            Calendar startDate = mSearchParams.getFlights().get(0).getDate();
            DateWidgetDlg.createReturnForFlight(this, new DateWidgetDlg.DateSelectDone() {

                @Override
                public void dateSelected(Calendar date) {
                    if (dateChanged(date)) {
                        mPaginationView.initDate(date);
                    }
                }
            }, startDate, mSelectDate).show();
        }
    }

    @Override
    protected void doFetchData() {
        // Searches by the departure and arrival city codes and the selected date for the logged-in
        // user, with the business and civil-servant flags. Results go to getFlightListener.
        FlightController.call(false, ClientService.SmeService.SEARCH_NATION_FLIGHTS, getFlightListener, mDepCityCode,
                mArrCityCode, mSelectDate, SmeCache.getLoginUser().getId(), SmeCache.isBusiness(), mIsCivilServants);
    }

    private void initViewForRoundTrip() {
        if (isReturnTicket()) {
            getSupportActionBar().setTitle("选择返程航班");
            mHeaderView.setVisibility(View.VISIBLE);
            // With mTripSequence 1 this reads index 0, the outbound flight passed in by
            // chooseReturnFlight. The Date getters give a zero-based month, hence the +1 below.
            Flight toFlight = mSelectedFlights.get(mTripSequence - 1);
            Date toDepTime = toFlight.getDepDateTime();
            Date toArrTime = toFlight.getArrDateTime();
            mToFlightLabel.setText(Html.fromHtml(getString(R.string.flight_info, toDepTime.getMonth() + 1,
                    toDepTime.getDate(), toDepTime.getHours(), toDepTime.getMinutes(), toArrTime.getHours(),
                    toArrTime.getMinutes(), toFlight.getAirlineCompany().getShortName(), toFlight.getCode())));

        } else {
            getSupportActionBar().setTitle("选择去程航班");
            mHeaderView.setVisibility(View.GONE);
            // Clears any summary so the outbound leg shows none.
            mToFlightLabel.setText(null);
        }
    }
}
