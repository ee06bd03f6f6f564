/*
 * Shows the cabins and prices of one flight passed in the launching intent, under a header with
 * flight number, plane type, times, airports with terminals, date and duration. onCreate reads the
 * flight, an optional earlier-chosen flight, a flights id and flags from the intent, then initView
 * fills the header and hands the adapter one list of cabins grouped by FlightUtil.getListByGroup.
 * Each row's order button ends in gotoOrder, which picks the next screen from FlightCache's return
 * type and endorse state and from whether an earlier flight was passed in. For logged-in users
 * whose company id is "4", choosing a cabin dearer than any listed one first asks for
 * confirmation.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.sme.domain.FlightOrderSmeDetail;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.StringUtils;
import com.jalvetix.smeclient.widget.TieHangPoundageView;
import com.jalvetix.util.Logger;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 航班座位价格查询结果,经济舱,公务舱
 *
 */
public class FlightSeatOptionActivity extends BaseActivity {

	public static final String EXTRA_IS_SECOND = "is_second";

	/**
	 * Flight whose cabins are listed, read from the "flight" extra; the chosen cabin is written
	 * into it before it is passed on.
	 */
	private Flight mFlight;
	/**
	 * Flight chosen on an earlier screen, present only when the "EXTRA_flight1" extra exists; when
	 * set, gotoOrder sends both flights to the order form.
	 */
	private Flight mFlight1;

	private ListView mSeatOptionListView;
	private SeatOptionListAdapter mSeatOptionListAdapter;

	private long mDurationInMilliSeconds;
	private double mHourDuration;

