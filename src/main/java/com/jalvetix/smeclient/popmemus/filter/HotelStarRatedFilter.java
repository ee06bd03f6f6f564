/*
 * Holds a chosen star-rating string, a display code and an on flag that setStarRated raises, while
 * isAccept passes every hotel. equals compares the flag, and compares the rating through
 * StringUtils.compare, but ignores mCode.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.util.StringUtils;

public class HotelStarRatedFilter implements HotelFilter {

	public static final int STEP_PRICE = 100;

	private static final long serialVersionUID = 1L;
	
	private String mStarRated;
	private boolean mIsUsePrice;
	private String mCode = "不限";

	@Override
	public boolean isAccept(HotelInfo hotel) {
		return true;
	}
	
	public String getStarRated() {
		return mStarRated;
	}
	
	/**
	 * Any call, including one with null, makes isOpen return true; nothing here turns the flag off
	 * again.
	 */
	public void setStarRated(String starRated) {
		mIsUsePrice = true;
		this.mStarRated = starRated;
	}
	
	public void setCode(String code) {
		this.mCode = code;
	}
	
	public String getCode() {
		return mCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HotelStarRatedFilter other = (HotelStarRatedFilter) obj;
		if (mIsUsePrice != other.mIsUsePrice)
			return false;
		if (!StringUtils.compare(mStarRated, other.getStarRated()))
			return false;
		return true;
	}


	public boolean isOpen() {
		return mIsUsePrice;
	}
	
}
