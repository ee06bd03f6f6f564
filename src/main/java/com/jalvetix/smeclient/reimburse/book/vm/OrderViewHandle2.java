/*
 * Callbacks for an editable fee row: date and fee-type pickers, total-cost text changes, cost
 * sharing, invoice upload and viewing, and deletion.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import android.view.View;

public interface OrderViewHandle2 {
    void chooseDate(View view);

    void chooseFeeType(View view);

    void afterTotalCostChanged(CharSequence key);

    void shareCost(View view);

    void uploadInvoice(View view);

    void viewInvoice(View view);

    void delete(View view);
}
