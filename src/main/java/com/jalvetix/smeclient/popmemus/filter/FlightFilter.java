/*
 * Holds the filter choices for flights, picked as option strings: departure time bands, departure
 * and arrival airports, aircraft types and airlines, plus an endorse-label mode. Callers fill the
 * lists through the set...Options methods, which replace their contents, and then call isInclude
 * for each flight. Within isInclude each non-empty list passes a flight if any one entry matches.
 * The lists combine as AND, checked in a fixed order, and later checks are skipped once a flight
 * fails. isUseFilter reports whether any list would narrow results. When endorse mode is on, one
 * airline name takes the place of the airline list, both in isInclude and in isUseFilter.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.flight.domain.Flight;
import com.jalvetix.smeclient.common.entity.FlightAirlineCompany;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlightFilter implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**起飞时间段**/
	private final ArrayList<String> mStartTimeList = new ArrayList<String>();
	/**起始机场**/
	private final ArrayList<String> mStartAirportList = new ArrayList<String>();
	/**降落机场列表**/
	private final ArrayList<String> mArrAirportList = new ArrayList<String>();
	/**机型**/
	private final ArrayList<String> mAirplaneTypeList = new ArrayList<String>();
	/**航空公司**/
	private final ArrayList<String> mFlightCompanyList = new ArrayList<String>();
	/**舱位等级索引**/
	private int mCabinIndex = 23;
	/** 是否使用因公商旅标签 */
	private boolean isUseEndorse;
	/** 是否为直飞 **/
	private boolean isDirectFlight;
	/** 因公商旅的名称 */
	private String endorseCompanyName;
	
	/**
	 * The option lists are final and the getters return them directly, so edits made through a
	 * getter change this filter; the set...Options methods clear and refill the same instances.
	 */
	public ArrayList<String> getMStartTimeList() {
		return mStartTimeList;
	}

	public ArrayList<String> getMStartAirportList() {
		return mStartAirportList;
	}

	public ArrayList<String> getMArrAirportList() {
		return mArrAirportList;
	}

	public ArrayList<String> getMAirplaneTypeList() {
		return mAirplaneTypeList;
	}

	public ArrayList<String> getMFlightCompanyList() {
		return mFlightCompanyList;
	}
	
	public int getMCabinIndex() {
		return mCabinIndex;
	}
	
	public void setMCabinIndex(int mCabinIndex) {
		this.mCabinIndex = mCabinIndex;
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

    public void setDirectFlight(boolean isDirectFlight) {
        this.isDirectFlight = isDirectFlight;
    }

    public boolean isDirectFlight() {
        return isDirectFlight;
    }

	public void setEndorseCompanyName(String endorseCompanyName) {
        this.endorseCompanyName = endorseCompanyName;
    }
	
	public String getEndorseCompanyName() {
        return endorseCompanyName;
    }
	
	/**
	 * Returns true when at least one list is non-empty; the airline list counts only while endorse
	 * mode is off, matching isInclude, so with only mFlightCompanyList filled and endorse on this
	 * returns false.
	 */
	public boolean isUseFilter() {
	    boolean useFilter = false;
	    if (isUseEndorse) {
	        if (!mStartTimeList.isEmpty()
	                || !mStartAirportList.isEmpty()
	                || !mArrAirportList.isEmpty()
	                || !mAirplaneTypeList.isEmpty()) {
	            useFilter = true;
	        }
	    } else {
	        if (!mStartTimeList.isEmpty()
	                || !mStartAirportList.isEmpty()
	                || !mArrAirportList.isEmpty()
	                || !mAirplaneTypeList.isEmpty()
	                || !mFlightCompanyList.isEmpty()) {
	            useFilter = true;
	        }
	    }
	    return useFilter;
	}
	
	/**
	 * Each set...Options method clears its list first, so a call replaces earlier choices; a null
	 * argument leaves the list empty, which turns that criterion off.
	 */
	public void setStartTimeOptions(List<String> startTimeList) {
		mStartTimeList.clear();
		if (startTimeList != null) {
			mStartTimeList.addAll(startTimeList);
		}
	}

	public void setStartAirportOptions(List<String> startAirports) {
		mStartAirportList.clear();
		if (startAirports != null) {
			mStartAirportList.addAll(startAirports);
		}
	}

	public void setArrAirportOptions(List<String> arrAirportList) {
		mArrAirportList.clear();
		if (arrAirportList != null) {
			mArrAirportList.addAll(arrAirportList);
		}
	}

	public void setAirplaneTypeOptions(List<String> airplaneTypeList) {
		mAirplaneTypeList.clear();
		if (airplaneTypeList != null) {
			mAirplaneTypeList.addAll(airplaneTypeList);
		}
	}

	public void setFlightCompanyOptions(List<String> flightCompanyList) {
		mFlightCompanyList.clear();
		if (flightCompanyList != null) {
			mFlightCompanyList.addAll(flightCompanyList);
		}
	}
	
	/**
	 * Empties the five option lists only; the endorse flag and name, the direct-flight flag and
	 * the cabin index keep their values.
	 */
	public void clear() {
		mStartTimeList.clear();
		mStartAirportList.clear();
		mArrAirportList.clear();
		mAirplaneTypeList.clear();
		mFlightCompanyList.clear();
	}
	
	public boolean isInclude(Flight flight) {
        // Converts the domain flight with the entity Flight.from factory and applies the same
        // rules as the entity overload.
        return isInclude(com.jalvetix.smeclient.common.entity.Flight.from(flight));
    }
	
	public boolean isInclude(com.jalvetix.smeclient.common.entity.Flight flight) {
		boolean isInclude = true;
		
		//出发时间
		if(!mStartTimeList.isEmpty()) {
			// The hour is read in the default time zone as 0 to 23, and the flight passes if any
			// chosen band holds it; a 06:30 departure gives hour 6, which matches 6:00-12:00 but
			// not 0:00-6:00.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(flight.depDateTime);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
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
	
		//起飞机场
		if(isInclude && !mStartAirportList.isEmpty()) {
			// Airports are matched by short name with exact, case-sensitive String.equals against
			// each chosen entry.
			String depAirport = flight.depAirport.getShortName();
			boolean include = false;
			for(String airport : mStartAirportList) {
				if(airport.equals(depAirport)) {
					include = true;
					break;
				}
			}
			if(!include)
				isInclude = false;
		}
		
		//降落机场
		if(isInclude && !mArrAirportList.isEmpty()) {
			String arrAirport = flight.arrAirport.getShortName();
			boolean include = false;
			for(String airport : mArrAirportList) {
				if(airport.equals(arrAirport)) {
					include = true;
					break;
				}
			}
			if(!include) {
				isInclude = false;
			}
		}
		
		//机型
		if(isInclude && !mAirplaneTypeList.isEmpty()) {
			// A flight with no aircraft type is compared as the empty string, so it passes only if
			// the list contains an empty entry.
			String airplaneType = flight.airplaneType == null ? "" : flight.airplaneType.getDescription();
			boolean include = false;
			for(String type : mAirplaneTypeList) {
				if(type.equals(airplaneType)) {
					include = true;
					break;
				}
			}
			if(!include)
				isInclude = false;
		}
		
		// 如果使用因公商旅的标签来做过滤
		if (isInclude && isUseEndorse) {
		    FlightAirlineCompany company = flight.airlineCompany;
		    String companyName = company.getName();
		    if (companyName.equals(endorseCompanyName)) {
		        isInclude = true;
		    } else {
		        isInclude = false;
		    }
		} else {
		    //航空公司
		    if(isInclude && !mFlightCompanyList.isEmpty()) {
		        String airlineCompany = flight.airlineCompany.getName();
		        boolean include = false;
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
	 * Four half-open hour bands covering a whole day; toString and getByDesc map each band to and
	 * from the label strings held in mStartTimeList, so both must use the same text.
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
		
		/**
		 * The start is inclusive and the end exclusive, so each hour falls in exactly one band:
		 * hour 18 is in FOURTH_PHASE (18,24), not THIRD_PHASE (12,18).
		 */
		public boolean isInclude(int hour){
			return earlyTime <= hour && hour < lateTime;
		}
	};

	@Override
	public String toString() {
		// Shows only the five option lists; the cabin index and endorse settings are left out.
		return "FlightFilter [mStartTimeList=" + mStartTimeList
				+ ", mStartAirportList=" + mStartAirportList
				+ ", mArrAirportList=" + mArrAirportList
				+ ", mAirplaneTypeList=" + mAirplaneTypeList
				+ ", mFlightCompanyList=" + mFlightCompanyList + "]";
	}
}
