/*
 * Shows the cabin choices for one leg of a chosen flight and sends the user onward once a cabin is
 * picked. onCreate reads three values from the launching intent: the search parameters, the list
 * of selected flights and the trip sequence. It takes the flight at that sequence, and initView
 * fills the header views and hands that flight's cabins to the inner list adapter. Each adapter
 * row shows the cabin's name, price, discount, low seat count and poundage fee. Its order button
 * writes the chosen cabin back into the shared flight object, then starts the next screen with the
 * same selected-flight list.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.entity.Flight;
import com.jalvetix.smeclient.common.entity.FlightCabin;
import com.jalvetix.smeclient.common.entity.SearchFlightParams;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

public class NationFlightSeatOptionActivity extends BaseActivity {
    /**
     * Flight at index tripSequence of selectedFlights and the same object as that list entry, so
     * setting its cabin also changes the list passed to the next screen.
     */
    private Flight mFlight;
    /**
     * Arrival minus departure time, e.g. 08:00 to 10:30 gives 9,000,000 ms; it stays 0 when no
     * flight was found.
     */
    private long mDurationInMilliSeconds;
    private SeatOptionListAdapter mSeatOptionListAdapter;
    private SearchFlightParams searchFlightParams;
    private ArrayList<Flight> selectedFlights;
    /**
     * Zero-based leg index read from the intent, defaulting to 0; 0 is the outbound leg of a round
     * trip.
     */
    private int tripSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_cabin_option);

        searchFlightParams = this.getIntent().getParcelableExtra("extra.flight-search.params");
        selectedFlights = this.getIntent().getParcelableArrayListExtra("extra.selected-flights");
        tripSequence = this.getIntent().getIntExtra("trip.sequence", 0);

        // A missing list or an index past its end leaves mFlight null, and initView then logs and
        // returns without filling the layout.
        if (selectedFlights != null && selectedFlights.size() > tripSequence) {
            mFlight = selectedFlights.get(tripSequence);
            mDurationInMilliSeconds = mFlight.arrDateTime.getTime() - mFlight.depDateTime.getTime();
        }

        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.flight_cabin_list);
    }

    private void initView() {
        if (mFlight == null) {
            Logger.e("mFlight is null");
            return;
        }
        mSeatOptionListAdapter = new SeatOptionListAdapter(this);

        ListView mSeatOptionListView = (ListView) findViewById(R.id.seat_option_list);
        mSeatOptionListView.setAdapter(mSeatOptionListAdapter);

        TextView flightNumView = (TextView) findViewById(R.id.flight_num);
        flightNumView.setText(mFlight.airlineCompany == null ? "" : mFlight.airlineCompany.getName() + " " + mFlight.code);

        TextView airlineTypeView = (TextView) findViewById(R.id.airline_type);
        airlineTypeView.setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());

        TextView fromTimeView = (TextView) findViewById(R.id.from_time_text);
        fromTimeView.setText(DateFormatUtils.format(mFlight.depDateTime, "HH:mm"));

        TextView toTimeView = (TextView) findViewById(R.id.to_time_text);
        toTimeView.setText(DateFormatUtils.format(mFlight.arrDateTime, "HH:mm"));

        TextView fromStationView = (TextView) findViewById(R.id.from_station_text);
        // The terminal is appended right after the airport short name with no separator.
        fromStationView.setText(mFlight.depAirport.getShortName() + mFlight.depTerminal);

        TextView toStationView = (TextView) findViewById(R.id.to_station_text);
        toStationView.setText(mFlight.arrAirport.getShortName() + mFlight.arrTerminal);

        TextView startDateView = (TextView) findViewById(R.id.start_date);
        startDateView.setText(DateFormatUtils.format(mFlight.depDateTime, "yyyy-MM-dd"));

        TextView airlineTypeDescView = (TextView) findViewById(R.id.airline_type);
        airlineTypeDescView.setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());

        TextView durationView = (TextView) findViewById(R.id.duration_text);
        durationView.setText(StringUtils.convertDurationDesc(mDurationInMilliSeconds));

        // The first rows are a copy of the flight's cabins in the order they were delivered, not
        // grouped.
        List<FlightCabin> cabins = new ArrayList<>();
        cabins.addAll(mFlight.cabins);

        TextView showOtherCabinView = (TextView) findViewById(R.id.show_other_cabin);
        if (mFlight.cabins.size() == cabins.size()) {
            showOtherCabinView.setVisibility(View.GONE);
        }

        // A click rebuilds the rows as economy, then first, then business cabins, each group
        // sorted by adult ticket price, and hides the link.
        showOtherCabinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 组合cabins
                NationCabinsGroup cabinsGroup = NationFlightUtil.getListByGroup(NationFlightSeatOptionActivity.this, mFlight.cabins);
                List<FlightCabin> cabins = new ArrayList<>();
                cabins.addAll(cabinsGroup.mEconomyCabinList);
                cabins.addAll(cabinsGroup.mFirstCabinList);
                cabins.addAll(cabinsGroup.mBusinessCabinList);
                findViewById(R.id.show_other_cabin).setVisibility(View.GONE);
                mSeatOptionListAdapter.setData(cabins);
            }
        });

        mSeatOptionListAdapter.setData(cabins);

    }

    private class SeatOptionListAdapter extends BaseListAdapter<FlightCabin> {

        public SeatOptionListAdapter(Context context) {
            super(context);
        }

        private class ViewHolder {
            private TextView mCabinName;
            private TextView mCabinDiscount;
            private Button mOrderButton;
            private TextView mCabinPrice;
            private TextView mCabinCount;
            private TieHangPoundageView mTieHangPoundageView;
        }

        /**
         * Inflates the row layout when no recycled view is given, looks up the row widgets when
         * the view carries no ViewHolder tag, then binds the cabin at the position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(NationFlightSeatOptionActivity.this).inflate(
                        R.layout.flight_cabin_option_item, parent, false);
            }
            viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.mCabinName = (TextView) view.findViewById(R.id.seat_type_name);
                viewHolder.mCabinDiscount = (TextView) view.findViewById(R.id.discount);
                viewHolder.mCabinDiscount.setVisibility(View.VISIBLE);
                viewHolder.mOrderButton = (Button) view.findViewById(R.id.place_order_button);
                viewHolder.mCabinPrice = (TextView) view.findViewById(R.id.price);
                viewHolder.mCabinCount = (TextView) view.findViewById(R.id.cabin_count);
                viewHolder.mTieHangPoundageView = (TieHangPoundageView) view.findViewById(R.id.poundage_layout);
            }

            final FlightCabin cabin = (FlightCabin) getItem(position);
            if (cabin != null) {
            	// An ENDORSE_DETAIL_ORDER extra in the launching intent switches the shown price
            	// from the ticket price to the par price.
            	FlightOrderSmeDetail detailOrder = (FlightOrderSmeDetail) getIntent().getSerializableExtra("ENDORSE_DETAIL_ORDER");
                viewHolder.mCabinName.setText(cabin.getName() + cabin.getCode());
                viewHolder.mCabinPrice.setText("￥" + PriceDiscountFormat.getPrice(detailOrder==null?cabin.getAdultCabinPrice().getTicketPrice():cabin.getAdultCabinPrice().getTicketParPrice()));
                // Triple cabins show the par-price discount followed by the agreement discount in
                // parentheses; others show only the formatted par-price discount.
                if (cabin.isTriple()) {
                    viewHolder.mCabinDiscount.setText(cabin.getAdultCabinPrice().getTicketParPriceDiscount() + "(协议" + cabin.getAdultCabinPrice().getTripleAgreementDiscount() + ")");
                } else {
                    viewHolder.mCabinDiscount.setText(PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
                }
                // A seat count is shown only for 1 to 4 remaining seats, e.g. 3 gives 仅3张; 0, and
                // 5 or more, leave the text empty.
                if (cabin.getAvaiTicketNum() == 0) {
                    viewHolder.mCabinCount.setText(null);
                } else if (cabin.getAvaiTicketNum() < 5) {
                    viewHolder.mCabinCount.setText("仅" + cabin.getAvaiTicketNum() + "张");
                } else {
                    viewHolder.mCabinCount.setText(null);
                }

                viewHolder.mOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the choice on the shared flight object, which is the entry in
                        // selectedFlights forwarded below.
                        mFlight.cabin = cabin;
                        if ("ticket.round".equals(searchFlightParams.getType())) {
                            // The outbound leg (sequence 0) opens the return-flight list with
                            // sequence 1; a later leg opens order filling with all selected
                            // flights.
                            if (tripSequence < 1) {
                                // 转到返程
                                Intent intent = new Intent(NationFlightSeatOptionActivity.this,
                                        RoundFlightListActivity.class);
                                intent.putExtra("extra.flight-search.params", searchFlightParams);
                                intent.putExtra("trip.sequence", tripSequence + 1);
                                intent.putExtra("extra.selected-flights", selectedFlights);
                                // The flights_ids list is forwarded unchanged from the launching
                                // intent.
                                intent.putExtra("flights_ids", getIntent().getStringArrayListExtra("flights_ids"));
                                startActivity(intent);
                            } else {
                                // 填写订单
                                Intent intent = new Intent(NationFlightSeatOptionActivity.this, FillNationFlightOrderActivity.class);
                                intent.putExtra("EXTRA_CIVIL_SERVANTS", SmeCache.isCivilServants());
                                intent.putExtra("extra.selected-flights", selectedFlights);
                                intent.putExtra("flights_ids", getIntent().getStringArrayListExtra("flights_ids"));
                                startActivity(intent);
                            }
                        }
                    }
                });

                // Per-adult vendor commission; the click handler below passes this same value to
                // the description screen.
                final double tieHangPoundage = cabin.getAdultCabinPrice().getCommissionChargeFromVendor();
                // The poundage view is made visible when the fee is positive and hidden
                // otherwise.
                if (tieHangPoundage > 0) {
                    viewHolder.mTieHangPoundageView.setVisibility(View.VISIBLE);
                    viewHolder.mTieHangPoundageView.setPoundage("￥" + PriceDiscountFormat.getPrice(tieHangPoundage));
                } else {
                    viewHolder.mTieHangPoundageView.setVisibility(View.GONE);
                }
                // Tapping the fee opens its description for this cabin.
                viewHolder.mTieHangPoundageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FlightPoundageDescriptionActivity.launch(NationFlightSeatOptionActivity.this, tieHangPoundage);
                    }
                });
            }
            return view;
        }
    }
}
