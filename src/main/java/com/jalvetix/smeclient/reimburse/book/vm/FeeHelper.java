/*
 * Computes the money totals for the reimbursement summary from a shared ReimburseInfoParam. It
 * reads the param's orders, advanced list, trip days and daily allowance on every call, so each
 * result reflects the param's current contents. The total is the company fee plus the
 * advanced-list fees plus the trip allowance; getPersonalPaid is computed separately and is not
 * part of that total.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.reimburse.param.ReimburseInfoParam;

class FeeHelper {
    private final ReimburseInfoParam param;

    FeeHelper(ReimburseInfoParam param) {
        this.param = param;
    }

    double getTotalFee() {
        return getCompanyFee() + getPersonalFee() + getReturn();
    }

    double getCompanyFee() {
        double fee = 0.0;
        for (ReimburseOrder order : param.getOrders()) {
            ReimburseFeeShareInfo share = order.findMyShare();
            if (!order.isPayToTmc() && share != null) {
                // Percent is on a 0–100 scale, so a 300.0 order with a 40 percent share adds
                // 120.0.
                fee += order.getFeeTotal() * share.getPercent() / 100;
            }
        }
        return fee;
    }

    double getPersonalPaid() {
        double fee = 0.0;
        for (ReimburseOrder order : param.getOrders()) {
            ReimburseFeeShareInfo share = order.findMyShare();

            if (order.isPayToTmc() && share != null) {
                fee += order.getFeeTotal() * share.getPercent() / 100;
            }

            fee += order.getOrigFeeDetail().getTotalPrice() - order.getFeeTotal();
        }
        return fee;
    }

    double getPersonalFee() {
        double fee = 0.0;
        for (ReimburseOrder order : param.getAdvancedList()) {
            fee += order.getFeeTotal();
        }
        return fee;
    }

    double getReturn() {
        return param.getFactTripDays() * param.getEmployeeAllowanceByDay();
    }
}
