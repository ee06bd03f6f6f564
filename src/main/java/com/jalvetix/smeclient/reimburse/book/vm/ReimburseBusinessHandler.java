/*
 * Text-change listeners for the trip-days and apply-code fields. Each ignores the change details
 * and asks the owning ReimburseBookActivity to invalidate on every edit.
 */
package com.jalvetix.smeclient.reimburse.book.vm;

import com.jalvetix.smeclient.reimburse.book.ReimburseBookActivity;

public class ReimburseBusinessHandler {
    private final ReimburseBookActivity activity;

    public ReimburseBusinessHandler(ReimburseBookActivity activity) {
        this.activity = activity;
    }

    public void onTripDayChange(CharSequence s, int start, int before, int count) {
        activity.invalidate();
    }

    public void onApplyCodeChange(CharSequence s, int start, int before, int count) {
        activity.invalidate();
    }
}
