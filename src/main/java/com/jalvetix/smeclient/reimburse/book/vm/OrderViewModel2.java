/*
 * Two-way binding model for one editable fee row. Its getters and setters read and write straight
 * through to the wrapped ReimburseOrder, so edits in the form change the order itself. The title
 * is numbered by this order's identity position in the shared list, as in OrderViewModel.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.databinding.BaseObservable;

import com.jalvetix.reimburse.domain.ReimburseFeeShareInfo;
import com.jalvetix.reimburse.domain.ReimburseOrder;
import com.jalvetix.smeclient.util.SecuredNumber;
import com.jalvetix.util.PriceDiscountFormat;

import java.util.List;

public class OrderViewModel2 extends BaseObservable {
    private static final String TITLE = "个人垫资";
    private final ReimburseOrder order;
    private final List<ReimburseOrder> orders;

    public OrderViewModel2(ReimburseOrder order, List<ReimburseOrder> orders) {
        this.order = order;
        this.orders = orders;
    }

    public String getTitle() {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i) == order) {
                return TITLE + (i + 1);
            }
        }
        return TITLE;
    }

    public boolean deletable() {
        return true;
    }

    public String getFeeCity() {
        return order.getFeeCity();
    }

    public void setFeeCity(String city) {
        order.setFeeCity(city);
    }

    public String getFeeDate() {
        return order.getFeeDate();
    }

    public String getFeeType() {
        return order.getFeeType();
    }

    public String getTotalCost() {
        return PriceDiscountFormat.getPrice(order.getFeeTotal());
    }

    public void setTotalCost(String fee) {
        // Text from the input is parsed through SecuredNumber and stored via updateFeeTotal rather
        // than a plain setter; whatever SecuredNumber yields for blank or malformed text becomes
        // the stored total.
        SecuredNumber secured = new SecuredNumber(fee);
        order.updateFeeTotal(secured.doubleValue());
    }

    public String getFeePercent() {
        ReimburseFeeShareInfo share = order.findMyShare();
        // Null when findMyShare finds no share; otherwise a 40 percent share shows the formatted
        // 40 followed by %.
        return share == null ? null : PriceDiscountFormat.getPrice(share.getPercent()) + "%";
    }

    public String getFeeReason() {
        return order.getRemark();
    }

    public void setFeeReason(String reason) {
        order.setRemark(reason);
    }

    public boolean hasShare() {
        return order.getShareInfo() != null && !order.getShareInfo().isEmpty();
    }

    public boolean hasInvoice() {
        return order.getInvoiceImg() != null && !order.getInvoiceImg().isEmpty();
    }
}
