/*
 * Drives the flight search form on top of SearchTravelActivity. It sets travelType before the base
 * onCreate and may pin cities and a date window from an apply request. It then wires the date
 * pickers, a civil-servant price checkbox and three ticket-type tabs. Inherited fields (mFrom,
 * mTo, mSelectDate, mSelectReturnDate, ticketType, mFromApply) are shared by the click handlers,
 * handleCityResult and startSearch. startSearch branches on ticketType and passes cities and dates
 * to the matching list screen, both as intent extras and through SmeCache.
 */
package com.jalvetix.smeclient.flight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvetix.flight.domain.i18n.FlightCityEntity;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ChooseCityActivity;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.FlightDateValidator;
import com.jalvetix.smeclient.common.SearchTravelActivity;
import com.jalvetix.smeclient.common.entity.FlightParams;
import com.jalvetix.smeclient.common.entity.SearchFlightParams;
import com.jalvetix.smeclient.common.hybrid.HybridCache;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.Logger;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Deprecated
public class SearchFlightActivity extends SearchTravelActivity {
	/**
	 * Preferences file "history_strs"; initData assigns it before initView, and the checkbox
	 * listener writes to it.
	 */
	private SharedPreferences mSp;
	private TextView singleTripLabel;
	private TextView roundTripLabel;
	private TextView interSingleTripLable;
	/**
	 * Persisted checkbox state, true when never saved; startSearch only honours it together with
	 * isCanUseCsPrice().
	 */
	private boolean mIsCivilServantsChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base setup
		// runs.
		this.travelType = 1;
		super.onCreate(savedInstanceState);
		// Apply mode needs both the company id "4" and an "apply_from" extra. initApplyData runs
		// before initView so that mFromApply is already set when the listeners and the first
		// changeTicketType call are made.
		if (("4").equals(SmeCache.getLoginUser().getBelongCompanyId()) && 
				getIntent() != null && getIntent().hasExtra("apply_from")) {
			mFromApply = true;
			initApplyData();
		}
		initData();
		initView();
	}

	private void initData() {
		mSp = getSharedPreferences("history_strs", MODE_PRIVATE);
		mIsCivilServantsChecked = mSp.getBoolean("is_civil_servants_checked", true);
	}

	/**
	 * Reads the requested cities and date window from the intent, resolves the cities to Place
	 * rows by exact name, and turns the dates into Calendars.
	 */
	private void initApplyData() {
		mApplyCityFrom = getIntent().getStringExtra("apply_from");
		mApplyCityTo = getIntent().getStringExtra("apply_to");
		String startDate = getIntent().getStringExtra("start_date");
		String endDate = getIntent().getStringExtra("end_date");
		// Disables swapping so the requested from/to order stays fixed.
		mExchangeBtn.setEnabled(false);

		try {
			Dao<? extends Place, Integer> mDao = DatabaseHelper.instance().getFlightCityDao();
			List<? extends Place> mCity = mDao.queryBuilder()
					.orderByRaw("pinyin,name").query();// 按照拼音排序，查询出来
			// j counts the cities still unmatched, and the loop ends early once both are found. A
			// row whose name equals both cities decrements j twice. A name with no matching row
			// leaves mFrom or mTo as they were.
			for (int i = 0, j = 2; i < mCity.size() && j != 0; i++) {
				Place fc = mCity.get(i);
				if (mApplyCityFrom.equals(fc.getName())) {
					mFrom = fc;
					j--;
				}
				if (mApplyCityTo.equals(fc.getName())) {
					mTo = fc;
					j--;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		try {
			// Both strings must match "yyyy-MM-dd HH:mm". Both are parsed before either Calendar
			// is built, so one bad string leaves mApplyStartC and mApplyEndC untouched.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			Date ds = sdf.parse(startDate);
			Date de = sdf.parse(endDate);
			mApplyStartC = Calendar.getInstance();
			mApplyStartC.setTime(ds);
			mApplyEndC = Calendar.getInstance();
			mApplyEndC.setTime(de);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// date picker dialog
		findViewById(R.id.date_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In apply mode the picker receives the apply window and the current date, and it
				// never adjusts the return date.
				if (mFromApply) {
					DateWidgetDlg.createForApply(SearchFlightActivity.this,
							new DateWidgetDlg.DateSelectDone() {
						@Override
						public void dateSelected(Calendar date) {
							mSelectDate.setTimeInMillis(date.getTimeInMillis());
							updateDateBySelector("to-date");
						}
					}, mApplyStartC, mApplyEndC, mSelectDate).show();
				} else {
					DateWidgetDlg.createForFlight(SearchFlightActivity.this, new DateWidgetDlg.DateSelectDone() {
						@Override
						public void dateSelected(Calendar date) {
							mSelectDate.setTimeInMillis(date.getTimeInMillis());
							updateDateBySelector("to-date");
							// If the new departure fails validation against the return date, the
							// return is moved to departure plus one day. If that day fails the
							// single-date check, it falls back to the departure day. For example,
							// moving departure past the old return puts the return on the next
							// day.
							if("ticket.round-trip".equals(ticketType)){
								FlightDateValidator validator = new FlightDateValidator(mSelectDate, mSelectReturnDate);
								if(!validator.validate()){
									Calendar d = Calendar.getInstance();
									d.setTimeInMillis(mSelectDate.getTimeInMillis());
									d.add(Calendar.DATE, 1);
									if(!new FlightDateValidator(d).validate()){
										d.add(Calendar.DATE, -1);
									}
									mSelectReturnDate.setTimeInMillis(d.getTimeInMillis());
								}
								updateDateBySelector("return-date");
							}
						}
					}, mSelectDate).show();

				}
			}
		});
		
		findViewById(R.id.return_date_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The return picker receives the departure date as well as the current return
				// date.
				DateWidgetDlg.createReturnForFlight(SearchFlightActivity.this, new DateWidgetDlg.DateSelectDone() {
					@Override
					public void dateSelected(Calendar date) {
						mSelectReturnDate.setTimeInMillis(date.getTimeInMillis());
						updateDateBySelector("return-date");
					}
				},mSelectDate,mSelectReturnDate).show();
			}
		});

		// The checkbox appears only when civil-servant pricing applies. Each toggle is committed
		// at once, so the choice outlives the screen.
		if(isCanUseCsPrice()){
			findViewById(R.id.cs_flight_divider).setVisibility(View.VISIBLE);
			findViewById(R.id.cs_option_layout).setVisibility(View.VISIBLE);
			CheckBox flightBtn = (CheckBox)findViewById(R.id.cs_flight_button);
	        flightBtn.setChecked(mIsCivilServantsChecked);
	        flightBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					mSp.edit().putBoolean("is_civil_servants_checked", isChecked).commit();
					mIsCivilServantsChecked = isChecked;
				}
			});
		}

		// The ticket-type tabs are hidden whenever isNeedPay() is true.
		findViewById(R.id.ticket_type_chooser).setVisibility(isNeedPay() ?View.GONE : View.VISIBLE);
		singleTripLabel = (TextView) findViewById(R.id.one_way);
		singleTripLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTicketType("ticket.one-way");
			}
		});
		roundTripLabel = (TextView) findViewById(R.id.round_trip);
		roundTripLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTicketType("ticket.round-trip");
			}
		});
		interSingleTripLable = (TextView) findViewById(R.id.inter_one_way);
		interSingleTripLable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTicketType("ticket.inter-one-way");
			}
		});
		// Selects the one-way tab at start; in apply mode this call returns without effect.
		changeTicketType("ticket.one-way");
	}

	/**
	 * True for non-business users, or when the company settle period is "0".
	 */
	private boolean isNeedPay() {
		return !(SmeCache.isBusiness()) ||
				"0".equals(SmeCache.getLoginUser().getBelongCompanySettlePeriod());
	}

	@Override
	protected void changeTicketType(String type) {
		// Apply mode ignores every tab change, including the initial one from initView.
		if (mFromApply) {
			return;
		}
		super.changeTicketType(type);
		// The chosen tab gets blue text on its selected look, and the other two get white text on
		// their normal shapes.
		if ("ticket.one-way".equals(type)) {
			singleTripLabel.setBackgroundResource(R.drawable.business_select_shape);
			singleTripLabel.setTextColor(getResources().getColor(R.color.header_blue_color));
			roundTripLabel.setBackgroundResource(R.drawable.middle_normal_shape);
			roundTripLabel.setTextColor(getResources().getColor(R.color.white_color));
			interSingleTripLable.setBackgroundResource(R.drawable.individual_normal_shape);
			interSingleTripLable.setTextColor(getResources().getColor(R.color.white_color));
		} else if ("ticket.round-trip".equals(type)) {
			singleTripLabel.setBackgroundResource(R.drawable.business_normal_shape);
			singleTripLabel.setTextColor(getResources().getColor(R.color.white_color));
			roundTripLabel.setBackgroundColor(getResources().getColor(R.color.white_color));
			roundTripLabel.setTextColor(getResources().getColor(R.color.header_blue_color));
			interSingleTripLable.setBackgroundResource(R.drawable.individual_normal_shape);
			interSingleTripLable.setTextColor(getResources().getColor(R.color.white_color));
		} else {
			singleTripLabel.setBackgroundResource(R.drawable.business_normal_shape);
			singleTripLabel.setTextColor(getResources().getColor(R.color.white_color));
			roundTripLabel.setBackgroundResource(R.drawable.middle_normal_shape);
			roundTripLabel.setTextColor(getResources().getColor(R.color.white_color));
			interSingleTripLable.setBackgroundResource(R.drawable.individual_select_shape);
			interSingleTripLable.setTextColor(getResources().getColor(R.color.header_blue_color));
		}
	}

	@Override
	protected void gotoChooseCity(int requestCode) {
		// Codes 1 and 2 open the domestic chooser, but only outside apply mode. Codes 3 and 4
		// always open the international chooser. Any other code does nothing.
		switch (requestCode) {
		case 1:
		case 2:
			Intent fromIntent = new Intent(this, ChooseCityActivity.class);
			fromIntent.putExtra("EXTR_CITY_CHOOSE_TYPE", requestCode);
			fromIntent.putExtra("EXTRA_CITY_TYPE", ChooseCityActivity.CITY_TYPE_FLIGHT);
			if (!mFromApply) {
				startActivityForResult(fromIntent, requestCode);
			}
			break;
		case 3:
		case 4:
			Intent intent3 = new Intent(this, ChooseInterFlightCityActivity.class);
			intent3.putExtra("EXTR_CITY_CHOOSE_TYPE", requestCode);
			startActivityForResult(intent3, requestCode);
			break;
		}
	}

	@Override
	protected void startSearch() {
		// mFrom and mTo must be non-null here, because getCode is called on both.
		if ("ticket.one-way".equals(ticketType)) {// 单程
			Intent i = new Intent(this, FlightListActivity.class);
			i.putExtra("EXTRA_FROM_PLACE", mFrom.getCode());
			i.putExtra("EXTRA_TO_PLACE", mTo.getCode());
			if (mFromApply) {
				i.putExtra("start_date", mApplyStartC);
				i.putExtra("end_date", mApplyEndC);
			}
			SmeCache.setFromCity(mFrom);
			SmeCache.setToCity(mTo);
			HybridCache.clear();
			Logger.e("startSearch() -- mFrom.getCode() is " + mFrom.getCode());
			Logger.e("startSearch() -- mTo.getCode() is " + mTo.getCode());
			i.putExtra("EXTRA_DEPART_DATE", mSelectDate);
			// The flag is stored in SmeCache first, and the extra is then read back from it, so
			// both agree.
			SmeCache.setCivilServants(isCanUseCsPrice() && mIsCivilServantsChecked);
			i.putExtra("EXTRA_CIVIL_SERVANTS", SmeCache.isCivilServants());
			
			startActivity(i);
		} else if ("ticket.round-trip".equals(ticketType)) {
			HybridCache.clear();
			SmeCache.setFromCity(mFrom);
			SmeCache.setToCity(mTo);
			SmeCache.setCivilServants(isCanUseCsPrice() && mIsCivilServantsChecked);
			// Two legs are added in order: outbound, then the return with the cities swapped.
			FlightParams toFlight = new FlightParams();
			toFlight.setDate(mSelectDate);
			toFlight.setFromCity(mFrom);
			toFlight.setToCity(mTo);
			FlightParams returnFlight = new FlightParams();
			returnFlight.setDate(mSelectReturnDate);
			returnFlight.setFromCity(mTo);
			returnFlight.setToCity(mFrom);
			SearchFlightParams params = new SearchFlightParams();
			params.getFlights().add(toFlight);
			params.getFlights().add(returnFlight);
			params.setType("ticket.round");
			params.setBusiness(SmeCache.isBusiness());
			params.setCivilServants(SmeCache.isCivilServants());
			Intent intent = new Intent(this, RoundFlightListActivity.class);
			intent.putExtra("extra.flight-search.params", params);
			intent.putExtra("EXTRA_CIVIL_SERVANTS", SmeCache.isCivilServants());
			startActivity(intent);
		} else if ("ticket.inter-one-way".equals(ticketType)) {
			// The branch is chosen by the cached international city entities, yet the extras still
			// use the codes of mFrom and mTo.
			FlightCityEntity interFrom = SmeCache.getInterFlightFromCityEntity();
			FlightCityEntity interTo = SmeCache.getInterFlightToCityEntity();
			if(interFrom.getType().equals("1") && interTo.getType().equals("1")){
				// 两地类型均为 1 时走国内单程搜索流程
				Intent i = new Intent(this, FlightListActivity.class);
				i.putExtra("EXTRA_FROM_PLACE", mFrom.getCode());
				i.putExtra("EXTRA_TO_PLACE", mTo.getCode());
				i.putExtra("EXTRA_DEPART_DATE", mSelectDate);
				SmeCache.setFromCity(mFrom);
				SmeCache.setToCity(mTo);
				// This domestic fallback always searches without civil-servant pricing.
				i.putExtra("EXTRA_CIVIL_SERVANTS", false);
				startActivity(i);
			}else{
				// 国际单程搜索流程
				Intent i = new Intent(this, InterFlightListActivity.class);
				i.putExtra("EXTRA_FROM_PLACE", mFrom.getCode());
				i.putExtra("EXTRA_TO_PLACE", mTo.getCode());
				// The passenger count is kept in SmeCache and also sent as an extra.
				SmeCache.setNumberOfPassenger(mInterFlightPassengerNumber);
				HybridCache.clear();
				Logger.e("startSearch() -- mFrom.getCode() is " + mFrom.getCode());
				Logger.e("startSearch() -- mTo.getCode() is " + mTo.getCode());
				i.putExtra("EXTRA_DEPART_DATE", mSelectDate);
				i.putExtra("EXTRA_PASSENGER_NUMBER", mInterFlightPassengerNumber);
				startActivity(i);
			}
		}
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.Bartitle_flight_search);
	}

	@Override
	protected Calendar getLeaveDateFromCache(String dateType) {
		// Apply mode always returns a clone of the apply start, so callers cannot alter
		// mApplyStartC. An unknown dateType returns null.
		if (mFromApply) {
			return (Calendar) mApplyStartC.clone();
		} else if ("to-date".equals(dateType)) {
			return SmeCache.getFlightLeaveDate();
		} else if ("return-date".equals(dateType)) {
			return SmeCache.getFlightReturnLeaveDate();
		} 
		return null;
	}

	@Override
	protected void saveLeaveDateToCache(Calendar date, String dateType) {
		if ("to-date".equals(dateType)) {
			SmeCache.setFlightLeaveDate(date);
		} else if ("return-date".equals(dateType)) {
			SmeCache.setFlightReturnLeaveDate(date);
		}
		
	}

	@Override
	protected void handleCityResult(int requestCode, Intent data) {
		Place city1 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN1");
		Place city2 = (Place) data.getSerializableExtra("EXTRA_CITY_CHOSEN2");
		if (city1 != null && city2 != null) {
			if (mFromApply) {
				if (city1.getName().equals(mApplyCityFrom)) {
					mFrom = city1;
				}
				if (city2.getName().equals(mApplyCityTo)) {
					mTo = city2;
				}
			} else {
				mFrom = city1;
				mTo = city2;
			}
		} else if (requestCode == REQUEST_FOR_FROM_CITY) {
			if (mFromApply) {
				if (city1 != null && city1.getName().equals(mApplyCityFrom)) {
					mFrom = city1;
				}
			} else {
				mFrom = city1;
			}
		} else if (requestCode == REQUEST_FOR_TO_CITY) {
			if (mFromApply) {
				if (city1 != null && city1.getName().equals(mApplyCityTo)) {
					mTo = city1;
				}
			} else {
				mTo = city1;
			}
		}
	}
}
