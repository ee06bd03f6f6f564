/*
 * Read-only binding model exposing the applicant's name, mobile and department from the shared
 * param; editability follows the param's update flag directly, so it is editable only when
 * isUpdate is true.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.reimburse.param.ReimburseInfoParam;

public class ReimburseApplicantModel extends BaseObservable {
    private final ReimburseInfoParam param;

    public ReimburseApplicantModel(ReimburseInfoParam param) {
        this.param = param;
    }

    public boolean editable() {
        return param.isUpdate();
    }

    public String getName() {
        return param.getEmployeeName();
    }

    public String getMobile() {
        return param.getEmployeeMobile();
    }

    public String getDepartment() {
        return param.getEmployeeDepName();
    }
}
