/*
 * Holds one hotel search request (a location, a typed query string or a chosen hotel) tagged with
 * a QueryType; Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package com.jalvetix.smeclient.hotel.item;

import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class HotelQuery implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static enum QueryType {
		LOCATION, HOTEL_NAME, SEARCH_HISTORY;
		
		private QueryType() {
		}
	}

	private LocationItem mLocation;
	private String mQuery;
	private QueryType mQueryType;
	private String mTitle; // 标题
	private HotelInfo mHotelInfo;
	/**
	 * No constructor fills mTitle or this field; they are set only through the generated setters.
	 */
	private String mHistoryData;

	public HotelQuery(HotelInfo info, QueryType type) {
		mHotelInfo = info;
		mQueryType = type;
	}

	public HotelQuery(String query, QueryType type) {
		mQuery = query;
		mQueryType = type;
	}

	/**
	 * Location queries always get LOCATION, while the other constructors take the type from the
	 * caller unchecked.
	 */
	public HotelQuery(LocationItem location) {
		mLocation = location;
		mQueryType = QueryType.LOCATION;
	}

}
