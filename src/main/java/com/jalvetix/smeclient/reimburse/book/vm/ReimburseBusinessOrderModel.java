/*
 * Two-way binding model for the trip section of a reimbursement: apply code, start and end dates,
 * city, trip days, estimated cost and reason. Each value is read from and written straight into
 * the shared ReimburseInfoParam. Numeric fields are parsed from text with SecuredNumber. The two
 * date pickers write a yyyy-MM-dd string into the param and then call notifyChange, so every bound
 * field refreshes. Editing is allowed only while the company config has trip applications turned
 * off.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.app.Activity;
import android.databinding.BaseObservable;
import android.view.View;

import com.jalvetix.reimburse.param.ReimburseInfoParam;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.SecuredNumber;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ReimburseBusinessOrderModel extends BaseObservable {
    private final ReimburseInfoParam param;
    private final boolean updateMode;

    public ReimburseBusinessOrderModel(ReimburseInfoParam param, boolean updateMode) {
        this.param = param;
        this.updateMode = updateMode;
    }

    public boolean isUpdateMode() {
        return updateMode;
    }

    public boolean editable() {
        // Reads the cached company config on each call, so a config change takes effect on the
        // next rebind.
        return !SmeCache.getCompany().getCompanyConfig().isOpenTripApply();
    }

    public String getCode() {
        return param.getApplyCode();
    }

    public void setCode(String code) {
        param.setApplyCode(code);
    }

    public String getStartDate() {
        return param.getStartDate();
    }

    public void setStartDate(String date) {
        param.setStartDate(date);
    }

    public String getEndDate() {
        // The end date maps to the param's endTime field, the same field the end-date picker below
        // writes.
        return param.getEndTime();
    }

    public void setEndDate(String date) {
        param.setEndTime(date);
    }

    public String getCity() {
        return param.getApplyCity();
    }

    public void setCity(String city) {
        param.setApplyCity(city);
    }

    public String getDays() {
        return String.valueOf(param.getFactTripDays());
    }

    public void setDays(String days) {
        // The stored value is the factTripDays that FeeHelper multiplies by the daily allowance.
        SecuredNumber d = new SecuredNumber(days);
        param.setFactTripDays(d.intValue());
    }

    public String getCost() {
        return PriceDiscountFormat.getPrice(param.getEstimatePrice());
    }

    public void setCost(String cost) {
        SecuredNumber c = new SecuredNumber(cost);
        param.setEstimatePrice(c.doubleValue());
    }

    public String getReason() {
        return param.getTripRemark();
    }

    public void setReason(String reason) {
        param.setTripRemark(reason);
    }

    public void chooseStartDate(View view) {
        DateWidgetDlg.createForExpensesClaim(
                (Activity) view.getContext(),
                new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar selectDate) {
                        String sdate = DateFormatUtils.format(selectDate, "yyyy-MM-dd");
                        param.setStartDate(sdate);
                        // notifyChange refreshes all bound properties so the newly set date
                        // appears; without it the view would keep the old text.
                        notifyChange();
                    }
                }, false).show();
    }

    public void chooseEndDate(View view) {
        DateWidgetDlg.createForExpensesClaim(
                (Activity) view.getContext(),
                new DateWidgetDlg.DateSelectDone() {
                    @Override
                    public void dateSelected(Calendar selectDate) {
                        String sdate = DateFormatUtils.format(selectDate, "yyyy-MM-dd");
                        param.setEndTime(sdate);
                        notifyChange();
                    }
                }, false).show();
    }
}
