/*
 * Accepts a train when it offers any of the selected kinds of availability, a seat or a sleeper,
 * as the schedule reports them. The selection is a list of SeatTypeFilterType values taken from
 * the caller. A list holding only ALL passes every train, while a null or empty list passes none.
 * equals compares the list by reference, while hashCode uses its contents, as in the arrival-time
 * filter.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * <p>
 * 座位类型筛选
 * </p>
 */
public class TrainSeatTypeFilter implements TrainFilter, Serializable {

    public enum SeatTypeFilterType {
        ALL,
        HAVE_SEAT,
        HAVE_SLEEPER
    }

    private static final long serialVersionUID = 1L;
    /**
     * Stored by reference from the constructor or setter, so in-place changes to that list take
     * effect here, such as the reset done by the combined filter's clearFilter.
     */
    private ArrayList<SeatTypeFilterType> mFilterTypes;


    public ArrayList<SeatTypeFilterType> getMFilterTypes() {
        return mFilterTypes;
    }

    public void setMFilterTypes(ArrayList<SeatTypeFilterType> mFilterTypes) {
        this.mFilterTypes = mFilterTypes;
    }

    public TrainSeatTypeFilter(ArrayList<SeatTypeFilterType> filterTypes) {
        mFilterTypes = filterTypes;
    }

    // 过滤实现方法
    @Override
    public boolean isAccept(GetLeftTicketResponse.TrainSchedule train) {
        if ((mFilterTypes == null) || (mFilterTypes.size() == 0))
            return false;// 未设置筛选类型时不通过
        else if ((mFilterTypes.size() == 1) && (mFilterTypes.get(0) == SeatTypeFilterType.ALL)) {
            return true;
        } else {
            // Entries are checked in order and the first match ends the loop. Example: for
            // [HAVE_SEAT, HAVE_SLEEPER] and a train with sleepers but no seats, HAVE_SEAT sets
            // false, then HAVE_SLEEPER sets true and breaks. An ALL entry matches neither check
            // and leaves the flag unchanged, so [ALL, ALL] still yields true.
            boolean accept = true;
            for (SeatTypeFilterType seatTypeFilterType : mFilterTypes) {
                if (seatTypeFilterType == SeatTypeFilterType.HAVE_SEAT) {
                    if (train.isSeatAvailable()) {
                        accept = true;
                        break;
                    } else {
                        accept = false;
                    }
                }
                if (seatTypeFilterType == SeatTypeFilterType.HAVE_SLEEPER) {
                    if (train.isSleeperAvailable()) {
                        accept = true;
                        break;
                    } else {
                        accept = false;
                    }
                }
            }
            return accept;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mFilterTypes == null) ? 0 : mFilterTypes.hashCode());
        return result;
    }

    /**
     * Equality requires the very same list instance; equal contents alone are not enough.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TrainSeatTypeFilter other = (TrainSeatTypeFilter) obj;
        if (mFilterTypes != other.mFilterTypes)
            return false;
        return true;
    }
}
