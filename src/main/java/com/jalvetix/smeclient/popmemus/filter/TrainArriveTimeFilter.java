/*
 * Accepts a train whose arrival hour at its destination station falls in any selected day period.
 * The periods are before dawn 0-6, morning 6-12, afternoon 12-18 and night 18-24, each including
 * its start hour and excluding its end. The period list is held by reference, so a combined filter
 * can clear and refill it in place. A null or empty list rejects every train, and a list holding
 * only ALL accepts every train without reading the arrival time.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <p>
 * 火车到达时间筛选
 * </p>
 */
public class TrainArriveTimeFilter implements TrainFilter, Serializable {

    /**
     * Hour bounds of the periods: each period runs from one constant up to, but not including, the
     * next.
     */
    public final static int BEFORE_DAWN_BEGINNING = 0;
    public final static int MORNING_BEGINNING = 6;
    public final static int NOON_BEGINNING = 12;
    public final static int NIGHT_BEGINNING = 18;
    public final static int NIGHT_END = 24;

    public enum TrainArriveTimeFilterType {
        ALL,
        BEFORE_DAWN,
        MORNING,
        AFTERNOON,
        NIGHT
    }

    private static final long serialVersionUID = 1L;
    /**
     * The constructor and setter store the given list itself, not a copy of it, and equals
     * compares this reference rather than the list's contents.
     */
    private ArrayList<TrainArriveTimeFilterType> mFilterTypes;


    public ArrayList<TrainArriveTimeFilterType> getMFilterTypes() {
        return mFilterTypes;
    }

    public void setMFilterTypes(ArrayList<TrainArriveTimeFilterType> mFilterTypes) {
        this.mFilterTypes = mFilterTypes;
    }

    public TrainArriveTimeFilter(ArrayList<TrainArriveTimeFilterType> filterTypes) {
        mFilterTypes = filterTypes;
    }

    // 过滤实现方法
    @Override
    public boolean isAccept(GetLeftTicketResponse.TrainSchedule train) {
        // With no selection, nothing matches rather than everything.
        if ((mFilterTypes == null) || (mFilterTypes.size() == 0))
            return false;
        else if ((mFilterTypes.size() == 1) && (mFilterTypes.get(0) == TrainArriveTimeFilterType.ALL)) {
            // ALL short-circuits only when it is the sole entry. Inside the loop it maps to the
            // empty range 0..0, so no hour falls into it.
            return true;
        } else {
            boolean accept = true;

            GetLeftTicketResponse.Station toStation = train.getTo();

            // The station time is read as hours and minutes; a parse failure or a null result
            // rejects the train.
            SimpleDateFormat formatDate = new SimpleDateFormat("HH:mm");
            Date date = null;
            try {
                date = formatDate.parse(toStation.getTime());
                if (date == null) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Parsing and reading back both use the default time zone, so an arrival of "13:45"
            // yields hour 13.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar对象的hour是24小时就是13这样
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // The first period containing the hour ends the loop, so the result shows whether any
            // period matched. Example: with types [MORNING, NIGHT] and arrival 19:10, the hour is
            // 19; MORNING fails its 6..12 range and NIGHT accepts under 18..24.
            for (TrainArriveTimeFilterType arriveTimeFilterType : mFilterTypes) {
                int bengin = 0;
                int end = 0;
                if (arriveTimeFilterType == TrainArriveTimeFilterType.BEFORE_DAWN) {
                    bengin = BEFORE_DAWN_BEGINNING;
                    end = MORNING_BEGINNING;
                } else if (arriveTimeFilterType == TrainArriveTimeFilterType.MORNING) {
                    bengin = MORNING_BEGINNING;
                    end = NOON_BEGINNING;
                } else if (arriveTimeFilterType == TrainArriveTimeFilterType.AFTERNOON) {
                    bengin = NOON_BEGINNING;
                    end = NIGHT_BEGINNING;
                } else if (arriveTimeFilterType == TrainArriveTimeFilterType.NIGHT) {
                    bengin = NIGHT_BEGINNING;
                    end = NIGHT_END;
                }
                if (hour >= bengin && hour < end) {
                    accept = true;
                    break;
                } else {
                    accept = false;
                }
            }
            return accept;
        }
    }

    /**
     * Derives the hash from the list's contents through ArrayList.hashCode.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mFilterTypes == null) ? 0 : mFilterTypes.hashCode());
        return result;
    }

    /**
     * Two filters are equal only when they hold the very same list object, or when both hold null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TrainArriveTimeFilter other = (TrainArriveTimeFilter) obj;
        if (mFilterTypes != other.mFilterTypes)
            return false;
        return true;
    }
}
