/*
 * Stores a chosen star-rating string and the last-selected code, while isAccept lets every hotel
 * through. setStarRated marks the filter open on any call. equals compares the open flag and then
 * the rating, using StringUtils.compare.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.smeclient.util.StringUtils;

/**
 * 
 * <p>
 * 酒店中的星级筛选
 * </p>
 */
public class InternationalHotelStarRatedFilter implements HotelFilter {

    public final static int STEP_PRICE = 100;

    private static final long serialVersionUID = 1L;
    private boolean mIsUsePrice; // 判断是否选择了星级数据
    private String mStarRated;
    private String mCode = "不限";// 上次选择的筛选

    // 过滤实现方法
    @Override
    public boolean isAccept(HotelInfo hotel) {
        return true;
    }

    public String getStarRated() {
        return mStarRated;
    }

    /**
     * Opens the filter whatever the value, so isOpen reports true after the first call, even when
     * the rating passed is null.
     */
    public void setStarRated(String starRated) {

        this.mIsUsePrice = true;

        this.mStarRated = starRated;

    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * The code string is left out of the comparison, so filters that differ only in their
     * last-selected code count as equal.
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
            InternationalHotelStarRatedFilter other = (InternationalHotelStarRatedFilter) obj;
            if (mIsUsePrice != other.mIsUsePrice) {
                accept = false;
            } else if (!StringUtils.compare(mStarRated, other.getStarRated())) {
                accept = false;
            }
        }
        return accept;
    }

    public boolean isOpen() {
        return this.mIsUsePrice;
    }

}
