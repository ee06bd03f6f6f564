/*
 * Read-only display model for the header section of a reimbursement detail, with getters that
 * expose fields of the detail as display strings.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import com.jalvetix.reimburse.domain.ReimburseDetail;
import com.jalvetix.util.PriceDiscountFormat;

public class ReimburseDetailBaseInfo {

    private final ReimburseDetail detail;

    public ReimburseDetailBaseInfo(ReimburseDetail detail) {
        this.detail = detail;
    }

    public String getCode() {
        return detail.getCode();
    }

    public String getEmployeeName() {
        return detail.getEmployeeName();
    }

    public String getApplyDate() {
        return detail.getSubmitDate();
    }

    public String getApplyCode() {
        return detail.getApplyCode();
    }

    public String getTripDate() {
        // The date range is formatted as "start 至 end"; String.format writes a null date as the
        // text "null".
        return String.format("%s 至 %s", detail.getStartDate(), detail.getEndTime());
    }

    public String getEstimateCost() {
        return PriceDiscountFormat.getPrice(detail.getEstimatePrice());
    }

    /**
     * The day count is converted with String.valueOf for binding as text.
     */
    public String getTripDays() {
        return String.valueOf(detail.getFactTripDays());
    }

    public String getReason() {
        return detail.getApplyRemark();
    }
}
