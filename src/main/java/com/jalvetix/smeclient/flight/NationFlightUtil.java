/*
 * Splits a flight's cabins into economy, first and business lists and sorts each list by ascending
 * adult ticket price. A cabin goes to economy or first only when its name equals the matching
 * string resource; every other name lands in the business list. A null or empty input gives null
 * rather than an empty group.
 */
package com.jalvetix.smeclient.flight;

import android.content.Context;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.entity.FlightCabin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NationFlightUtil {
	
	public static NationCabinsGroup getListByGroup(Context context,List<FlightCabin> listCabins){
		NationCabinsGroup cabinsGroup;
		if(listCabins != null && listCabins .size()  >=1 ){
			cabinsGroup = new NationCabinsGroup();
			for(FlightCabin cabin :listCabins){
				if(cabin.getName().equals(context.getString(R.string.cabin_economy ))){
					cabinsGroup.mEconomyCabinList.add(cabin);
				}else if(cabin.getName().equals(context.getString(R.string.cabin_first ))){
					cabinsGroup.mFirstCabinList.add(cabin);
				}else {
					cabinsGroup.mBusinessCabinList.add(cabin);
				}
			}
			
			// Lists with one or no entries are left as they are.
			if(cabinsGroup.mEconomyCabinList.size() > 1){
				Collections.sort(cabinsGroup.mEconomyCabinList,new Comparator<FlightCabin>() {
					@Override
					public int compare(FlightCabin lhs, FlightCabin rhs) {
						// Subtracts the prices and truncates to int, so the lower adult ticket
						// price sorts first, e.g. 800 against 1200 gives -400.
						return (int) (lhs.getAdultCabinPrice().getTicketPrice() - rhs.getAdultCabinPrice().getTicketPrice());
					}
				});
			}
			
			
			if(cabinsGroup.mFirstCabinList.size() > 1){
				Collections.sort(cabinsGroup.mFirstCabinList,new Comparator<FlightCabin>() {

					@Override
					public int compare(FlightCabin lhs, FlightCabin rhs) {
						return (int) (lhs.getAdultCabinPrice().getTicketPrice() - rhs.getAdultCabinPrice().getTicketPrice());
					}
				});
			}
			
			if(cabinsGroup.mBusinessCabinList.size() > 1){
				Collections.sort(cabinsGroup.mBusinessCabinList,new Comparator<FlightCabin>() {

					@Override
					public int compare(FlightCabin lhs, FlightCabin rhs) {
						return (int) (lhs.getAdultCabinPrice().getTicketPrice() - rhs.getAdultCabinPrice().getTicketPrice());
					}
				});
			}
			
			return cabinsGroup;
		}else{
			return null;
		}
		
	}
}
