/*
 * Accepts a hotel when its lowest price lies in the half-open range [min, max), but only after a
 * setter has opened the filter; a closed filter accepts everything. The range defaults to 0 to
 * 10000. The setters close the filter again whenever the requested range falls back to the
 * unlimited one, meaning a min of 0 with a top above 9900. equals and hashCode use the open flag
 * and both bounds. The code string, which records the last chosen option, is kept apart from them.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

/**
 * 
 * <p>
 * 酒店中的价格筛选
 * </p>
 */
public class InternationalHotelPriceFilter implements HotelFilter {

    public final static int STEP_PRICE = 100;

    private static final long serialVersionUID = 1L;
    private boolean mIsUsePrice; // 判断是否最高和最低价不限制
    private int mMinPrice = 0;
    private int mMaxPrice = 10000;
    private String mCode = "不限"; // 上次选择的筛选

    // 过滤实现方法
    @Override
    public boolean isAccept(HotelInfo hotel) {
        // Example: with min 200 and max 500 set, a hotel priced at 200 passes and one at 500
        // fails, because the upper bound is exclusive.
        boolean accept = false;
        // 判断是否需要筛选
        if (!mIsUsePrice) { // 如果不需要筛选
            // 包含
            accept = true;
        }
        else {
            // 需要筛选
            if (hotel.getLowestPrice() >= mMinPrice
                    && hotel.getLowestPrice() < mMaxPrice) {
                // 包含的
                accept = true;
            }
        }
        return accept;
    }

    /**
     * Any top above 9900 counts as the unlimited end, so 10000 and the default qualify while 9900
     * does not.
     */
    public boolean isMaxPrice() {
        if (mMaxPrice > 9900) {
            return true;
        } else {
            return false;
        }
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    /**
     * Caps the reported top at 10000. For example, setMaxPrice(15000) with a min of 300 reads back
     * as 10000, while isAccept still filters against 15000.
     */
    public int getMaxPrice() {
        if (mMaxPrice <= 10000) {
            return mMaxPrice;
        } else {
            return 10000;
        }
    }
    /**
     * A top above 9900 while min is 0 means no limit, so the filter is reset and closed instead of
     * storing the value; any other value opens the filter. Order matters: setMinPrice(300)
     * followed by setMaxPrice(10000) leaves the filter open on [300, 10000).
     */
    public void setMaxPrice(int maxPrice) {
        if (maxPrice > 9900 && mMinPrice == 0) {
                closePriceFilter();

        } else {
            mIsUsePrice = true;

            this.mMaxPrice = maxPrice;
        }
    }

    /**
     * Mirrors setMaxPrice: a min of 0 while the top is already unlimited closes the filter, and
     * otherwise the value is stored and the filter opened.
     */
    public void setMinPrice(int minPrice) {
        if (isMaxPrice() && minPrice == 0) {
            closePriceFilter();

        } else {
            mIsUsePrice = true;

            this.mMinPrice = minPrice;
        }
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Restores the default bounds as well as clearing the flag, so every closed filter compares
     * equal and hashes the same.
     */
    public void closePriceFilter(){
        mIsUsePrice = false;
        mMinPrice = 0;
        mMaxPrice = 10000;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int ret = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        ret = prime * ret + (mIsUsePrice ? 1231 : 1237);
        ret = prime * ret + mMaxPrice;
        ret = prime * ret + mMinPrice;

        return ret;
    }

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
            InternationalHotelPriceFilter other = (InternationalHotelPriceFilter) obj;
            if (mIsUsePrice != other.mIsUsePrice) {
                accept = false;
            } else if (mMaxPrice != other.mMaxPrice) {
                accept = false;
            } else if (mMinPrice != other.mMinPrice) {
                accept = false;
            }
        }
        return accept;
    }


    @Override
    public String toString() {
        return "HotelPriceFilter [mMinPrice=" + mMinPrice + ", mMaxPrice=" + mMaxPrice + ", mIsUsePrice=" + mIsUsePrice + "]";
    }

    public boolean isOpen() {
        return this.mIsUsePrice;
    }

}
