/*
 * Accepts or rejects a train schedule by the hour of its departure, using the selected day
 * periods. The departure time comes from the schedule's from-station as "HH:mm" text. Its hour is
 * matched against the half-open hour range of each selected period, and a match on any period
 * accepts the train. A null or empty selection rejects every train, while a selection holding only
 * ALL accepts every train without parsing the time.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TrainStartTimeFilter implements TrainFilter, Serializable {

	private static final long serialVersionUID = 1L;
	
	public static enum TrainStartTimeFilterType {
		ALL,BEFORE_DAWN, MORNING, AFTERNOON, NIGHT
	}
	
	/**
	 * Period boundaries in hours of the day. Each period covers [start, end), so BEFORE_DAWN is
	 * hours 0–5, MORNING 6–11, AFTERNOON 12–17 and NIGHT 18–23.
	 */
	public static final int BEFORE_DAWN_BEGINNING = 0;
	public static final int MORNING_BEGINNING = 6;
	public static final int NOON_BEGINNING = 12;
	public static final int NIGHT_BEGINNING = 18;
	public static final int NIGHT_END = 24;
	
	private ArrayList<TrainStartTimeFilterType> mFilterTypes;
	
	public ArrayList<TrainStartTimeFilterType> getMFilterTypes() {
		return mFilterTypes;
	}

	public void setMFilterTypes(ArrayList<TrainStartTimeFilterType> mFilterTypes) {
		this.mFilterTypes = mFilterTypes;
	}

	public TrainStartTimeFilter(ArrayList<TrainStartTimeFilterType> filterTypes) {
		mFilterTypes = filterTypes;
	}

	@Override
	public boolean isAccept(GetLeftTicketResponse.TrainSchedule train) {
		if(mFilterTypes == null || mFilterTypes.size() == 0) {
			return false;
		}
		
		// ALL counts only as the sole entry. In the loop below it leaves start and end at 0, so it
		// never matches an hour there.
		if(mFilterTypes.size() == 1 && mFilterTypes.get(0) == TrainStartTimeFilterType.ALL) {
			return true;
		}
		
		GetLeftTicketResponse.Station fromStation = train.getFrom();
		// The format parses and Calendar reads HOUR_OF_DAY in the same default time zone, so
		// "07:45" gives hour 7. Unparseable text or a null time lands in the catch below and
		// rejects the train.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = null;
		try {
			date = dateFormat.parse(fromStation.getTime());
			if(date == null) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		
		boolean acceptFiled = true;
		for (TrainStartTimeFilterType startTimeFilterType : mFilterTypes) {
			int start = 0;
			int end = 0;
			if(startTimeFilterType == TrainStartTimeFilterType.BEFORE_DAWN) {
				start = BEFORE_DAWN_BEGINNING;
				end = MORNING_BEGINNING;
			}else if(startTimeFilterType == TrainStartTimeFilterType.MORNING) {
				start = MORNING_BEGINNING;
				end = NOON_BEGINNING;
			}else if(startTimeFilterType == TrainStartTimeFilterType.AFTERNOON) {
				start = NOON_BEGINNING;
				end = NIGHT_BEGINNING;
			}else if(startTimeFilterType == TrainStartTimeFilterType.NIGHT) {
				start = NIGHT_BEGINNING;
				end = NIGHT_END;
			}
			
			// Example: departure "12:30" gives hour 12. MORNING tests 6 <= 12 < 12 and fails, then
			// AFTERNOON tests 12 <= 12 < 18 and accepts. If no entry matches, acceptFiled ends
			// false, because the non-empty list makes the loop run at least once.
			if(hour >= start && hour < end) {
				return true;
			}else {
				acceptFiled = false;
				continue;
			}
		}
		
		return acceptFiled;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mFilterTypes == null) ? 0 : mFilterTypes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrainStartTimeFilter other = (TrainStartTimeFilter) obj;
		if (mFilterTypes != other.mFilterTypes)
			return false;
		return true;
	}
	
}
