/*
 * Binds one hotel room entry of an order to a ConstraintLayout. It shows two dates formatted
 * through a caller-supplied SimpleDateFormat, the guest, the room count, the nightly price, a
 * status label and a leave button. Callers set up to three variables (date format, click handler,
 * room model) through setDf, setHandle, setModel or the id-based setVariable. Each setter ORs its
 * own bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the object lock and rewrites only the views whose inputs changed, while leave-button
 * clicks go through one reused OnClickListenerImpl that forwards to the current handler.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.hotel.domain.HotelRoomItem;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.vm.HotelRoomItemHandler;
import com.jalvetix.util.PriceDiscountFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HotelOrderDetailRoomItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the five views that carry no binding tag to slots 8 to 12 of the array
     * filled by mapBindings; slots 0 to 7 are found through their tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrier_begin_date, 8);
        sViewsWithIds.put(R.id.barrier_end_date, 9);
        sViewsWithIds.put(R.id.barrier_guest, 10);
        sViewsWithIds.put(R.id.barrier_room_num, 11);
        sViewsWithIds.put(R.id.barrier_nightly_price, 12);
    }

    public final TextView barrierBeginDate;
    public final TextView barrierEndDate;
    public final TextView barrierGuest;
    public final TextView barrierNightlyPrice;
    public final TextView barrierRoomNum;
    public final TextView beginDate;
    public final TextView endDate;
    public final TextView guest;
    public final Button leave;
    public final TextView nightlyPrice;
    public final TextView roomNum;
    private SimpleDateFormat mDf;
    private HotelRoomItemHandler mHandle;
    private OnClickListenerImpl mHandleLeaveRoomOnClickListener;
    private HotelRoomItem mModel;
    /**
     * Bit 0x1 marks the handler, 0x2 the model, 0x4 the date format and 0x8 a full refresh;
     * starting at -1 keeps every bit set until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootView;
    private final TextView statusView;

    public HotelOrderDetailRoomItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 13 slots cover the eight tagged views plus the five id-mapped ones; a slot's index
        // decides which field it lands in, so each cast must match the view type at that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.barrierBeginDate = (TextView) bindings[8];
        this.barrierEndDate = (TextView) bindings[9];
        this.barrierGuest = (TextView) bindings[10];
        this.barrierNightlyPrice = (TextView) bindings[12];
        this.barrierRoomNum = (TextView) bindings[11];
        this.beginDate = (TextView) bindings[1];
        // The tag used to locate the view is cleared once the view has been found; the same is
        // done for every tagged view below.
        this.beginDate.setTag(null);
        this.endDate = (TextView) bindings[2];
        this.endDate.setTag(null);
        this.guest = (TextView) bindings[3];
        this.guest.setTag(null);
        this.leave = (Button) bindings[6];
        this.leave.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.statusView = (TextView) bindings[7];
        this.statusView.setTag(null);
        this.nightlyPrice = (TextView) bindings[5];
        this.nightlyPrice.setTag(null);
        this.roomNum = (TextView) bindings[4];
        this.roomNum.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even before any
        // variable is set.
        invalidateAll();
    }

    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HotelOrderDetailRoomItemBinding) DataBindingUtil.<HotelOrderDetailRoomItemBinding>inflate(inflater, R.layout.hotel_order_detail_room_item, root, attachToRoot, bindingComponent);
    }

    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HotelOrderDetailRoomItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the returned root gets no layout params from a container.
        return bind(inflater.inflate(R.layout.hotel_order_detail_room_item, null, false), bindingComponent);
    }

    public static HotelOrderDetailRoomItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HotelOrderDetailRoomItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag does not name this layout, so a binding is never built over a
        // different view tree; a null tag also fails here.
        if (!"layout/hotel_order_detail_room_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HotelOrderDetailRoomItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them: 0x8 alone makes every branch in
            // executeBindings true, since the masks 0x9, 0xe and 0xa all contain it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the 0x8 full refresh, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an id this layout does not declare, so the caller learns the variable
        // was not taken; a value of the wrong type for a known id fails at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 6:
                setDf((SimpleDateFormat) variable);
                break;
            case 7:
                setHandle((HotelRoomItemHandler) variable);
                break;
            case 11:
                setModel((HotelRoomItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setHandle(HotelRoomItemHandler handle) {
        this.mHandle = handle;
        // The lock guards only the flag update; executeBindings reads and clears mDirtyFlags under
        // the same lock, so a bit set while a bind is running stays set for the next one.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public HotelRoomItemHandler getHandle() {
        return mHandle;
    }

    public void setModel(HotelRoomItem model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public HotelRoomItem getModel() {
        return mModel;
    }

    public void setDf(SimpleDateFormat df) {
        this.mDf = df;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public SimpleDateFormat getDf() {
        return mDf;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the flags in one locked step keeps changes made while views are
        // being updated for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handleLeaveRoomAndroidViewViewOnClickListener = null;
        boolean modelEnable = false;
        java.lang.String modelGuest = null;
        java.lang.String roomNumText = null;
        HotelRoomItemHandler handle = mHandle;
        java.lang.String endDateText = null;
        HotelRoomItem model = mModel;
        Date modelBeginDate = null;
        int modelStatusShownViewVISIBLEViewGONE = 0;
        java.lang.String beginDateText = null;
        int modelEnableViewVISIBLEViewGONE = 0;
        SimpleDateFormat df = mDf;
        Date modelEndDate = null;
        double modelNightlyPrice = 0.0;
        java.lang.String nightlyPriceText = null;
        boolean modelStatusShown = false;
        java.lang.String modelStatus = null;
        int modelRoomNum = 0;

        // Only a handler change (0x1) or a full refresh (0x8) touches the click listener; a
        // model-only update (0x2) leaves the listener as it was.
        if ((dirtyFlags & 0x9L) != 0) {
            if (handle != null) {
                // read handle::leaveRoom
                handleLeaveRoomAndroidViewViewOnClickListener = (((mHandleLeaveRoomOnClickListener == null) ? (mHandleLeaveRoomOnClickListener = new OnClickListenerImpl()) : mHandleLeaveRoomOnClickListener).setValue(handle));
            }
        }
        // 0xe is any of model, date format or full refresh, and all three can change the date
        // texts; the 0xa block inside reacts to model or full refresh only, so a new date format
        // alone reformats the dates without rebuilding the other texts.
        if ((dirtyFlags & 0xeL) != 0) {
            // With roomNum 2 the room text is "2 " followed by @string/jian. The nightly text
            // joins @string/yuan, PriceDiscountFormat.getPrice of the price, "/" and
            // @string/jian_ye in that order. With a null model the locals keep their defaults:
            // guest and status become null, button and status label are GONE, and price and room
            // texts are built from 0.0 and 0.
            if ((dirtyFlags & 0xaL) != 0) {
                if (model != null) {
                    // read model.enable()
                    modelEnable = model.enable();
                    // read model.statusShown()
                    modelStatusShown = model.statusShown();
                    // read model.nightlyPrice
                    modelNightlyPrice = model.getNightlyPrice();
                    // read model.status
                    modelStatus = model.getStatus();
                    // read model.roomNum
                    modelRoomNum = model.getRoomNum();
                    // read model.guest
                    modelGuest = model.getGuest();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (modelEnable) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (modelStatusShown) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // read model.enable() ? View.VISIBLE : View.GONE
                modelEnableViewVISIBLEViewGONE = ((modelEnable) ? (View.VISIBLE) : (View.GONE));
                // read model.statusShown() ? View.VISIBLE : View.GONE
                modelStatusShownViewVISIBLEViewGONE = ((modelStatusShown) ? (View.VISIBLE) : (View.GONE));
                // read PriceDiscountFormat.getPrice(model.nightlyPrice)
                java.lang.String priceText = PriceDiscountFormat.getPrice(modelNightlyPrice);
                // read model.roomNum + " "
                java.lang.String roomNumPrefix = (modelRoomNum) + (" ");
                // read @string/yuan + PriceDiscountFormat.getPrice(model.nightlyPrice)
                java.lang.String yuanPriceText = ((nightlyPrice.getResources().getString(R.string.yuan)) + (priceText));
                // read (model.roomNum + " ") + @string/jian
                roomNumText = ((roomNumPrefix) + (roomNum.getResources().getString(R.string.jian)));
                // read (@string/yuan + PriceDiscountFormat.getPrice(model.nightlyPrice)) + "/"
                java.lang.String yuanPriceSlashText = ((yuanPriceText) + ("/"));
                // read ((@string/yuan + PriceDiscountFormat.getPrice(model.nightlyPrice)) + "/") + @string/jian_ye
                nightlyPriceText = ((yuanPriceSlashText) + (nightlyPrice.getResources().getString(R.string.jian_ye)));
            }
            // With a null model both dates stay null and their texts are left null.
            if (model != null) {
                // read model.beginDate
                modelBeginDate = model.getBeginDate();
                // read model.endDate
                modelEndDate = model.getEndDate();
            }
            // With no date format set, both date texts stay null and the views are cleared; a null
            // date is also written as null instead of being passed to format.
            if (df != null) {
                // read df.format(model.beginDate)
                beginDateText = modelBeginDate == null ? null : df.format(modelBeginDate);
                // read df.format(model.endDate)
                endDateText = modelEndDate == null ? null : df.format(modelEndDate);
            }
        }
        // Writes the dates on any of the three causes, using whichever model and format are
        // current at this pass.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.beginDate, beginDateText);
            TextViewBindingAdapter.setText(this.endDate, endDateText);
        }
        // Visibility is written together with the text, so the leave button and status label show
        // only while enable() and statusShown() return true.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.guest, modelGuest);
            this.leave.setVisibility(modelEnableViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.statusView, modelStatus);
            this.statusView.setVisibility(modelStatusShownViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.nightlyPrice, nightlyPriceText);
            TextViewBindingAdapter.setText(this.roomNum, roomNumText);
        }
        // A null handler leaves a null listener here, which removes any earlier click listener
        // from the button.
        if ((dirtyFlags & 0x9L) != 0) {
            this.leave.setOnClickListener(handleLeaveRoomAndroidViewViewOnClickListener);
        }
    }

    /**
     * One instance is kept in mHandleLeaveRoomOnClickListener and rebound to each new handler
     * instead of creating a listener per bind.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private HotelRoomItemHandler value;

        /**
         * Returns itself for use as the listener, or null for a null handler so the button ends up
         * with no listener.
         */
        public OnClickListenerImpl setValue(HotelRoomItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the handler stored at the last bind; the handler is
            // read at click time.
            this.value.leaveRoom(arg0);
        }
    }
}