	/**
	 * Id from the "flights_id" extra, forwarded to every next screen and stored in FlightCache
	 * when the first of two flights is picked.
	 */
	private String mFlightsID;
	/**
	 * Endorse state read once from FlightCache at creation; it hides the commission badge and
	 * picks the resign screen.
	 */
	private boolean mIsEndorse;
	private boolean mIsCivilServants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_cabin_option);
		// The "flight" extra must hold a Flight with both departure and arrival times, because
		// they are read right below.
		mFlight = (Flight) getIntent().getSerializableExtra("flight");
		if (getIntent().hasExtra("EXTRA_flight1")) {
			mFlight1 = (Flight) getIntent().getSerializableExtra(
					"EXTRA_flight1");
		}

		mDurationInMilliSeconds = mFlight.arrDateTime.getTime()
				- mFlight.depDateTime.getTime();
		// Hours rounded to one decimal: 5,000,000 ms / 3,600,000 = 1.388…, times 10 is 13.88,
		// rounded to 14, divided by 10 gives 1.4.
		mHourDuration = Math.round(mDurationInMilliSeconds / 3600000d * 10) / 10d;

		mFlightsID = getIntent().getStringExtra("flights_id");
		mIsEndorse = FlightCache.isEndorse();

		mIsCivilServants = getIntent().getBooleanExtra(
				"EXTRA_CIVIL_SERVANTS", false);

		initView();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.flight_cabin_list);
	}

	private void initView() {
		if (mFlight == null) {
			Logger.e("mFlight is null");
		} else {
			mSeatOptionListAdapter = new SeatOptionListAdapter(this);
			mSeatOptionListView = (ListView) findViewById(R.id.seat_option_list);
			mSeatOptionListView.setAdapter(mSeatOptionListAdapter);
			TextView flightNumView = (TextView) findViewById(R.id.flight_num);
			// Airline name and code joined by a space, or empty text when no airline company is
			// set.
			flightNumView
					.setText(mFlight.airlineCompany == null ? "" : mFlight.airlineCompany
							.getName() + " " + mFlight.code);
			TextView airlineTypeView = (TextView) findViewById(R.id.airline_type);
			airlineTypeView
					.setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType
							.getDescription());
			TextView fromTimeView = (TextView) findViewById(R.id.from_time_text);
			fromTimeView.setText(DateFormatUtils.format(mFlight.depDateTime,
					"HH:mm"));
			TextView toTimeView = (TextView) findViewById(R.id.to_time_text);
			toTimeView.setText(DateFormatUtils
					.format(mFlight.arrDateTime, "HH:mm"));
			TextView fromStationView = (TextView) findViewById(R.id.from_station_text);
			// The terminal is appended right after the airport short name with no separator.
			if (TextUtils.isEmpty(mFlight.depTerminal)) {
				fromStationView.setText(mFlight.depAirport.getShortName());
			} else {
				fromStationView.setText(mFlight.depAirport.getShortName()
						+ mFlight.depTerminal);
			}
			TextView toStationView = (TextView) findViewById(R.id.to_station_text);
			if (TextUtils.isEmpty(mFlight.arrTerminal)) {
				toStationView.setText(mFlight.arrAirport.getShortName());
			} else {
				toStationView.setText(mFlight.arrAirport.getShortName()
						+ mFlight.arrTerminal);
			}
			TextView startDateView = (TextView) findViewById(R.id.start_date);
			startDateView.setText(DateFormatUtils.format(mFlight.depDateTime,
					"yyyy-MM-dd"));
			TextView airlineTypeText = (TextView) findViewById(R.id.airline_type);
			airlineTypeText.setText(mFlight.airplaneType == null ? "" : mFlight.airplaneType.getDescription());

			TextView durationView = (TextView) findViewById(R.id.duration_text);
			durationView.setText(StringUtils.convertDurationDesc(mDurationInMilliSeconds));

			// Each class list comes back sorted by ascending adult ticket price.
			CabinsGroup cabinsGroup = FlightUtil.getListByGroup(this, mFlight.cabins);

			// The concatenation order fixes the row order: economy first, then first class, then
			// all other cabins.
			List<FlightCabin> cabins = new ArrayList<FlightCabin>();
			cabins.addAll(cabinsGroup.mEconomyCabinList);
			cabins.addAll(cabinsGroup.mFirstCabinList);
			cabins.addAll(cabinsGroup.mBusinessCabinList);

			// All classes are listed at once, so the toggle for other cabins is hidden.
			findViewById(R.id.show_other_cabin).setVisibility(View.GONE);
			mSeatOptionListAdapter.setData(cabins);

			mSeatOptionListAdapter.setData(cabins);
		}
	}

	/**
	 * Binds each FlightCabin to a row showing name, price, discount, low-stock count and
	 * commission badge, with an order button.
	 */
	private class SeatOptionListAdapter extends BaseListAdapter<FlightCabin> {

		public SeatOptionListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new row is inflated only when no recycled view is given; every field below is set
			// or reset on each call, so reused rows show no stale data.
			if (v == null) {
				v = LayoutInflater.from(FlightSeatOptionActivity.this)
						.inflate(R.layout.flight_cabin_option_item, null);
			}
			ViewHolder holder = (ViewHolder) v.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.mCabinCheap = (TextView) v.findViewById(R.id.seat_cheap_ticket);
				holder.mCabinName = (TextView) v.findViewById(R.id.seat_type_name);
				holder.mCabinDiscount = (TextView) v.findViewById(R.id.discount);
				holder.mCabinDiscount.setVisibility(View.VISIBLE);
				holder.mOrderButton = (Button) v.findViewById(R.id.place_order_button);
				holder.mCabinPrice = (TextView) v.findViewById(R.id.price);
				holder.mCabinCount = (TextView) v.findViewById(R.id.cabin_count);
				holder.mTieHangPoundageView = (TieHangPoundageView) v.findViewById(R.id.poundage_layout);
			}

			final FlightCabin cabin = (FlightCabin) getItem(position);
			if (cabin != null) {
				// Optional order detail from the "ENDORSE_DETAIL_ORDER" extra; when present, the
				// lowest-price check compares against par prices instead of ticket prices.
				final FlightOrderSmeDetail detailOrder =(FlightOrderSmeDetail) FlightSeatOptionActivity.this.getIntent().getSerializableExtra(
						"ENDORSE_DETAIL_ORDER");
				// The cheap label shows only when the cabin id contains the fixed marker and is
				// hidden otherwise.
				holder.mCabinCheap.setVisibility(cabin.getCabinId().contains("__gw") ? View.VISIBLE :
						View.GONE);
				holder.mCabinName.setText(cabin.getName() + cabin.getCode());
				// The shown and compared price is the adult ticket price with or without a detail
				// order.
				double price = 0d;
				if(detailOrder==null){
					price = cabin.getAdultCabinPrice().getTicketPrice();
				} else {
					price = cabin.getAdultCabinPrice().getTicketPrice();
				}
				holder.mCabinPrice.setText("\uffe5" + PriceDiscountFormat.getPrice(price));
				// Triple cabins show the par-price discount followed by the agreement discount in
				// parentheses; others show the formatted par-price discount only.
				if(cabin.getIsTriple()){
					holder.mCabinDiscount.setText(cabin.getAdultCabinPrice().getTicketParPriceDiscount()+"(协议"+cabin.getAdultCabinPrice().getTripleAgreementDiscount()+")");
				}else{
					holder.mCabinDiscount.setText(PriceDiscountFormat.getDisount(cabin.getAdultCabinPrice().getTicketParPriceDiscount()));
				}

				// The count shows only for 1 to 4 seats, e.g. 3 gives "仅3张"; 0 or 5 and more
				// clears the text.
				if (cabin.getAvaiTicketNum() == 0) {
					holder.mCabinCount.setText(null);
				} else if (cabin.getAvaiTicketNum() < 5) {
					holder.mCabinCount.setText("仅" + cabin.getAvaiTicketNum() + "张");
				} else {
					holder.mCabinCount.setText(null);
				}
				// Final copy so the click listener can read this row's price.
				final double selectedPrice = price;
				holder.mOrderButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						if("4".equals(SmeCache.getLoginUser().getBelongCompanyId())) {
							// The selected cabin counts as lowest unless some listed cabin is
							// strictly cheaper; with 800 selected and another at 650 the dialog
							// appears, while an equal price does not trigger it.
							boolean isMin = true;
							List<FlightCabin> cabins = SeatOptionListAdapter.this.getData();
							for (FlightCabin flightCabin : cabins) {
								double otherPrice = detailOrder==null ? flightCabin.getAdultCabinPrice().getTicketPrice() : flightCabin.getAdultCabinPrice().getTicketParPrice();
								if(selectedPrice > otherPrice) {
									isMin = false;
									break;
								}
							}
							if(!isMin) {
								// Confirming continues to gotoOrder; cancelling only closes the
								// dialog and nothing is ordered.
								new AlertDialog.Builder(FlightSeatOptionActivity.this)
										.setMessage("您选择的不是当前航班的最优价格,请确认是否继续预订?")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												gotoOrder(cabin);
											}
										}).setNegativeButton("取消", null).create().show();
							} else {
								gotoOrder(cabin);
							}
						} else {
							gotoOrder(cabin);
						}

					}
				});
				final double tieHangPoundage = cabin.getAdultCabinPrice().getCommissionChargeFromVendor();
				// The vendor commission badge is shown only outside endorsement and only for a
				// positive amount. It is hidden otherwise, so a recycled row never keeps an old
				// badge.
				if(!mIsEndorse && tieHangPoundage > 0) {
					holder.mTieHangPoundageView.setVisibility(View.VISIBLE);
					holder.mTieHangPoundageView.setPoundage("\uffe5" + PriceDiscountFormat.getPrice(tieHangPoundage));
				} else {
					holder.mTieHangPoundageView.setVisibility(View.GONE);
				}

				// Tapping the badge opens the description screen with this row's amount; the
				// listener is set even while the badge is hidden.
				holder.mTieHangPoundageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FlightPoundageDescriptionActivity.launch(FlightSeatOptionActivity.this, tieHangPoundage);
					}
				});
			}
			return v;
		}

		/**
		 * Holds the row's views so getView can fill them without repeated lookups.
		 */
		private class ViewHolder {
			private Button mOrderButton;
			private TextView mCabinName;
			private TextView mCabinCount;
			private TextView mCabinDiscount;
			private TextView mCabinPrice;
			private TextView mCabinCheap;
			private TieHangPoundageView mTieHangPoundageView;
		}
	}

	/**
	 * Two-flight flow when the return type is not 1 and FlightCache is not endorsing: without an
	 * earlier flight it opens the list for the second flight, otherwise the order form for both;
	 * every other case sends this single flight to the resign or fill-order screen.
	 */
	private void gotoOrder(FlightCabin cabin) {
		if (FlightCache.getReturnType() != 1
				&& !FlightCache.isEndorse()) {
			if (mFlight1 == null) {
				// Stored before leaving so the second-flight screen can read it back through
				// FlightCache.getFlightsId when building the ids list.
				FlightCache.setFlightsId(mFlightsID);
				Intent intent = new Intent(FlightSeatOptionActivity.this,
						FlightList2Activity.class);
				mFlight.cabin = cabin;
				// This flight, with its cabin set, travels under the key this activity reads back
				// into mFlight1.
				intent.putExtra("EXTRA_flight1", mFlight);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FlightSeatOptionActivity.this,
						FillNationFlightOrderActivity.class);
				ArrayList<Flight> flights = new ArrayList<Flight>();
				// Flights and ids go in the same order, earlier choice first, so index i of one
				// list matches index i of the other.
				flights.add(mFlight1);
				mFlight.cabin = cabin;
				flights.add(mFlight);
				intent.putExtra("extra.selected-flights", flights);
				ArrayList<String> flightsIds = new ArrayList<String>();
				flightsIds.add(FlightCache.getFlightsId());
				flightsIds.add(mFlightsID);
				intent.putExtra("flights_ids", flightsIds);
				startActivity(intent);
			}
		} else {
			Intent intent = null;
			// Uses the endorse state captured in onCreate, while the condition above reads
			// FlightCache again.
			if (mIsEndorse) {
				intent = new Intent(FlightSeatOptionActivity.this,
						FlightResignOrderActivity.class);
			} else {
				intent = new Intent(FlightSeatOptionActivity.this,
						FillFlightOrderActivity.class);
			}
			intent.putExtra("flight", mFlight);
			intent.putExtra("cabin", cabin);
			intent.putExtra("flights_id", mFlightsID);
			startActivity(intent);
		}
	}
}
