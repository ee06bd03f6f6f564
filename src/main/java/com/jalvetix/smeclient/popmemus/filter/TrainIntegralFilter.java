/*
 * Combines up to four train filters (seat type, start time, arrival time and train type) into one
 * TrainFilter whose result is the logical AND of those that are set. Lombok's @Data supplies
 * getters, setters, equals, hashCode and toString for the four fields, which start null. A null
 * sub-filter imposes no condition. clearFilter resets the selections in place by rewriting each
 * sub-filter's type list to a single ALL, which requires those lists to be non-null and mutable.
 */
package com.jalvetix.smeclient.popmemus.filter;

import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter.TrainArriveTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainSeatTypeFilter.SeatTypeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainStartTimeFilter.TrainStartTimeFilterType;
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter.TrainTypeFilterType;
import com.jalvetix.train.response.GetLeftTicketResponse;

import java.io.Serializable;

import lombok.Data;

/**
 * 
 * <p>
 * 火车中的综合筛选
 * </p>
 */
@Data
public class TrainIntegralFilter implements TrainFilter, Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Any of these may be left null, and isAccept then treats that criterion as passed.
     */
    private TrainSeatTypeFilter seatTypeFilter;
    private TrainStartTimeFilter startTimeFilter;
    private TrainArriveTimeFilter arriveTimeFilter;
    private TrainTypeFilter trainTypeFilter;

    /**
     * Every non-null sub-filter is evaluated even after one has rejected, and then the four flags
     * are ANDed. Example: with only the arrival filter set, to [NIGHT], a train arriving at 07:30
     * is rejected.
     */
    @Override
    public boolean isAccept(GetLeftTicketResponse.TrainSchedule train) {
        boolean seatTypeAccept = true;
        if (seatTypeFilter != null) {
            seatTypeAccept = seatTypeFilter.isAccept(train);
        }

        boolean startTimeAccept = true;
        if (startTimeFilter != null) {
            startTimeAccept = startTimeFilter.isAccept(train);

        }
        boolean arriveTimeAccept = true;
        if (arriveTimeFilter != null) {
            arriveTimeAccept = arriveTimeFilter.isAccept(train);

        }
        boolean trainNoTypeAccept = true;
        if (trainTypeFilter != null) {
            trainNoTypeAccept = trainTypeFilter.isAccept(train);
        }

        return seatTypeAccept && startTimeAccept && arriveTimeAccept && trainNoTypeAccept;
    }

    /**
     * 清空座位类型、出发时间和到达时间筛选
     * 
     */
    public void clearFilter() {
        // Clearing the list and adding ALL through the getter edits the list the sub-filter
        // actually holds, so anyone sharing that list sees the reset. A null list here throws
        // NullPointerException. The train-type filter is not touched.
        if (seatTypeFilter != null) {
            seatTypeFilter.getMFilterTypes().clear();
            seatTypeFilter.getMFilterTypes().add(SeatTypeFilterType.ALL);
        }
        if (startTimeFilter != null) {
            startTimeFilter.getMFilterTypes().clear();
            startTimeFilter.getMFilterTypes().add(TrainStartTimeFilterType.ALL);
        }
        if (arriveTimeFilter != null) {
            arriveTimeFilter.getMFilterTypes().clear();
            arriveTimeFilter.getMFilterTypes().add(TrainArriveTimeFilterType.ALL);
        }
    }

    /**
     * Does what clearFilter() does and also resets the train-type filter: to DONGCHE when
     * isSelectDG is true, and to ALL otherwise.
     */
    public void clearFilter(boolean isSelectDG) {
        if (seatTypeFilter != null) {
            seatTypeFilter.getMFilterTypes().clear();
            seatTypeFilter.getMFilterTypes().add(SeatTypeFilterType.ALL);
        }
        if (startTimeFilter != null) {
            startTimeFilter.getMFilterTypes().clear();
            startTimeFilter.getMFilterTypes().add(TrainStartTimeFilterType.ALL);
        }
        if (arriveTimeFilter != null) {
            arriveTimeFilter.getMFilterTypes().clear();
            arriveTimeFilter.getMFilterTypes().add(TrainArriveTimeFilterType.ALL);
        }
        if (trainTypeFilter != null) {
            if (isSelectDG) {
                trainTypeFilter.setFilterType(TrainTypeFilterType.DONGCHE);
            } else {
                trainTypeFilter.setFilterType(TrainTypeFilterType.ALL);
            }
        }
    }
}
