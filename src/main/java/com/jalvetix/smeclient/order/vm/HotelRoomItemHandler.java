/*
 * Click handler for one room row of a hotel order, which opens the early-departure dialog for that
 * room.
 */
package com.jalvetix.smeclient.order.vm;

import android.content.DialogInterface;
import android.view.View;

import com.jalvetix.hotel.domain.HotelOrderDetail;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.order.HotelResignRequestDialog;
import com.jalvetix.smeclient.util.DialogUtils;

import java.lang.ref.WeakReference;

public class HotelRoomItemHandler {
    /**
     * Held weakly so that the row handler does not keep the activity alive.
     */
    private final WeakReference<BaseActivity> activity;
    private final HotelOrderDetail orderDetail;
    private final HotelRoomItem room;

    public HotelRoomItemHandler(HotelOrderDetail orderDetail, HotelRoomItem room, BaseActivity activity) {
        this.orderDetail = orderDetail;
        this.room = room;
        this.activity = new WeakReference<>(activity);
    }

    public void leaveRoom(View view) {
        // If isAheadLeaveConfirm is false, the dialog opens at once. If it is true, an alert comes
        // first, and only its confirm button opens the dialog; passing null as the second listener
        // means dismissing the alert does nothing further.
        if (!orderDetail.isAheadLeaveConfirm()) {
            HotelResignRequestDialog.instance(room).show(activity.get().getSupportFragmentManager(), null);
        } else {
            DialogUtils.showAlertDialog(view.getContext(), "退改提醒", "根据退改政策, 订单已无法退订\n继续提交退改请求", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HotelResignRequestDialog.instance(room)
                           .show(activity.get().getSupportFragmentManager(), null);
                }
            }, null).show();
        }
    }
}
