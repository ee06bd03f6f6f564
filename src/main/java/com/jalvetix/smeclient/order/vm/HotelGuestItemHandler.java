/*
 * Binds one guest's checkbox to the shared request model, passing each change of checked state on
 * as a select or deselect of this guest.
 */
package com.jalvetix.smeclient.order.vm;

import android.widget.CompoundButton;

import com.jalvetix.hotel.domain.HotelOrderGuestItem;

public class HotelGuestItemHandler {
    private final HotelOrderGuestItem guest;
    private final HotelResignRequestModel model;

    public HotelGuestItemHandler(HotelOrderGuestItem guest, HotelResignRequestModel model) {
        this.guest = guest;
        this.model = model;
    }

    public void onGuestChecked(CompoundButton button, boolean checked) {
        model.select(guest, checked);
    }

}
