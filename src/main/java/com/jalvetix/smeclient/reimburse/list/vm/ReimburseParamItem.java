/*
 * Exposes a ReimburseListParam search filter to data binding. Each getter and setter reads or
 * writes a field of the wrapped param, sometimes under another name: the belong department maps to
 * the fee department name, the reason to the apply remark, the destination to the end city, and
 * the start and end dates to the submit dates. The single status field on the param is presented
 * as a group of mutually exclusive boolean properties, one per status plus a no-limit option that
 * stands for null. Only the status setters call notifyChange, which makes every bound status
 * option re-read its state after a pick.
 */
package com.jalvetix.smeclient.reimburse.list.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseStatus;
import com.jalvetix.reimburse.param.ReimburseListParam;

public class ReimburseParamItem extends BaseObservable {

    /**
     * Public so that ReimburseParamItemHandler can write department and date choices straight into
     * the param, then call notifyChange on this item.
     */
    public final ReimburseListParam param;

    public ReimburseParamItem(ReimburseListParam param) {
        this.param = param;
    }

    public String getCode() {
        return param.getCode();
    }

    public void setCode(String code) {
        param.setCode(code);
    }

    public String getEmployeeName() {
        return param.getEmployeeName();
    }

    public void setEmployeeName(String employeeName) {
        param.setEmployeeName(employeeName);
    }

    public String getBelongDep() {
        return param.getFeeDepName();
    }

    public void setBelongDep(String dep) {
        // Clearing the text also drops the department id, so the filter carries neither half of
        // the old department. A non-empty text replaces only the name and leaves any existing id
        // untouched.
        if (TextUtils.isEmpty(dep)) {
            param.setFeeDepId(null);
            param.setFeeDepName(null);
        } else {
            param.setFeeDepName(dep);
        }
    }

    public String getReason() {
        return param.getApplyRemark();
    }

    public void setReason(String reason) {
        param.setApplyRemark(reason);
    }

    public String getDestination() {
        return param.getEndCity();
    }

    public void setDestination(String destination) {
        param.setEndCity(destination);
    }

    public String getApplyCode() {
        return param.getApplyCode();
    }

    public void setApplyCode(String code) {
        param.setApplyCode(code);
    }

    public String getStartDate() {
        return param.getSubmitStartDate();
    }

    public void setStartDate(String startDate) {
        param.setSubmitStartDate(startDate);
    }

    public String getEndDate() {
        return param.getSubmitEndDate();
    }

    public void setEndDate(String endDate) {
        param.setSubmitEndDate(endDate);
    }

    /**
     * Inverts the param's isStatusDisabled flag, so bound status options are enabled exactly when
     * the param allows status filtering.
     */
    public boolean isStatusSelectable() {
        return !param.isStatusDisabled();
    }

    public boolean isNoLimitStatus() {
        // A null status means the list is not filtered by status.
        return param.getStatus() == null;
    }

    /**
     * Unchecking is ignored, so a status can only change by checking another option. The
     * notifyChange call refreshes all bound properties, which makes the previously checked option
     * read false and clear itself.
     */
    public void setNoLimitStatus(boolean checked) {
        if (checked) {
            param.setStatus(null);
            notifyChange();
        }
    }

    public boolean isTempStatus() {
        return ReimburseStatus.TEMP == param.getStatus();
    }

    /**
     * Same pattern as setNoLimitStatus: checking stores TEMP and refreshes the group; unchecking
     * leaves the status unchanged.
     */
    public void setTempStatus(boolean checked) {
        if (checked) {
            param.setStatus(ReimburseStatus.TEMP);
            notifyChange();
        }
    }

    public boolean isSubmitStatus() {
        return ReimburseStatus.CREATE == param.getStatus();
    }

    public void setSubmitStatus(boolean checked) {
        if (checked) {
            param.setStatus(ReimburseStatus.CREATE);
            notifyChange();
        }
    }

    public boolean isPassStatus() {
        return ReimburseStatus.OK == param.getStatus();
    }

    public void setPassStatus(boolean checked) {
        if (checked) {
            param.setStatus(ReimburseStatus.OK);
            notifyChange();
        }
    }

    public boolean isRejectedStatus() {
        return ReimburseStatus.NO == param.getStatus();
    }

    public void setRejectedStatus(boolean checked) {
        if (checked) {
            param.setStatus(ReimburseStatus.NO);
            notifyChange();
        }
    }

    public boolean isCancelledStatus() {
        return ReimburseStatus.CANCEL == param.getStatus();
    }

    public void setCancelledStatus(boolean checked) {
        if (checked) {
            param.setStatus(ReimburseStatus.CANCEL);
            notifyChange();
        }
    }

    public boolean isLockedStatus() {
        return ReimburseStatus.LOCK == param.getStatus();
    }

    public void setLockedStatus(boolean checked) {
        if (checked) {
            param.setStatus(ReimburseStatus.LOCK);
            notifyChange();
        }
    }

    public boolean isToPayStatus() {
        return ReimburseStatus.WAIT_PAY == param.getStatus();
    }

    /**
     * As with the other status setters, WAIT_PAY replaces whatever status was set before, since
     * the param holds only one.
     */
    public void setToPayStatus(boolean checked) {
        if (checked) {
            param.setStatus(ReimburseStatus.WAIT_PAY);
            notifyChange();
        }
    }

}
