/*
 * Checks a partial hotel cancellation before it is sent, returning null when it passes or a
 * message for the user otherwise. It rejects an empty guest selection first. It then rejects any
 * request that leaves more rooms than guests: with an order of 3 rooms and 2 guests, cancelling 1
 * room and 1 guest leaves 2 rooms for 1 guest, so it fails.
 */
package com.jalvetix.smeclient.order.validator;

import com.jalvetix.hotel.domain.RelatedOrder;
import com.jalvetix.hotel.param.PartialCancelHotelParam;

public class HotelResignParamValidator {
    private final RelatedOrder order;
    private final PartialCancelHotelParam param;

    public HotelResignParamValidator(RelatedOrder order, PartialCancelHotelParam param) {
        this.order = order;
        this.param = param;
    }

    public String validate() {
        String message = null;
        if (param.getGuestIds().isEmpty()) {
            message = "请选择提前离店的住客";
        } else {
            int remainRoomNum = order.getRoomNum() - param.getRoomNum();
            int remainGuestNum = order.getGuests().size() - param.getGuestIds().size();
            if (remainRoomNum > remainGuestNum) {
                message = "剩余房间数不能大于剩余住客人数";
            }
        }
        return message;
    }
}
