/*
 * Binding model for one cost-share line: traveller name and department, what the cost is charged
 * to, and the share's percent and price.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.util.PriceDiscountFormat;

public class ShareDetail extends BaseObservable {
    private final ReimburseFeeShareInfo share;

    public ShareDetail(ReimburseFeeShareInfo share) {
        this.share = share;
    }

    public String getEmployeeName() {
        return share.getTravellerName();
    }

    public String getEmployeeDepartment() {
        String department = share.getTravellerDepName();
        // Wraps a non-empty department in parentheses; an empty or null department gives null.
        return TextUtils.isEmpty(department) ? null : "(" + department + ")";
    }

    public String getFeeBelongDetail() {
        String department = share.getFeeDepName();
        String project = share.getFeeProjectName();
        // Joins department and project as department/project. With only one present, that one is
        // returned. With neither, the project value is returned even if it is null or empty.
        if (!TextUtils.isEmpty(department)) {
            if (TextUtils.isEmpty(project)) {
                project = department;
            } else {
                project = department + "/" + project;
            }
        }
        return project;
    }

    public String getSharePercent() {
        return PriceDiscountFormat.getPrice(share.getPercent()) + "%";
    }

    public String getShareCost() {
        return PriceDiscountFormat.getPrice(share.getPrice());
    }
}
