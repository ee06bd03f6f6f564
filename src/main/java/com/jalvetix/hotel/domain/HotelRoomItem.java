/*
 * Wraps one RelatedOrder as a room row for display, passing its id, room count, nightly price,
 * guests and status straight through. The begin and end dates fall back to the order's refund
 * dates while a change is in progress or when the regular date is null. statusShown and enable
 * join the order's status checks with its check-out test, and enable also needs the operable flag
 * given to the constructor.
 */
package com.jalvetix.hotel.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public final class HotelRoomItem implements Serializable {

    /* 是否可操作 */
    private final boolean operable;
    /**
     * Each hand-written getter reads this order, so it must be set to a non-null order when the
     * item is built.
     */
    private final RelatedOrder order;

    public int getOrderId() {
        return order.getId();
    }

    /**
     * Each guest name is followed by one space, so guests Li and Wang give "Li Wang " with a
     * trailing space, and no guests give an empty string.
     */
    public String getGuest() {
        StringBuilder names = new StringBuilder();
        names.append("");
        for (HotelOrderGuestItem guest : getGuests()) {
            names.append(guest.getGuestName()).append(" ");
        }
        return names.toString();
    }

    public int getRoomNum() {
        return order.getRoomNum();
    }

    public double getNightlyPrice() {
        return order.getUnitPrice();
    }

    public Date getBeginDate() {
        // While a change is in progress the refund begin date wins even when beginTime is set;
        // otherwise it is used only when beginTime is null.
        if (order.isChanging()) {
            return order.getRefundBeginTime();
        }

        return order.getBeginTime() == null ? order.getRefundBeginTime() : order.getBeginTime();
    }

    public Date getEndDate() {
        if (order.isChanging()) {
            return order.getRefundEndTime();
        }

        return order.getEndTime() == null ? order.getRefundEndTime() : order.getEndTime();
    }

    public String getStatus() {
        return order.getStatus();
    }

    /* 已退订、已取消、退订中、退改中，或退改成功且离店日已过时显示状态 */
    public boolean statusShown() {
        return order.isRefunded() || order.isCancelled()
                || order.isRefunding() || order.isChanging()
                || (order.isChangeSuccess() && order.outOfCheckOut());
    }

    /* 离店日已过后不提供操作 */
    public boolean enable() {
        // For example, status 20 with check-out tomorrow and operable true gives true, but on the
        // check-out day outOfCheckOut is already true, so it gives false.
        return operable && (order.isSuccess() || order.isChangeSuccess()) && !order.outOfCheckOut();
    }

    public List<HotelOrderGuestItem> getGuests() {
        return order.getGuests();
    }

}
