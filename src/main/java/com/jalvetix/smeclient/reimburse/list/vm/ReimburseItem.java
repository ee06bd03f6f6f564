/*
 * Wraps one reimbursement list record for display, turning its fields into ready-to-show values: a
 * status text and color resource, formatted prices, and a summary of the first trip's dates, route
 * and length in days. The constructor picks the first trip once and keeps it. The trip-based
 * getters return null when the record had no trips, or when the relevant fields are absent.
 */
package com.jalvetix.smeclient.reimburse.list.vm;

import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.domain.ReimburseTrip;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

public class ReimburseItem {
    private ReimburseList reimburse;
    private ReimburseTrip trip;

    public ReimburseItem(ReimburseList reimburse) {
        this.reimburse = reimburse;
        List<ReimburseTrip> trips = reimburse.getTrips();
        // Only the first trip feeds getTripTime and getTripCity. A null or empty trip list leaves
        // trip null, which both of those getters check before reading it.
        this.trip = (trips == null || trips.isEmpty()) ? null : trips.get(0);
    }

    public String getReimburseCode() {
        return reimburse.getCode();
    }

    public String getBusinessCode() {
        return reimburse.getApplyCode();
    }

    public String getStatus() {
        return reimburse.getStatus().desc;
    }

    public int getStatusColor() {
        // TEMP and NO statuses get the red text color; every other status, including any future
        // one, gets the darker green.
        return reimburse.getStatus() == ReimburseStatus.TEMP || reimburse.getStatus() == ReimburseStatus.NO ?
                R.color.first_red_text_color : R.color.darker_green_text_color;
    }

    public boolean isOverflowRule() {
        return reimburse.isInvailRule();
    }

    public String getCostBelongDep() {
        return null;
    }

    public String getCostBelongProject() {
        return null;
    }

    public String getEmployeeName() {
        return reimburse.getEmployeeName();
    }

    public String getEmployeeDep() {
        return reimburse.getEmployeeDepName();
    }

    public String getOutReason() {
        return reimburse.getApplyRemark();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(reimburse.getReimburseTotalPrice());
    }

    public String getEstimatedCost() {
        return PriceDiscountFormat.getPrice(reimburse.getEstimatePrice());
    }

    public String getPaidCost() {
        return PriceDiscountFormat.getPrice(reimburse.getCashPrice());
    }

    public String getCompanyCost() {
        return PriceDiscountFormat.getPrice(reimburse.getCompanyAdvancePrice());
    }

    public String getTripTime() {
        String tripTime = null;
        if (trip != null) {
            // Keeps only the first ten characters of each date-time string, so a value in the form
            // yyyy-MM-dd HH:mm shows as its yyyy-MM-dd part. A non-null date shorter than ten
            // characters would throw here.
            String start = trip.getStartDate() == null ? null : trip.getStartDate().substring(0, 10);
            String end = trip.getEndDate() == null ? null : trip.getEndDate().substring(0, 10);

            // If one date is missing, the other is shown alone. If both are present, they are
            // joined with the literal separator. If neither is present, tripTime stays null.
            if (start != null || end != null) {
                if (start == null) {
                    tripTime = end;
                } else if (end == null) {
                    tripTime = start;
                } else {
                    tripTime = start + " 至 " + end;
                }
            }
        }
        return tripTime;
    }

    public String getTripCity() {
        if (trip == null)
            return null;
        String tripCity = null;
        String fromCity = trip.getFromCity();
        String endCity = trip.getEndCity();
        String tool = trip.getTool();
        // A route is shown only when the tool is set, is not the hotel literal, and the origin is
        // non-empty. In that case it is origin - destination, or just the origin when there is no
        // destination. For a hotel stay, a null tool or an empty origin, only endCity is shown,
        // and it may itself be null or empty.
        if (tool != null && !"酒店".equals(tool) && !TextUtils.isEmpty(fromCity)) {
            if (TextUtils.isEmpty(endCity)) {
                tripCity = fromCity;
            } else {
                tripCity = fromCity + " - " + endCity;
            }
        } else {
            tripCity = endCity;
        }
        return tripCity;
    }

    public String getTripDay() {
        int days = reimburse.getFactTripDays();
        // Zero or negative counts yield null so nothing is displayed; for example, 3 becomes "3"
        // followed by the day suffix.
        return days > 0 ? days + "天" : null;
    }

}
