/*
 * Bundles the hotel price, star-rating and room-status filters with a keyword into one
 * HotelFilter. The constructor fills every slot with a fresh sub-filter, including two separate
 * price filters, and setters let callers swap any of them. isAccept as shown consults none of
 * these parts and accepts every hotel. The sub-filters and the keyword therefore act only as state
 * that callers read and write through the accessors.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.hotel.domain.HotelInfo;

/**
 * 
 * <p>
 * 综合筛选
 * </p>
 */
public class InternationalHotelIntegralFilter implements HotelFilter {
    private static final long serialVersionUID = 1L;
    /**
     * Two independent price filters, so a range set through one accessor leaves the other filter's
     * range and open flag untouched.
     */
    private InternationalHotelPriceFilter mPriceFilterSearch;
    private InternationalHotelPriceFilter mPriceFilterList;
    private InternationalHotelStarRatedFilter mStarRatedFilter;
    private InternationalHotelRoomStatusFilter mRoomStatusFilter;// 无筛选效果

    /**
     * Starts null and is only stored and returned by the accessors below.
     */
    private String mKeyword;

    /**
     * Every sub-filter starts in its default state, and both price filters begin closed. The
     * getters return null only if a setter is later given null.
     */
    public InternationalHotelIntegralFilter() {
        mPriceFilterSearch = new InternationalHotelPriceFilter();
        mPriceFilterList = new InternationalHotelPriceFilter();
        mStarRatedFilter = new InternationalHotelStarRatedFilter();
        mRoomStatusFilter = new InternationalHotelRoomStatusFilter();
    }

    // 过滤实现方法
    @Override
    public boolean isAccept(HotelInfo hotel) {
        // 价格筛选
        boolean isPriceAccept = true;

        // 关键字筛选
        boolean isKeywordAccept = true;

        // Both flags stay true, so every hotel is accepted. The hotel argument is never
        // dereferenced, so even null passes.
        return isPriceAccept && isKeywordAccept;
    }

    public InternationalHotelPriceFilter getPriceFilterSearch() {
        return mPriceFilterSearch;
    }

    public void setPriceFilterSearch(InternationalHotelPriceFilter priceFilterSearch) {
        mPriceFilterSearch = priceFilterSearch;
    }

    public InternationalHotelPriceFilter getPriceFilterList() {
        return mPriceFilterList;
    }

    public void setPriceFilterList(InternationalHotelPriceFilter priceFilterList) {
        mPriceFilterList = priceFilterList;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    public InternationalHotelRoomStatusFilter getRoomStatusFilter() {
        return mRoomStatusFilter;
    }

    public void setRoomStatusFilter(InternationalHotelRoomStatusFilter roomInfoFilter) {
        this.mRoomStatusFilter = roomInfoFilter;
    }

    public void setStarRatedFilter(InternationalHotelStarRatedFilter starRatedFilter) {
        this.mStarRatedFilter = starRatedFilter;
    }

    public InternationalHotelStarRatedFilter getStarRatedFilter() {
        return mStarRatedFilter;
    }

}
