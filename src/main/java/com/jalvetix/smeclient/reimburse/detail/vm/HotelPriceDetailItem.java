/*
 * Hotel variant of PriceDetailItem: it overrides the trip to show only the end city and adds the
 * hotel name, days, room count and laundry fee, all read from the cloned fee detail.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

/**
 * The price detail of a hotel order: the trip is the hotel's city.
 */
public class HotelPriceDetailItem extends PriceDetailItem {

    public HotelPriceDetailItem(ReimburseOrder order, boolean editable) {
        super(order, editable);
    }

    @Override
    public String getTrip() {
        return fee.getEndCity();
    }

    public String getHotelName() {
        return fee.getHotelName();
    }

    /**
     * The numeric counts become text through String.valueOf, so the layout can bind them as
     * strings.
     */
    public String getHotelDays() {
        return String.valueOf(fee.getHotelDays());
    }

    public String getHotelRoomNum() {
        return String.valueOf(fee.getHotelRoomNums());
    }

    public String getLaundryFee() {
        return PriceDiscountFormat.getPrice(fee.getHotelLaundryPrice());
    }
}
