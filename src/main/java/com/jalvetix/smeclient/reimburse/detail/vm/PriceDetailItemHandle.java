/*
 * Callbacks the flight and bus layouts bind to: close, confirm, and text-change hooks for the
 * three editable fees.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.text.Editable;
import android.view.View;

/**
 * Actions of the flight and bus price detail layouts.
 */
public interface PriceDetailItemHandle {
    void close(View view);

    void confirm(View view);

    void changeUpgradeFee(Editable s);

    void changeResignFee(Editable s);

    void changeReturnFee(Editable s);
}
