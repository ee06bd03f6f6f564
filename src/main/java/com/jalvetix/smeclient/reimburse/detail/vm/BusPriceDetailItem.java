/*
 * Adds no members, so the bus layout reads every PriceDetailItem getter unchanged, over the same
 * cloned fee detail and computed total.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import com.jalvetix.reimburse.domain.ReimburseOrder;

/**
 * The price detail of a car order: trip, date and total only.
 */
public class BusPriceDetailItem extends PriceDetailItem {

    public BusPriceDetailItem(ReimburseOrder order, boolean editable) {
        super(order, editable);
    }
}
