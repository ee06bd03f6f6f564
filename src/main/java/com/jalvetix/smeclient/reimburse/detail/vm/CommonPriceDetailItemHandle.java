/*
 * Callbacks the train and hotel layouts bind to: closing or confirming the dialog, plus one
 * text-change hook per editable fee field, each given that field's Editable.
 */
package com.jalvetix.smeclient.reimburse.detail.vm;

import android.text.Editable;
import android.view.View;

/**
 * Actions of the train and hotel price detail layouts.
 */
public interface CommonPriceDetailItemHandle {
    void close(View view);

    void confirm(View view);

    void changeTicketPrice(Editable s);

    void changeUpgradeFee(Editable s);

    void changeResignFee(Editable s);

    void changeReturnFee(Editable s);

    void changeLaundryFee(Editable s);
}
