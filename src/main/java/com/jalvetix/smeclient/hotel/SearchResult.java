/*
 * Serializable holder for one search hit that is either a location or a hotel. The constructor
 * used sets mIsAddress and leaves the other field null.
 */
package com.jalvetix.smeclient.hotel;

import com.jalvetix.common.domain.LocationItem;
import com.jalvetix.hotel.domain.HotelInfo;

import java.io.Serializable;

public class SearchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	final LocationItem mAddress;
	
	final HotelInfo mHotelItem;
	
	/**
	 * Tells readers which of the two fields holds the value.
	 */
	final boolean mIsAddress;
	
	SearchResult(LocationItem address) {
		this.mAddress = address;
		this.mIsAddress = true;
		this.mHotelItem = null;
	}

	private SearchResult(HotelInfo hotelItem) {
		this.mHotelItem = hotelItem;
		this.mIsAddress = false;
		this.mAddress = null;
	}

}
