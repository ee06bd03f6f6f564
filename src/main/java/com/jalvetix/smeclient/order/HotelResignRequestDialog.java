/*
 * A dialog fragment, created through instance() with a room, that prepares a partial cancellation
 * request for a hotel room booking. onCreateView turns the room into a PartialCancelHotelParam and
 * binds it through HotelResignRequestModel and a handler. It then adds one checkable row per
 * guest, each registered with the model as selected. The start date sent is now when the stay has
 * no start date or began before today, and the booked start date otherwise.
 */
package com.jalvetix.smeclient.order;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.hotel.param.PartialCancelHotelParam;
import com.jalvetix.sme.dongfeng.databinding.FragmentHotelResignBinding;
import com.jalvetix.sme.dongfeng.databinding.HotelGuestItemBinding;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.vm.HotelGuestItemHandler;
import com.jalvetix.smeclient.order.vm.HotelResignRequestHandler;
import com.jalvetix.smeclient.order.vm.HotelResignRequestModel;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HotelResignRequestDialog extends AppCompatDialogFragment {
    private static final String ARGS_ROOM = "args:room";

    /**
     * The fragment must be created through this method, because onCreateView reads the room from
     * these arguments.
     */
    public static HotelResignRequestDialog instance(HotelRoomItem room) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ROOM, room);
        HotelResignRequestDialog fragment = new HotelResignRequestDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the dialog leave it open.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        HotelRoomItem room = (HotelRoomItem) getArguments().getSerializable(ARGS_ROOM);

        final FragmentHotelResignBinding binding =
                FragmentHotelResignBinding.inflate(inflater, container, false);
        // This formatter adds nothing for a null date, so the layout's format(null) gives an empty
        // string instead of throwing.
        binding.setDf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) {
            @Override
            public StringBuffer format(Date date, StringBuffer stringBuffer, FieldPosition fieldPosition) {
                return date != null ? super.format(date, stringBuffer, fieldPosition) : stringBuffer;
            }
        });

        // checkIn is true for a stay with no start date or one that started before today, for
        // example yesterday.
        boolean checkIn = room.getBeginDate() == null || validateCheckIn(room.getBeginDate());
        Date today = checkIn ? new Date() : room.getBeginDate();
        PartialCancelHotelParam param = new PartialCancelHotelParam();
        param.setOrderId(room.getOrderId());
        param.setOperatorId(SmeCache.getLoginUser().id);
        param.setBeginDate(today);
        param.setEndDate(room.getEndDate());
        param.setCheckIn(checkIn);
        param.setRoomNum(room.getRoomNum());
        binding.setModel(new HotelResignRequestModel(param, room.getOrder()));
        binding.setHandle(new HotelResignRequestHandler(room, binding.getModel(), this) {
            @Override
            public void onRoomNumChanged(int total, int selected) {
                // When the selected room count equals the total, every guest row is ticked again.
                if (total == selected) {
                    for (int i = 0; i < binding.guests.getChildCount(); i++) {
                        HotelGuestItemBinding bd = DataBindingUtil.getBinding(binding.guests.getChildAt(i));
                        bd.setChecked(true);
                    }
                }
            }
        });

        initGuestItem(binding, room.getGuests());
        return binding.getRoot();
    }

    private void initGuestItem(FragmentHotelResignBinding rootBinding, List<HotelOrderGuestItem> guests) {
        LinearLayout root = rootBinding.guests;
        // Old rows are removed first, so calling this again does not add the guests twice.
        root.removeAllViewsInLayout();
        HotelResignRequestModel model = rootBinding.getModel();
        for (HotelOrderGuestItem guest : guests) {
            HotelGuestItemBinding binding = HotelGuestItemBinding.inflate(getLayoutInflater(), root, false);
            root.addView(binding.getRoot());
            binding.setModel(guest);
            binding.setChecked(true);
            // A guest's tick can only be changed when the order has more than one room; with a
            // single room, every guest stays selected.
            binding.setAvailable(model.getOrder().getRoomNum() > 1);
            binding.setHandler(new HotelGuestItemHandler(guest, model));
            model.select(guest, binding.getChecked());
        }
    }

    // true if the date lies before the start of today in local time
    private boolean validateCheckIn(Date checkIn) {
        long now = System.currentTimeMillis();
        // Start of the local day: with a raw offset of 8 hours at 10:00 local time, (now + offset)
        // % one day is 10 hours, and subtracting that leaves local midnight.
        long today = now - (now + TimeZone.getDefault().getRawOffset()) % TimeUnit.DAYS.toMillis(1);
        return checkIn.getTime() < today;
    }
}
