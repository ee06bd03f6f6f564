/*
 * Binding model for the cost-share panel of one order: total cost, the sum of all share prices,
 * and the remainder not yet shared, with an editable flag fixed at construction.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

public class Share extends BaseObservable {
    private ReimburseOrder order;
    private boolean editable;

    public Share(boolean editable, ReimburseOrder order) {
        this.editable = editable;
        this.order = order;
    }

    public boolean editable() {
        return editable;
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public String getShared() {
        double sharedCost = 0.0;
        // Sums each share's absolute price, not its percent.
        for (ReimburseFeeShareInfo share : order.getShareInfo()) {
            sharedCost += share.getPrice();
        }
        return PriceDiscountFormat.getPrice(sharedCost);
    }

    public String getUnShared() {
        double sharedCost = 0.0;
        for (ReimburseFeeShareInfo share : order.getShareInfo()) {
            sharedCost += share.getPrice();
        }
        // The remainder is the total minus the summed prices, so a 500 total with shares of 200
        // and 150 shows 150; it goes negative if the shares exceed the total.
        return PriceDiscountFormat.getPrice(order.getFeeTotal() - sharedCost);
    }
}
