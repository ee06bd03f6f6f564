/*
 * Holds a chosen room-status string and an on flag that setRoomStatus raises, while isAccept
 * passes every hotel. The stored status serves callers that read it and comparisons through
 * equals, which check the flag and the status but not mCode.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

public class HotelRoomStatusFilter implements HotelFilter {

	public static final int STEP_PRICE = 100;

	private static final long serialVersionUID = 1L;
	
	private String mRoomStatus;
	private boolean mIsUsePrice;
	private String mCode = "不限";

	@Override
	public boolean isAccept(HotelInfo hotel) {
		return true;
	}
	
	public String getRoomStatus() {
		return mRoomStatus;
	}

	/**
	 * Marks the filter open even when the new status is null; nothing here turns the flag off
	 * again.
	 */
	public void setRoomStatus(String RoomStatus) {
		mIsUsePrice = true;
		this.mRoomStatus = RoomStatus;
	}
	
	public void setCode(String code) {
		this.mCode = code;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HotelRoomStatusFilter other = (HotelRoomStatusFilter) obj;
		if (mIsUsePrice != other.mIsUsePrice)
			return false;
		if (!(mRoomStatus == null ? other.mRoomStatus == null : mRoomStatus.equals(other.mRoomStatus)))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "HotelRoomStatusFilter [mRoomStatus=" + mRoomStatus + ", mIsUsePrice=" + mIsUsePrice + "]";
	}

	public boolean isOpen() {
		return mIsUsePrice;
	}
	
}
