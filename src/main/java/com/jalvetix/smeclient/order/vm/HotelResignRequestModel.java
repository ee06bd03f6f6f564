/*
 * Observable holder for one partial hotel cancellation, wrapping a PartialCancelHotelParam and the
 * order it belongs to. The date and room-count setters write straight into the param and call
 * notifyChange so bound views refresh. Selected guests are kept in a set. Each change to that set
 * rewrites the param's guest IDs and may reset the room count.
 */
package com.jalvetix.smeclient.order.vm;

import android.databinding.BaseObservable;

import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.domain.RelatedOrder;
import com.jalvetix.hotel.param.PartialCancelHotelParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotelResignRequestModel extends BaseObservable {
    private final PartialCancelHotelParam resignData;
    private final RelatedOrder order;
    /**
     * A HashSet, so a guest checked twice is held once according to its equals and hashCode. The
     * ID list follows the set's iteration order.
     */
    private final Set<HotelOrderGuestItem> selectedGuests;

    public HotelResignRequestModel(PartialCancelHotelParam resignData, RelatedOrder order) {
        this.resignData = resignData;
        this.order = order;

        this.selectedGuests = new HashSet<>();
    }

    public PartialCancelHotelParam getCancelParam() {
        return resignData;
    }

    public boolean isCheckIn() {
        return resignData.isCheckIn();
    }

    public Date getBeginDate() {
        return resignData.getBeginDate();
    }

    public void setBeginDate(Date beginDate) {
        resignData.setBeginDate(beginDate);
        notifyChange();
    }

    public Date getEndDate() {
        return resignData.getEndDate();
    }

    public void setEndDate(Date endDate) {
        resignData.setEndDate(endDate);
        notifyChange();
    }

    public int getRoomNum() {
        return resignData.getRoomNum();
    }

    public void setRoomNum(int roomNum) {
        resignData.setRoomNum(roomNum);
        notifyChange();
    }

    public RelatedOrder getOrder() {
        return order;
    }

    public void select(HotelOrderGuestItem guest, boolean checked) {
        if (checked) {
            selectedGuests.add(guest);
        } else {
            selectedGuests.remove(guest);
        }
        resignData.setGuestIds(extractGuestId());
        adjustRoomNum();
    }

    private List<Integer> extractGuestId() {
        List<Integer> ids = new ArrayList<>();
        for (HotelOrderGuestItem guest : selectedGuests) {
            ids.add(guest.getId());
        }
        return ids;
    }

    private void adjustRoomNum() {
        int remainGuestNum = order.getGuests().size() - selectedGuests.size();
        int remainRoomNum = order.getRoomNum() - resignData.getRoomNum();

        // If fewer rooms than guests would remain, the count drops to the order's rooms minus the
        // remaining guests, with a minimum of 1. Example: with 4 rooms, 4 guests and 2 rooms
        // chosen, picking one guest leaves 3 guests and 2 rooms, so the count becomes 1.
        if (remainRoomNum < remainGuestNum) {
            int adjustRoomNum = order.getRoomNum() - remainGuestNum;
            if (adjustRoomNum <= 1) {
                adjustRoomNum = 1;
            }
            setRoomNum(adjustRoomNum);
        }
        // When every guest is selected, every room is cancelled, which overrides the step above.
        if (remainGuestNum == 0) {
            setRoomNum(order.getRoomNum());
        }
    }
}
