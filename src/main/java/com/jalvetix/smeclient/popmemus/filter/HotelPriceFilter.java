/*
 * Filters hotels whose lowest price falls in the half-open range from mMinPrice up to but not
 * including mMaxPrice. The range stays off until setMinPrice or setMaxPrice is called, and
 * closePriceFilter turns it off again and restores 0 and 10000. mCode is a separate label that
 * equals and hashCode do not use.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

public class HotelPriceFilter implements HotelFilter {

	public static final int STEP_PRICE = 100;

	private static final long serialVersionUID = 1L;
	
	private int mMinPrice = 0;
	private int mMaxPrice = 10000;
	private boolean mIsUsePrice;
	private String mCode = "不限";

	@Override
	public boolean isAccept(HotelInfo hotel) {
		// With min 200 and max 500, a lowest price of 200 passes and 500 fails; when the filter is
		// off every hotel passes.
		return !mIsUsePrice || (hotel.getLowestPrice() >= mMinPrice && hotel.getLowestPrice() < mMaxPrice);
	}
	
	
	public boolean isMaxPrice() {
		// True for the default 10000 and for any maximum of 9901 or more.
		return mMaxPrice > 9900;
	}
	
	public int getMinPrice() {
		return mMinPrice;
	}

	public int getMaxPrice() {
		// Caps the reported value at 10000, while isAccept keeps using the stored value; after
		// setMaxPrice(15000) this returns 10000.
		return mMaxPrice <= 10000 ? mMaxPrice : 10000;
	}
	
	public void setMaxPrice(int maxPrice) {
		mIsUsePrice = true;
		this.mMaxPrice = maxPrice;
	}
	
	public void setMinPrice(int minPrice) {
		mIsUsePrice = true;
		this.mMinPrice = minPrice;
	}
	
	public void setCode(String code) {
		this.mCode = code;
	}
	
	public String getCode() {
		return mCode;
	}
	
	public void closePriceFilter() {
		mIsUsePrice = false;
		mMinPrice = 0;
		mMaxPrice = 10000;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (mIsUsePrice ? 1231 : 1237);
		result = prime * result + mMaxPrice;
		result = prime * result + mMinPrice;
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
		HotelPriceFilter other = (HotelPriceFilter) obj;
		if (mIsUsePrice != other.mIsUsePrice)
			return false;
		if (mMaxPrice != other.mMaxPrice)
			return false;
		if (mMinPrice != other.mMinPrice)
			return false;
		return true;
	}


	@Override
	public String toString() {
		return "HotelPriceFilter [mMinPrice=" + mMinPrice + ", mMaxPrice="
				+ mMaxPrice + ", mIsUsePrice=" + mIsUsePrice + "]";
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}
	
}
