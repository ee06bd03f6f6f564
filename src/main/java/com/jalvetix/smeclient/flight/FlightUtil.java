/*
 * Splits a flight's cabins into economy, first and business lists by comparing each cabin name
 * with localized strings, then sorts each list by ascending adult ticket price.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.sme.dongfeng.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlightUtil{

	/**
	 * Returns null for a null or empty list; any cabin whose name is neither economy nor first
	 * goes to the business list.
	 */
	public static CabinsGroup getListByGroup(Context context , List<FlightCabin> cabins){
		CabinsGroup cabinsGroup = null;
		if(cabins != null && cabins.size() >= 1){
			cabinsGroup = new CabinsGroup();
			for(FlightCabin cabin : cabins){
				if(cabin.getName().equals(context.getString(R.string.cabin_economy))){
					cabinsGroup.mEconomyCabinList.add(cabin);
				}else if(cabin.getName().equals(context.getString(R.string.cabin_first))){
					cabinsGroup.mFirstCabinList.add(cabin);
				}else{
					cabinsGroup.mBusinessCabinList.add(cabin);
				}
			}
			if(cabinsGroup.mEconomyCabinList.size() > 1){
				Collections.sort(cabinsGroup.mEconomyCabinList, new Comparator<FlightCabin>() {

					@Override
					public int compare(FlightCabin cabin1, FlightCabin cabin2) {
						// The price difference is cast to int, so prices less than 1 apart, e.g.
						// 800.6 and 800.2 giving 0.4 and then 0, compare equal and keep their
						// input order because Collections.sort is stable.
						return (int) (cabin1.getAdultCabinPrice().getTicketPrice() - cabin2
								.getAdultCabinPrice().getTicketPrice());
					}
				});
			}
			if(cabinsGroup.mFirstCabinList.size() > 1){
				Collections.sort(cabinsGroup.mFirstCabinList, new Comparator<FlightCabin>() {

					@Override
					public int compare(FlightCabin cabin1, FlightCabin cabin2) {
						return (int) (cabin1.getAdultCabinPrice().getTicketPrice() - cabin2
								.getAdultCabinPrice().getTicketPrice());
					}
				});
			}
			if(cabinsGroup.mBusinessCabinList.size() > 1){
				Collections.sort(cabinsGroup.mBusinessCabinList, new Comparator<FlightCabin>() {

					@Override
					public int compare(FlightCabin cabin1, FlightCabin cabin2) {
						return (int) (cabin1.getAdultCabinPrice().getTicketPrice() - cabin2
								.getAdultCabinPrice().getTicketPrice());
					}
				});
			}
		}
		return cabinsGroup;
	}

}
