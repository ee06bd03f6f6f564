/*
 * Filters international itineraries by number of stops, by the departure time band of the first
 * segment and by airline, using option strings picked by the user. Callers replace the option
 * lists through the set...Options methods, and isInclude then reads them. isInclude combines the
 * criteria as AND in that order and skips later checks once one fails; within a list any matching
 * entry is enough.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.flight.domain.i18n.FlightSegmentEntity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InterFlightFilter implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**航班类型列表**/
	private final ArrayList<String> mFlightTypeList = new ArrayList<String>();
	/**起飞时间段**/
	private final ArrayList<String> mStartTimeList = new ArrayList<String>();
	/**航空公司**/
	private final ArrayList<String> mFlightCompanyList = new ArrayList<String>();
	/** 是否使用因公商旅标签 */
	private boolean isUseEndorse;
	/** 因公商旅的名称 */
	private String endorseCompanyName;

	public ArrayList<String> getMFlightTypeList() {
		return mFlightTypeList;
	}

	public ArrayList<String> getMStartTimeList() {
		return mStartTimeList;
	}

	public ArrayList<String> getMFlightCompanyList() {
		return mFlightCompanyList;
	}
	
    /**
     *      是否使用因公商旅
     * @param isUseEndorse
     */
	public void setUseEndorse(boolean isUseEndorse) {
        this.isUseEndorse = isUseEndorse;
    }
	
	public boolean isUseEndorse() {
        return isUseEndorse;
    }
	
	public void setEndorseCompanyName(String endorseCompanyName) {
        this.endorseCompanyName = endorseCompanyName;
    }
	
	public String getEndorseCompanyName() {
        return endorseCompanyName;
    }
	
	/**
	 * True when any of the three lists is non-empty; the endorse settings do not affect it.
	 */
	public boolean isUseFilter() {
	    return !mFlightTypeList.isEmpty()
                    || !mStartTimeList.isEmpty()
                    || !mFlightCompanyList.isEmpty();
	}
	
	/**
	 * Clears and then copies, so each call replaces earlier choices; a null argument leaves the
	 * list empty and turns that criterion off.
	 */
	public void setFlightTypeOptions(List<String> flightTypeList) {
		mFlightTypeList.clear();
		if (flightTypeList != null) {
			mFlightTypeList.addAll(flightTypeList);
		}
	}
	
	public void setStartTimeOptions(List<String> startTimeList) {
		mStartTimeList.clear();
		if (startTimeList != null) {
			mStartTimeList.addAll(startTimeList);
		}
	}

	public void setFlightCompanyOptions(List<String> flightCompanyList) {
		mFlightCompanyList.clear();
		if (flightCompanyList != null) {
			mFlightCompanyList.addAll(flightCompanyList);
		}
	}
	
	/**
	 * Empties the option lists only; the endorse flag and name are kept.
	 */
	public void clear() {
		mFlightTypeList.clear();
		mStartTimeList.clear();
		mFlightCompanyList.clear();
	}
	
	public boolean isInclude(FlightDataEntity flight) {
		boolean isInclude = true;
		
		List<FlightSegmentEntity> flightSegments = flight.getFlightSegments();
		
		//经停次数
		if(!mFlightTypeList.isEmpty()) {
			boolean include = false;
			// The number of stops is the segment count minus one: one segment gives 0, which
			// matches NON_STOP, and three segments give 2, which matches
			// TRANSIT_TWO_TIMES_AND_MORE.
			int count = flight.getFlightSegments().size() - 1;
			for( String description : mFlightTypeList ) {
				FLIGHT_TYPE_FILTER_TYPE filterType = FLIGHT_TYPE_FILTER_TYPE.getByDesc(description);
				include = filterType.isInclude(count);
				if(include)
					break;
			}
			if(!include) {
				isInclude = false;
			}
		}
		
		//出发时间
		if(isInclude && !mStartTimeList.isEmpty()) {
			Calendar calender = Calendar.getInstance();
			// The departure time is the first segment's date-time text, parsed in the default time
			// zone with this pattern; if parsing fails, the stack trace is printed and the
			// calendar keeps the time it got from getInstance, whose hour is then tested.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			try {
				Date depDate = sdf.parse(flightSegments.get(0).getDepDateTime());
				calender.setTime(depDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int hour = calender.get(Calendar.HOUR_OF_DAY);
			boolean include = false;
			for( String description : mStartTimeList ) {
				TIME_FILTER_TYPE filterType = TIME_FILTER_TYPE.getByDesc(description);
				include = filterType.isInclude(hour);
				if(include)
					break;
			}
			if(!include) {
				isInclude = false;
			}
		}
	
		//航空公司
		if(isInclude && !mFlightCompanyList.isEmpty()) {
			// include becomes true once any segment's airline name equals a listed entry and is
			// never reset, and isInclude copies it after each segment, so the itinerary passes
			// when at least one segment matches; with no segments isInclude is left unchanged.
			boolean include = false;
			for(FlightSegmentEntity flightSegmentEntity : flightSegments) {
				String airlineCompany = flightSegmentEntity.getAirlineCompanyName();
				
				for(String item : mFlightCompanyList) {
					if(item.equals(airlineCompany)) {
						include = true;
						break;
					}
				}
				if(include)
					isInclude = true;
				else
					isInclude = false;
			}
		}

		return isInclude;
	}
	
	/**
	 * Stop-count bands keyed by the Chinese labels that toString produces and getByDesc reads
	 * back; mFlightTypeList must hold exactly these strings.
	 */
	public enum FLIGHT_TYPE_FILTER_TYPE{
		NON_STOP,
		TRANSIT_ONE_TIME,
		TRANSIT_TWO_TIMES_AND_MORE;
		
		@Override
		public String toString() {
			return NON_STOP == this ? "直飞" : TRANSIT_ONE_TIME == this ? "1次中转" :
				TRANSIT_TWO_TIMES_AND_MORE == this ? "2次及以上中转" : null;
		}

		public static FLIGHT_TYPE_FILTER_TYPE getByDesc(String description){
			return "直飞".equals(description) ? NON_STOP : "1次中转".equals(description) ? TRANSIT_ONE_TIME :
				"2次及以上中转".equals(description) ? TRANSIT_TWO_TIMES_AND_MORE : null;
		}
		
		/**
		 * Takes the stop count: the first two bands need exactly 0 or 1 stops, and the last needs
		 * 2 or more.
		 */
		public boolean isInclude(int flightType){
			return NON_STOP == this ? 0 == flightType : TRANSIT_ONE_TIME == this ? 1 == flightType :
				TRANSIT_TWO_TIMES_AND_MORE == this ? flightType >= 2 : false;
		}
	};
	
	/**
	 * Same half-open hour bands as FlightFilter.TIME_FILTER_TYPE: an hour h matches when earlyTime
	 * <= h < lateTime, so hour 12 falls in THIRD_PHASE.
	 */
	public enum TIME_FILTER_TYPE {
		FIRST_PHASE(0,6),
		SECOND_PHASE(6,12),
		THIRD_PHASE(12,18),
		FOURTH_PHASE(18,24);

		private int earlyTime;
		private int lateTime;
		
		private TIME_FILTER_TYPE(int earlyTime , int lateTime){
			this.earlyTime = earlyTime;
			this.lateTime = lateTime;
		}
		
		public int getEarlyTime() {
			return earlyTime;
		}
		
		public int getLateTime() {
			return lateTime;
		}
		
		@Override
		public String toString() {
			return FIRST_PHASE == this ? "0:00-6:00" : SECOND_PHASE == this ? "6:00-12:00" :
				THIRD_PHASE == this ? "12:00-18:00" : FOURTH_PHASE == this ? "18:00-24:00" : null;
		}

		public static TIME_FILTER_TYPE getByDesc(String description){
			return "0:00-6:00".equals(description) ? FIRST_PHASE : "6:00-12:00".equals(description) ? SECOND_PHASE :
				"12:00-18:00".equals(description) ? THIRD_PHASE : "18:00-24:00".equals(description) ? FOURTH_PHASE : null;
		}
		
		public boolean isInclude(int hour){
			return earlyTime <= hour && hour < lateTime;
		}
	};

	@Override
	public String toString() {
		// The text starts with the label FlightFilter and leaves out the endorse settings.
		return "FlightFilter [mFlightTypeList=" + mFlightTypeList
				+ ", mStartTimeList=" + mStartTimeList
				+ ", mFlightCompanyList=" + mFlightCompanyList + "]";
	}
}
