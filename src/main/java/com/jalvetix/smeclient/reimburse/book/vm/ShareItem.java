/*
 * Presents one ReimburseFeeShareInfo of an order to its share row and writes the typed percent
 * back into it, deriving the price from the order's fee total. The share and the order are held by
 * reference, so edits go straight into the claim's data. The editable flag and the login user
 * passed to the constructor decide which controls the row offers.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.common.domain.Employee;
import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.smeclient.util.SecuredNumber;
import com.jalvetix.util.PriceDiscountFormat;

/**
 * One share of an order's fee on the share screen: who carries it, which department and project
 * it is booked to, and its percent (typed in) and amount (the percent of the order's total).
 */
public class ShareItem extends BaseObservable {
    private final boolean editable;
    private final Employee loginUser;
    private final ReimburseOrder order;
    private final ReimburseFeeShareInfo shareInfo;
    /** the percent as last typed, so a rebind does not rewrite the field while one types */
    private String typedPercent;

    public ShareItem(boolean editable, Employee loginUser, ReimburseOrder order, ReimburseFeeShareInfo shareInfo) {
        this.editable = editable;
        this.loginUser = loginUser;
        this.order = order;
        this.shareInfo = shareInfo;
    }

    public boolean editable() {
        return editable;
    }

    /** Another person's share may be removed; the login user's own one stays. */
    public boolean deletable() {
        // The traveller id is turned into text before it is compared with the login user's id, so
        // a row whose traveller is the login user is never deletable, even when the row is
        // editable.
        return editable && !String.valueOf(shareInfo.getTravellerId()).equals(loginUser.getId());
    }

    public boolean feeDepartmentCleanable() {
        return editable && shareInfo.getFeeDepName() != null;
    }

    public boolean feeProjectCleanable() {
        return editable && shareInfo.getFeeProjectName() != null;
    }

    public String getEmployee() {
        return shareInfo.getTravellerName();
    }

    public String getEmployeeDepartment() {
        return shareInfo.getTravellerDepName();
    }

    public String getCostBelongDepartment() {
        return shareInfo.getFeeDepName();
    }

    public String getCostBelongProject() {
        return shareInfo.getFeeProjectName();
    }

    public String getShareCost() {
        return PriceDiscountFormat.getPrice(shareInfo.getPrice());
    }

    public String getSharePercent() {
        // Returns the typed text while it still parses to the stored percent, so input such as
        // "33." is not reformatted under the cursor; once the stored percent differs, the
        // formatted value is shown instead.
        if (typedPercent != null && new SecuredNumber(typedPercent).doubleValue() == shareInfo.getPercent()) {
            return typedPercent;
        }
        return PriceDiscountFormat.getPrice(shareInfo.getPercent());
    }

    public void setSharePercent(String percent) {
        typedPercent = percent;
        double value = new SecuredNumber(percent).doubleValue();
        shareInfo.setPercent(value);
        // Example: a fee total of 860 and a percent of 25 give a price of 860 * 25 / 100 = 215.
        // The price is always derived from the percent here, never the other way round.
        shareInfo.setPrice(order.getFeeTotal() * value / 100);
    }
}
