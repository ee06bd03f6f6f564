/*
 * Groups the hotel filters for one query: two price filters, a star-rating filter and a
 * room-status filter, plus a free-text keyword. Each sub-filter starts as a new default instance
 * and can be replaced through its setter. Callers read the sub-filters back through the getters
 * and apply each one themselves.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

public class HotelIntegralFilter implements HotelFilter {

	private static final long serialVersionUID = 1L;
	
	private HotelPriceFilter mPriceFilterSeach = new HotelPriceFilter();
	private HotelPriceFilter mPriceFilterList = new HotelPriceFilter();
	private HotelStarRatedFilter mStarRatedFilter = new HotelStarRatedFilter();
	private HotelRoomStatusFilter mRoomStatusFilter = new HotelRoomStatusFilter();
	
	private String mKeyword;
	
	@Override
	public boolean isAccept(HotelInfo hotel) {
		// Every hotel is accepted; the sub-filters are not applied here
		boolean isAccept = true;

		return isAccept;
	}
	
	/**
	 * The getters return the held instances, so changes made through them are seen by this object.
	 */
	public HotelPriceFilter getPriceFilterList() {
		return mPriceFilterList;
	}
	
	public void setPriceFilterList(HotelPriceFilter priceFilter) {
		this.mPriceFilterList = priceFilter;
	}
	
	public HotelPriceFilter getPriceFilterSeach() {
		return mPriceFilterSeach;
	}
	
	public void setPriceFilterSeach(HotelPriceFilter priceFilterSeach) {
		this.mPriceFilterSeach = priceFilterSeach;
	}
	
	public String getKeyword() {
		return mKeyword;
	}

	public void setKeyword(String fix) {
		this.mKeyword = fix;
	}
	
	/**
	 * @return the mRoomStatusFilter
	 */
	public HotelRoomStatusFilter getRoomStatusFilter() {
		return mRoomStatusFilter;
	}

	/**
	 * Replaces the instance that getRoomStatusFilter returns.
	 */
	public void setRoomInfoFilter(HotelRoomStatusFilter roomStatusFilter) {
		this.mRoomStatusFilter = roomStatusFilter;
	}
	
	/**
	 * @param starRatedFilter the mStarRatedFilter to set
	 */
	public void setStarRatedFilter(HotelStarRatedFilter starRatedFilter) {
		this.mStarRatedFilter = starRatedFilter;
	}
	
	/**
	 * @return the mStarRatedFilter
	 */
	public HotelStarRatedFilter getStarRatedFilter() {
		return mStarRatedFilter;
	}

}
