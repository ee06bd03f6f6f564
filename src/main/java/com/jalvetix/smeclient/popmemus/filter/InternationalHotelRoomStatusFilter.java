/*
 * Stores a chosen room-status string and a last-selected code, while isAccept passes every hotel.
 * Setting a status marks the filter open, and nothing here closes it again. equals compares the
 * open flag and the status, treating null as an ordinary value.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

/**
 * 
 * <p>
 * 酒店中的房间信息筛选
 * </p>
 */
public class InternationalHotelRoomStatusFilter implements HotelFilter {

    public final static int STEP_PRICE = 100;

    private static final long serialVersionUID = 1L;
    private boolean mIsUsePrice; // 判断是否选择了房间状态
    private String mRoomStatus;
    private String mCode = "不限"; // 上次选择的筛选

    // 过滤实现方法
    @Override
    public boolean isAccept(HotelInfo hotel) {
        return true;
    }

    public String getRoomStatus() {
        return mRoomStatus;
    }

    /**
     * Any call, even with null, opens the filter. A filter whose status was set to null therefore
     * still differs in equals from a fresh one, because the flags differ.
     */
    public void setRoomStatus(String roomStatusrice) {

        mIsUsePrice = true;

        this.mRoomStatus = roomStatusrice;

    }

    public void setCode(String code) {
        this.mCode = code;
    }

    /**
     * Only the flag and the status are compared; the code string plays no part, so two filters
     * with different codes can be equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean accept = true;
        if (this == obj) {
            // 包含
            accept = true;
        } else if (obj == null) {
            accept = false;
        } else if (getClass() != obj.getClass()) {
            accept = false;
        } else {
            InternationalHotelRoomStatusFilter other = (InternationalHotelRoomStatusFilter) obj;
            if (mIsUsePrice != other.mIsUsePrice) {
                accept = false;
            } else if (mRoomStatus == null ? other.mRoomStatus != null : !mRoomStatus.equals(other.mRoomStatus)) {
                accept = false;
            }
        }
        return accept;
    }

    @Override
    public String toString() {
        return "HotelPriceFilter [mRoomStatus=" + mRoomStatus + ", mIsUsePrice=" + mIsUsePrice + "]";
    }

    public boolean isOpen() {
        return this.mIsUsePrice;
    }

}
