/*
 * Binds the hotel resign fragment layout to a request model, a click handler and a date format,
 * and keeps the views in step with them. Each setter stores its value, sets a bit in a shared
 * dirty mask and asks for a rebind. executeBindings later reads and clears that mask and updates
 * only the views whose inputs changed. The model is also registered as an observable, so a change
 * notification from it sets the model bit again. The static inflate and bind methods build the
 * binding from the layout resource or from an already inflated view.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.order.vm.HotelResignRequestHandler;
import com.jalvetix.smeclient.order.vm.HotelResignRequestModel;

import java.text.DateFormat;

public class FragmentHotelResignBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null for this argument.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slots in the bindings array; slots 0
     * to 5 are the tagged views that carry expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.barrier_start_date, 7);
        sViewsWithIds.put(R.id.barrier_end_date, 8);
        sViewsWithIds.put(R.id.barrier_room_num, 9);
        sViewsWithIds.put(R.id.barrier_guests, 10);
        sViewsWithIds.put(R.id.guests, 11);
    }
    // views
    public final android.widget.TextView barrierEndDate;
    public final android.widget.TextView barrierGuests;
    public final android.widget.TextView barrierRoomNum;
    public final android.widget.TextView barrierStartDate;
    public final android.widget.Button cancel;
    public final android.widget.TextView endDate;
    public final android.widget.LinearLayout guests;
    /**
     * Slot 0 of the bindings array; kept private because only its tag is cleared.
     */
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.Button ok;
    public final android.widget.TextView roomNum;
    public final android.widget.TextView startDate;
    public final android.widget.TextView title;
    // variables
    private HotelResignRequestHandler mHandle;
    private HotelResignRequestModel mModel;
    private DateFormat mDf;
    // listeners
    private OnClickListenerImpl mHandleChooseEndDateAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleCancelAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleChooseRoomNumAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleConfirmAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandleChooseBeginDateAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHotelResignBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed fields; only the model, at local id 0, is
        // observed.
        super(bindingComponent, root, 1);
        // Fills an array of 12 views; the index of each view matches the slot numbers in
        // sViewsWithIds and in the layout tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.barrierEndDate = (android.widget.TextView) bindings[8];
        this.barrierGuests = (android.widget.TextView) bindings[10];
        this.barrierRoomNum = (android.widget.TextView) bindings[9];
        this.barrierStartDate = (android.widget.TextView) bindings[7];
        this.cancel = (android.widget.Button) bindings[5];
        // Clearing the tags on views with expressions removes the binding markers used while
        // mapping; views without expressions keep their tags.
        this.cancel.setTag(null);
        this.endDate = (android.widget.TextView) bindings[2];
        this.endDate.setTag(null);
        this.guests = (android.widget.LinearLayout) bindings[11];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ok = (android.widget.Button) bindings[4];
        this.ok.setTag(null);
        this.roomNum = (android.widget.TextView) bindings[3];
        this.roomNum.setTag(null);
        this.startDate = (android.widget.TextView) bindings[1];
        this.startDate.setTag(null);
        this.title = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Schedules the first full bind so every view starts out showing the current variables,
        // all still null here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask with the invalidate bit alone; since 0x8 is inside each
                // of the masks 0xa, 0xd and 0x9, every update branch in executeBindings runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the internal branch bits, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id so the caller can tell that this layout does not declare
        // that variable.
        boolean variableSet = true;
        switch(variableId) {
            // The ids here are the same ones each setter passes to notifyPropertyChanged.
            case 7 :
                setHandle((HotelResignRequestHandler) variable);
                break;
            case 11 :
                setModel((HotelResignRequestModel) variable);
                break;
            case 6 :
                setDf((DateFormat) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null handler is accepted; the next bind then removes the click listeners from all five
     * views.
     */
    public void setHandle(@Nullable HotelResignRequestHandler Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public HotelResignRequestHandler getHandle() {
        return mHandle;
    }
    public void setModel(@Nullable HotelResignRequestModel Model) {
        // Moves the observable registration at local id 0 from the old model to the new one, so
        // later change events from it reach onFieldChange.
        updateRegistration(0, Model);
        // The registration is updated before the field and flag so that onChangeModel can report
        // the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public HotelResignRequestModel getModel() {
        return mModel;
    }
    /**
     * A null format leaves both date texts null after the next bind.
     */
    public void setDf(@Nullable DateFormat Df) {
        this.mDf = Df;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public DateFormat getDf() {
        return mDf;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the model, is observed; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((HotelResignRequestModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(HotelResignRequestModel Model, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the model dirty and returns true; change events for any other
            // field id return false and cause no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and reset under the lock, so a setter running during the bind sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All derived values start at defaults; a null model leaves room count 0 and check in
        // false.
        boolean modelCheckIn = false;
        boolean modelRoomNumStringBoolean = false;
        com.jalvetix.smeclient.order.vm.HotelResignRequestHandler handle = mHandle;
        java.lang.String modelRoomNumInt1modelRoomNumsResourcesGetStringR20string_jian = null;
        com.jalvetix.smeclient.order.vm.HotelResignRequestModel model = mModel;
        java.lang.String modelRoomNumStringBooleanModelRoomNumInt0RoomNumInt1modelRoomNumsResourcesGetStringR20string_jianString = null;
        android.view.View.OnClickListener handleChooseEndDateAndroidViewViewOnClickListenerValue = null;
        java.lang.String dfFormatModelBeginDate = null;
        int modelRoomNum = 0;
        android.view.View.OnClickListener handleCancelAndroidViewViewOnClickListenerValue = null;
        android.view.View.OnClickListener handleChooseRoomNumAndroidViewViewOnClickListenerValue = null;
        boolean modelRoomNumInt0 = false;
        android.view.View.OnClickListener handleConfirmAndroidViewViewOnClickListenerValue = null;
        java.util.Date modelEndDate = null;
        android.view.View.OnClickListener handleChooseBeginDateAndroidViewViewOnClickListenerValue = null;
        java.lang.String dfFormatModelEndDate = null;
        java.util.Date modelBeginDate = null;
        DateFormat df = mDf;

        // 0xa is handle or invalidate: the listeners only need rebuilding when the handler
        // changed.
        if ((dirtyFlags & 0xaL) != 0) {
            // When the handle is null, every listener value stays null.
            if (handle != null) {
                // read handle::chooseEndDate
                handleChooseEndDateAndroidViewViewOnClickListenerValue = (((mHandleChooseEndDateAndroidViewViewOnClickListener == null) ? (mHandleChooseEndDateAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleChooseEndDateAndroidViewViewOnClickListener).setValue(handle));
                // read handle::cancel
                handleCancelAndroidViewViewOnClickListenerValue = (((mHandleCancelAndroidViewViewOnClickListener == null) ? (mHandleCancelAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleCancelAndroidViewViewOnClickListener).setValue(handle));
                // read handle::chooseRoomNum
                handleChooseRoomNumAndroidViewViewOnClickListenerValue = (((mHandleChooseRoomNumAndroidViewViewOnClickListener == null) ? (mHandleChooseRoomNumAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleChooseRoomNumAndroidViewViewOnClickListener).setValue(handle));
                // read handle::confirm
                handleConfirmAndroidViewViewOnClickListenerValue = (((mHandleConfirmAndroidViewViewOnClickListener == null) ? (mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandleConfirmAndroidViewViewOnClickListener).setValue(handle));
                // read handle::chooseBeginDate
                handleChooseBeginDateAndroidViewViewOnClickListenerValue = (((mHandleChooseBeginDateAndroidViewViewOnClickListener == null) ? (mHandleChooseBeginDateAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandleChooseBeginDateAndroidViewViewOnClickListener).setValue(handle));
            }
        }
        // 0xd is model, date format or invalidate, the inputs of the two date texts.
        if ((dirtyFlags & 0xdL) != 0) {
            // 0x9 narrows to model or invalidate; the room text and the end date's enabled state
            // do not depend on the date format.
            if ((dirtyFlags & 0x9L) != 0) {
                if (model != null) {
                    // read model::checkIn
                    modelCheckIn = model.isCheckIn();
                    // read model::roomNum
                    modelRoomNum = model.getRoomNum();
                }
                // read !model.isCheckIn()
                modelRoomNumStringBoolean = !modelCheckIn;
                // read model.roomNum == 0
                modelRoomNumInt0 = (modelRoomNum) == (0);

                // Sets one local branch bit so only the needed text is built: 0x20 when the count
                // is zero, 0x10 otherwise.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (modelRoomNumInt0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
            // Dates are read on a format-only change too, because both texts are re-formatted
            // whenever 0xd is set.
            if (model != null) {
                // read model::beginDate
                modelBeginDate = model.getBeginDate();
                // read model::endDate
                modelEndDate = model.getEndDate();
            }
            // Without a format both date strings stay null and the date views get null text.
            if (df != null) {
                // read df.format(model.beginDate)
                dfFormatModelBeginDate = df.format(modelBeginDate);
                // read df.format(model.endDate)
                dfFormatModelEndDate = df.format(modelEndDate);
            }
        }
        // Example: roomNum 3 gives "3 " followed by the R.string.jian resource text; a count of 0
        // never sets 0x10, so no string is built.
        if ((dirtyFlags & 0x10L) != 0) {

                // read model.roomNum + " " + roomNum.getResources().getString(R.string.jian)
                modelRoomNumInt1modelRoomNumsResourcesGetStringR20string_jian = (new StringBuilder()).append(modelRoomNum).append(" ").toString() + roomNum.getResources().getString(R.string.jian);
        }
        // With a room count of 0 the room view's text becomes null rather than "0 ...".
        if ((dirtyFlags & 0x9L) != 0) {

                // read (model.roomNum == 0) ? null : (model.roomNum + " " + roomNum.getResources().getString(R.string.jian))
                modelRoomNumStringBooleanModelRoomNumInt0RoomNumInt1modelRoomNumsResourcesGetStringR20string_jianString = ((modelRoomNumInt0) ? (null) : (modelRoomNumInt1modelRoomNumsResourcesGetStringR20string_jian));
        }
        // Listeners are set even when null, which clears any earlier click handler on these views.
        if ((dirtyFlags & 0xaL) != 0) {

            this.cancel.setOnClickListener(handleCancelAndroidViewViewOnClickListenerValue);
            this.endDate.setOnClickListener(handleChooseEndDateAndroidViewViewOnClickListenerValue);
            this.ok.setOnClickListener(handleConfirmAndroidViewViewOnClickListenerValue);
            this.roomNum.setOnClickListener(handleChooseRoomNumAndroidViewViewOnClickListenerValue);
            this.startDate.setOnClickListener(handleChooseBeginDateAndroidViewViewOnClickListenerValue);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.endDate.setEnabled(modelRoomNumStringBoolean);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomNum, modelRoomNumStringBooleanModelRoomNumInt0RoomNumInt1modelRoomNumsResourcesGetStringR20string_jianString);
        }
        // Both date views are written whenever model, format or invalidate bits are set.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.endDate, dfFormatModelEndDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDate, dfFormatModelBeginDate);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the handler that the click is forwarded to.
         */
        private HotelResignRequestHandler value;
        public OnClickListenerImpl setValue(HotelResignRequestHandler value) {
            this.value = value;
            // Returning null for a null handler lets executeBindings pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends clicks on the end date view to the handler.
            this.value.chooseEndDate(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl1 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends clicks on the cancel button to the handler.
            this.value.cancel(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl2 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends clicks on the room count view to the handler.
            this.value.chooseRoomNum(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl3 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends clicks on the ok button to the handler.
            this.value.confirm(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private HotelResignRequestHandler value;
        public OnClickListenerImpl4 setValue(HotelResignRequestHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends clicks on the start date view to the handler.
            this.value.chooseBeginDate(arg0); 
        }
    }
    @NonNull
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaching it to root, and returns the
        // binding created for it.
        return android.databinding.DataBindingUtil.<FragmentHotelResignBinding>inflate(inflater, R.layout.fragment_hotel_resign, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHotelResignBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then binds the resulting root view.
        return bind(inflater.inflate(R.layout.fragment_hotel_resign, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentHotelResignBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHotelResignBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view that does not carry this layout's expected root tag, so a view from
        // another layout cannot be bound here.
        if (!"layout/fragment_hotel_resign_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the child views and schedules the first full bind.
        return new FragmentHotelResignBinding(bindingComponent, view);
    }
}
