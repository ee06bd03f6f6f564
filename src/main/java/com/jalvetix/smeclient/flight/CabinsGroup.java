/*
 * Groups a flight's cabins into economy, first and business lists by comparing cabin names with
 * localized strings. Each list is then sorted by adult ticket price in ascending order, so index 0
 * holds that class's cheapest cabin.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CabinsGroup {
	List<FlightCabin> mEconomyCabinList = new ArrayList<FlightCabin>(); // 经济舱集合
	List<FlightCabin> mFirstCabinList = new ArrayList<FlightCabin>(); // 头等仓集合
	List<FlightCabin> mBusinessCabinList = new ArrayList<FlightCabin>(); // 商务舱集合
	
	/**
	 * Returns null for a null or empty cabin list; otherwise returns a group whose lists may be
	 * empty.
	 */
	public static CabinsGroup getListByGroup(Context context, List<FlightCabin> cabinList) {
		if (cabinList == null || cabinList.size() < 1) {
			return null;
		}

		CabinsGroup mCabinsGroup = new CabinsGroup();
		for (FlightCabin cabin : cabinList) {
			if (cabin.getName().equals(context.getString(R.string.cabin_economy))) {
				mCabinsGroup.mEconomyCabinList.add(cabin);
			} else if (cabin.getName().equals(context.getString(R.string.cabin_first))) {
				mCabinsGroup.mFirstCabinList.add(cabin);
			} else {
				mCabinsGroup.mBusinessCabinList.add(cabin);
			}
		}
		// Lists with a single cabin are left unsorted. For example, economy prices 900, 600 and
		// 750 end up as 600, 750 and 900.
		if (mCabinsGroup.mEconomyCabinList.size() > 1) {
			Collections.sort(mCabinsGroup.mEconomyCabinList, new Comparator<FlightCabin>() {
				@Override
				public int compare(FlightCabin cabin1, FlightCabin cabin2) {
					return (int) (cabin1.getAdultCabinPrice().getTicketPrice() - cabin2.getAdultCabinPrice().getTicketPrice());
				}
			});
		}

		if (mCabinsGroup.mFirstCabinList.size() > 1) {
			Collections.sort(mCabinsGroup.mFirstCabinList, new Comparator<FlightCabin>() {
				@Override
				public int compare(FlightCabin cabin1, FlightCabin cabin2) {
					return (int) (cabin1.getAdultCabinPrice().getTicketPrice() - cabin2.getAdultCabinPrice().getTicketPrice());
				}
			});
		}

		if (mCabinsGroup.mBusinessCabinList.size() > 1) {
			Collections.sort(mCabinsGroup.mBusinessCabinList, new Comparator<FlightCabin>() {
				@Override
				public int compare(FlightCabin cabin1, FlightCabin cabin2) {
					return (int) (cabin1.getAdultCabinPrice().getTicketPrice() - cabin2.getAdultCabinPrice().getTicketPrice());
				}
			});
		}

		return mCabinsGroup;
	}
}
