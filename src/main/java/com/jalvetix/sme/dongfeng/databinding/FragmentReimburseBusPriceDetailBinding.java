/*
 * Binds a bus price detail layout to two variables: a BusPriceDetailItem that supplies the trip,
 * date, cost and editable state, and a PriceDetailItemHandle that receives clicks on the close
 * icon and the confirm button. Each setter records a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes those bits and updates only the views that depend on the variable
 * that changed. The detail item is also observed, so a change it reports marks it dirty again. The
 * static inflate and bind methods build an instance from the layout resource or from an existing
 * view whose root tag must match.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;

public class FragmentReimburseBusPriceDetailBinding extends ViewDataBinding {

    /**
     * No layouts are included in this one, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that are found by id rather than by a binding tag take the array slots 6 to 9;
        // slots 0 to 5 hold the root and the five bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_label, 6);
        sViewsWithIds.put(R.id.title_divider, 7);
        sViewsWithIds.put(R.id.d2, 8);
        sViewsWithIds.put(R.id.total_cost_label, 9);
    }
    // views
    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.view.View d2;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.view.View titleDivider;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final android.widget.TextView totalCostLabel;
    @NonNull
    public final android.widget.EditText totalCostText;
    @NonNull
    public final android.widget.TextView tripText;
    // variables
    @Nullable
    private com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem mDetail;
    @Nullable
    private com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle mHandle;
    /**
     * These two listener objects are created once and kept, so later rebinds only swap the handle
     * inside them.
     */
    @Nullable
    private OnClickListenerImpl mHandleCloseAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mHandleConfirmAndroidViewViewOnClickListener;

    public FragmentReimburseBusPriceDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots; slot 0 is the one setDetail registers and
        // onFieldChange receives as localFieldId 0.
        super(bindingComponent, root, 1);
        // The 10 must match the highest slot index in use (9) plus one, or the casts below would
        // read past the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.close = (android.widget.ImageView) bindings[1];
        // Bound views have their binding tags cleared once they are mapped; views taken only by id
        // are left as they are.
        this.close.setTag(null);
        this.confirmButton = (android.widget.Button) bindings[5];
        this.confirmButton.setTag(null);
        this.d2 = (android.view.View) bindings[8];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText = (android.widget.TextView) bindings[3];
        this.timeText.setTag(null);
        this.titleDivider = (android.view.View) bindings[7];
        this.titleLabel = (android.widget.TextView) bindings[6];
        this.totalCostLabel = (android.widget.TextView) bindings[9];
        this.totalCostText = (android.widget.EditText) bindings[4];
        this.totalCostText.setTag(null);
        this.tripText = (android.widget.TextView) bindings[2];
        this.tripText.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view gets its initial values and listeners, even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so it replaces the all-ones starting
                // value with the single "everything" bit 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit at all means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 5 and 7 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false and changes nothing.
        boolean variableSet = true;
        switch (variableId) {
            case 5 :
                setDetail((com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem) variable);
                break;
            case 7 :
                setHandle((com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            // 0x2 is tested by the 0x6 masks, so a new handle rebinds the click listeners but not
            // the texts or visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle getHandle() {
        return mHandle;
    }
    public void setDetail(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem Detail) {
        // Observation moves from the old item to the new one, so changes reported by the old item
        // stop marking this binding dirty.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem getDetail() {
        return mDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered, so any other slot returns false and no rebind
                // follows.
                return onChangeDetail((com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem Detail, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the detail dirty; notifications with any other id return false
            // and leave the views as they are.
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
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a setter that runs during
            // this pass sets fresh bits and causes a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int detailEditableViewVISIBLEViewGONE = 0;
        com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle handle = mHandle;
        java.lang.String detailTripDate = null;
        java.lang.String detailTotalCost = null;
        boolean detailEditable = false;
        com.jalvetix.smeclient.reimburse.detail.vm.BusPriceDetailItem detail = mDetail;
        android.view.View.OnClickListener handleCloseAndroidViewViewOnClickListener = null;
        java.lang.String detailTrip = null;
        android.view.View.OnClickListener handleConfirmAndroidViewViewOnClickListener = null;

        // 0x6 matches a handle change (0x2) or a full invalidation (0x4). For example, after
        // setHandle alone the flags are 0x2, so 0x2 & 0x6 is nonzero and the listeners are
        // rebound.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null handle both listener locals stay null, so the setOnClickListener
                // calls below remove any earlier click handling.
                if (handle != null) {
                    // read handle::close
                    handleCloseAndroidViewViewOnClickListener = (((mHandleCloseAndroidViewViewOnClickListener == null) ? (mHandleCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleCloseAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::confirm
                    handleConfirmAndroidViewViewOnClickListener = (((mHandleConfirmAndroidViewViewOnClickListener == null) ? (mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleConfirmAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        // 0x5 matches a detail change (0x1) or a full invalidation (0x4). If the detail is null,
        // editable stays false and the three strings stay null, so the confirm button is hidden
        // and the texts are set to null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (detail != null) {
                    // read detail.editable
                    detailEditable = detail.editable();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.totalCost
                    detailTotalCost = detail.getTotalCost();
                    // read detail.trip
                    detailTrip = detail.getTrip();
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(detailEditable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read detail.editable ? View.VISIBLE : View.GONE
                detailEditableViewVISIBLEViewGONE = ((detailEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both listeners are set in the same step, so close and confirm always point to the
            // same handle.
            this.close.setOnClickListener(handleCloseAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(handleConfirmAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The confirm button is shown only for an editable item; GONE also frees its space in
            // the layout.
            this.confirmButton.setVisibility(detailEditableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCostText, detailTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripText, detailTrip);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value;
        /**
         * Returning null for a null value makes the caller install no listener at all, so onClick
         * never runs with a null handle.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            // Delegates the clicked view straight to the handle; the binding adds no logic of its
            // own.
            this.value.close(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detail
        flag 1 (0x2L): handle
        flag 2 (0x4L): null
        flag 3 (0x8L): detail.editable ? View.VISIBLE : View.GONE
        flag 4 (0x10L): detail.editable ? View.VISIBLE : View.GONE
    flag mapping end*/

    @NonNull
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component when the caller gives none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentReimburseBusPriceDetailBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_bus_price_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReimburseBusPriceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and not attached, then passed through bind, which
        // checks the root tag.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_bus_price_detail, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentReimburseBusPriceDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReimburseBusPriceDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag that the layout carries identifies it. A view from any other layout fails
        // here with its actual tag in the message, before any casts in the constructor could fail.
        if (!"layout/fragment_reimburse_bus_price_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReimburseBusPriceDetailBinding(bindingComponent, view);
    }
}
