/*
 * Adds one getter to PriceDetailItem: the insurance charge, read from the fee detail's safe price
 * and formatted the same way as the other prices.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.util.PriceDiscountFormat;

/**
 * The price detail of a train order.
 */
public class CommonPriceDetailItem extends PriceDetailItem {

    public CommonPriceDetailItem(ReimburseOrder order, boolean editable) {
        super(order, editable);
    }

    public String getInsurancePrice() {
        return PriceDiscountFormat.getPrice(fee.getSafePrice());
    }
}
