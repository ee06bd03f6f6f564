/*
 * Drives the early-departure dialog for one hotel room through data-binding click handlers. The
 * constructor derives the date bounds, the checked-in flag and the room-count options from the
 * room. The picker methods keep leaveBeginDate and leaveEndDate at least a day apart and write
 * each choice into the shared HotelResignRequestModel. confirm validates the model's cancel
 * parameters and then sends them as a RESIGN_HOTEL_ORDER call, whose callbacks reach the activity
 * through host().
 */
package com.jalvetix.smeclient.order.vm;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.StringResponse;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.control.FlightController;
import com.jalvetix.smeclient.order.validator.HotelResignParamValidator;
import com.jalvetix.smeclient.util.DialogUtils;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HotelResignRequestHandler {
    /**
     * Held weakly so the handler never keeps a closed dialog alive; get() is null-checked only in
     * the request callbacks.
     */
    private final WeakReference<AppCompatDialogFragment> fragment;
    private final Date roomBeginDate;
    private final Date roomEndDate;
    private final boolean checkIn;

    private Date leaveBeginDate;
    private Date leaveEndDate;
    private final String[] roomNumOptions;

    private final HotelResignRequestModel model;

    /**
     * The number of milliseconds in 24 hours (24 × 60 × 60 × 1000). It is used both to find local
     * midnight and to shift the picker bounds by one day.
     */
    private static final long MILLIS_ONE_DAY = 86_400_000L;

    public HotelResignRequestHandler(HotelRoomItem room,
                                     HotelResignRequestModel model,
                                     AppCompatDialogFragment fragment) {
        this.model = model;
        this.fragment = new WeakReference<>(fragment);
        roomNumOptions = genRoomNumChoices(room.getRoomNum());
        roomBeginDate = genBeginDate(room.getBeginDate());
        roomEndDate = room.getEndDate();
        // This check uses the room's raw begin date. roomBeginDate is clamped to now or later, so
        // it could never fall before today.
        checkIn = validateCheckIn(room.getBeginDate());

        leaveBeginDate = roomBeginDate;
        leaveEndDate = roomEndDate;
    }

    private boolean validateCheckIn(Date beginDate) {
        long current = System.currentTimeMillis();
        // Computes local midnight in epoch millis from the default zone's raw offset, ignoring
        // daylight saving. With a +8h offset (28,800,000 ms) at 10:00 local time, the remainder is
        // 36,000,000 ms, and subtracting it gives 00:00 local. A begin date earlier than that
        // means the stay started on an earlier day.
        long currentStartTime  = current - (current + TimeZone.getDefault().getRawOffset()) % MILLIS_ONE_DAY;
        return beginDate.getTime() < currentStartTime;
    }

    /**
     * Returns whichever is later, the given date or the current instant, so the earliest leave
     * date offered is never in the past.
     */
    private Date genBeginDate(Date date) {
        Date current = new Date();
        if (current.before(date)) {
            return date;
        } else {
            return current;
        }
    }

    /**
     * Builds labels "1" through maxRoomNum for the single-choice list. For example, 3 gives {"1",
     * "2", "3"} and 0 gives an empty array.
     */
    private String[] genRoomNumChoices(int maxRoomNum) {
        String[] options = new String[maxRoomNum];
        for (int i = 0; i < options.length; i++) {
            options[i] = String.valueOf(i + 1);
        }
        return options;
    }

    public void cancel(View view) {
        fragment.get().dismiss();
    }

    public void confirm(View view) {
        BaseActivity activity = (BaseActivity) fragment.get().getActivity();
        // Validation runs before the loading dialog opens, so an invalid request shows only an
        // alert and nothing is sent.
        HotelResignParamValidator validator = new HotelResignParamValidator(model.getOrder(), model.getCancelParam());
        String message = validator.validate();
        if (message != null) {
            DialogUtils.showAlertDialog(activity, null, message, null, null).show();
            return;
        }

        activity.showLoadingDialog();
        FlightController.call(false, ClientService.SmeService.RESIGN_HOTEL_ORDER,
                new ControllerListener<StringResponse>() {
            @Override
            public void succeed(StringResponse response) {
                // Each callback gets the activity again through host() and returns early if it is
                // gone. Otherwise it dismisses the loading dialog opened above before showing a
                // toast, and on success it also finishes the activity.
                BaseActivity activity = host();
                if (activity == null) return;
                activity.dismissLoadingDialog();
                activity.showToast("提前离开处理完成");
                activity.finish();
            }

            @Override
            public void fail(int failCode, String failDesc, StringResponse response) {
                BaseActivity activity = host();
                if (activity == null) return;
                activity.dismissLoadingDialog();
                activity.showToast(failDesc);
            }

            @Override
            public void occurException(Exception e) {
                BaseActivity activity = host();
                if (activity == null) return;
                activity.dismissLoadingDialog();
                activity.showToast("请求出错");
            }
        }, model.getCancelParam());
    }

    /** The dialog's activity, or null once the dialog is gone or detached. */
    private BaseActivity host() {
        AppCompatDialogFragment f = fragment.get();
        return f == null ? null : (BaseActivity) f.getActivity();
    }

    /**
     * The calendar runs from roomBeginDate to one day before the current leaveEndDate, with
     * leaveBeginDate preselected, so the begin date stays at least a day before the end date.
     */
    public void chooseBeginDate(View view) {
        DateWidgetDlg.createBetween(fragment.get().getActivity(),
                new DateWidgetDlg.DateSelectDone() {
            @Override
            public void dateSelected(Calendar selectDate) {
                leaveBeginDate = selectDate.getTime();
                model.setBeginDate(leaveBeginDate);
            }
        }, roomBeginDate, new Date(leaveEndDate.getTime() - MILLIS_ONE_DAY), leaveBeginDate)
                .show();
    }

    public void chooseEndDate(View view) {
        // Once the guest has checked in, no picker opens and the end date stays at its current
        // value.
        if (checkIn) {
            return;
        }

        // The range mirrors the begin picker: from one day after leaveBeginDate up to roomEndDate.
        DateWidgetDlg.createBetween(fragment.get().getActivity(),
                new DateWidgetDlg.DateSelectDone() {
            @Override
            public void dateSelected(Calendar selectDate) {
                leaveEndDate = selectDate.getTime();
                model.setEndDate(leaveEndDate);
            }
        }, new Date(leaveBeginDate.getTime() + MILLIS_ONE_DAY), roomEndDate, leaveEndDate)
                .show();
    }

    public void chooseRoomNum(View view) {
        DialogUtils.showSingleChoiceDialog(fragment.get().getActivity(), "房间数",
                roomNumOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each option is the label for index + 1, so which = 0 sets one room. The final 0
                // preselects the first option every time the list opens, not the current count.
                model.setRoomNum(Integer.parseInt(roomNumOptions[which]));
                onRoomNumChanged(roomNumOptions.length, model.getRoomNum());
            }
        }, 0).show();
    }

    /**
     * Called after each room-count pick with the number of options and the model's new count. Its
     * body here is empty.
     */
    public void onRoomNumChanged(int total, int selected) {
    }
}
