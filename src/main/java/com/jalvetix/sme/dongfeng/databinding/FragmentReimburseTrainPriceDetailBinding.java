/*
 * Binds one train-ticket price detail and its action handle to a price-detail layout of nineteen
 * mapped views. Each setter stores its variable, sets a dirty bit and requests a rebind: 0x1 for
 * the detail, 0x2 for the handle, and 0x4 to redo everything. executeBindings later copies and
 * clears those bits, then pushes only the affected values to the views. The detail is also
 * observed through registration slot 0, so a whole-object change signal from it sets 0x1 again.
 * The handle is wrapped in reusable listener objects that forward clicks and fee-text edits to it.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;

public class FragmentReimburseTrainPriceDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps label and divider views that have no bound values to their fixed slots 11 to 18 in the
     * bindings array. Slots 0 to 10 hold the views with bound values, and the constructor's casts
     * rely on this numbering.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_label, 11);
        sViewsWithIds.put(R.id.title_divider, 12);
        sViewsWithIds.put(R.id.ticket_price_label, 13);
        sViewsWithIds.put(R.id.insurance_label, 14);
        sViewsWithIds.put(R.id.resign_fee_label, 15);
        sViewsWithIds.put(R.id.return_fee_label, 16);
        sViewsWithIds.put(R.id.support_fee_label, 17);
        sViewsWithIds.put(R.id.total_fee_label, 18);
    }

    // views
    public final android.widget.ImageView close;
    public final Button confirmButton;
    public final TextView insuranceLabel;
    public final TextView insuranceText;
    /**
     * Layout root at slot 0; it is bound only so its binding tag can be cleared.
     */
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final TextView resignFeeLabel;
    public final EditText resignFeeText;
    public final TextView returnFeeLabel;
    public final EditText returnFeeText;
    public final TextView supportFeeLabel;
    public final TextView supportFeeText;
    public final TextView ticketPriceLabel;
    public final TextView ticketPriceText;
    public final TextView timeText;
    public final View titleDivider;
    public final TextView titleLabel;
    public final TextView totalFeeLabel;
    public final TextView totalFeeText;
    public final TextView tripText;
    // variables
    private CommonPriceDetailItem mDetail;
    private CommonPriceDetailItemHandle mHandle;
    // listeners
    private OnClickListenerImpl mHandleCloseAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleConfirmAndroidViewViewOnClickListener;
    private AfterTextChangedImpl mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl1 mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    /**
     * Bit map: 0x1 means the detail changed, 0x2 the handle, 0x4 a full rebind. Reads and writes
     * happen under synchronized(this). The starting value of -1 has every bit set, and
     * invalidateAll in the constructor replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentReimburseTrainPriceDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable registration slot, the one setDetail uses as local field
        // id 0.
        super(bindingComponent, root, 1);
        // Finds all 19 views in a single pass over the tree. Each array index must match a cast
        // below, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.close = (android.widget.ImageView) bindings[1];
        // Views with bound values have their binding tags cleared once they are mapped. The label
        // views are only stored.
        this.close.setTag(null);
        this.confirmButton = (Button) bindings[10];
        this.confirmButton.setTag(null);
        this.insuranceLabel = (TextView) bindings[14];
        this.insuranceText = (TextView) bindings[5];
        this.insuranceText.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resignFeeLabel = (TextView) bindings[15];
        this.resignFeeText = (EditText) bindings[6];
        this.resignFeeText.setTag(null);
        this.returnFeeLabel = (TextView) bindings[16];
        this.returnFeeText = (EditText) bindings[7];
        this.returnFeeText.setTag(null);
        this.supportFeeLabel = (TextView) bindings[17];
        this.supportFeeText = (TextView) bindings[8];
        this.supportFeeText.setTag(null);
        this.ticketPriceLabel = (TextView) bindings[13];
        this.ticketPriceText = (TextView) bindings[4];
        this.ticketPriceText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.titleDivider = (View) bindings[12];
        this.titleLabel = (TextView) bindings[11];
        this.totalFeeLabel = (TextView) bindings[18];
        this.totalFeeText = (TextView) bindings[9];
        this.totalFeeText.setTag(null);
        this.tripText = (TextView) bindings[2];
        this.tripText.setTag(null);
        // setRootTag ties the root view to this binding, and invalidateAll schedules the first
        // complete bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 on its own passes both masks in executeBindings: 0x4 & 0x6 = 0x4 and 0x4 &
                // 0x5 = 0x4. So a full invalidation refreshes the listeners and every text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidation until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 5 :
                setDetail((CommonPriceDetailItem) variable);
                break;
            case 7 :
                setHandle((CommonPriceDetailItemHandle) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    /**
     * Unlike setDetail, the handle is not registered for observation, so changes inside it reach
     * the views only when this setter is called again.
     */
    public void setHandle(@Nullable CommonPriceDetailItemHandle Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 7 changed. requestRebind then schedules
        // executeBindings instead of updating views here.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public CommonPriceDetailItemHandle getHandle() {
        return mHandle;
    }
    public void setDetail(@Nullable CommonPriceDetailItem Detail) {
        // Moves the slot-0 observer from the previous detail to this one, so that object's change
        // notifications arrive in onFieldChange with localFieldId 0. Passing null just drops the
        // observer.
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public CommonPriceDetailItem getDetail() {
        return mDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((CommonPriceDetailItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(CommonPriceDetailItem Detail, int fieldId) {
        // fieldId 0 is the whole-object change signal in data binding, so it re-marks the detail
        // as dirty. Notifications for single properties fall through to false and leave the views
        // as they are.
        switch (fieldId) {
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
            // The flags are copied and cleared under the lock, so a setter that runs while views
            // are updating sets fresh bits for the next pass and loses nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean detailEditable = false;
        java.lang.String detailReturnFee = null;
        java.lang.String detailInsurancePrice = null;
        java.lang.String detailTicketPrice = null;
        com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle handle = mHandle;
        android.view.View.OnClickListener handleCloseAndroidViewViewOnClickListener = null;
        java.lang.String detailTripDate = null;
        com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItem detail = mDetail;
        java.lang.String detailResignFee = null;
        java.lang.String detailServiceFee = null;
        android.view.View.OnClickListener handleConfirmAndroidViewViewOnClickListener = null;
        java.lang.String detailTotalCost = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged handleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        int detailEditableViewVISIBLEViewGONE = 0;
        java.lang.String detailTrip = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;

        // 0x6 is true when the handle changed (0x2) or on a full rebind (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null handle all four listener locals stay null, so the setters below
                // remove the previous listeners. The wrapper objects are created on the first use
                // and then reused, with setValue pointing them at the current handle.
                if (handle != null) {
                    // read handle.close(android.view.View)
                    handleCloseAndroidViewViewOnClickListener = (((mHandleCloseAndroidViewViewOnClickListener == null) ? (mHandleCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleCloseAndroidViewViewOnClickListener).setValue(handle));
                    // read handle.confirm(android.view.View)
                    handleConfirmAndroidViewViewOnClickListener = (((mHandleConfirmAndroidViewViewOnClickListener == null) ? (mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleConfirmAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::changeResignFee
                    handleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1()) : mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle));
                    // read handle::changeReturnFee
                    handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle));
                }
        }
        // 0x5 is true when the detail changed (0x1) or on a full rebind (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null detail every text stays null and editable stays false. The fields
                // are emptied, the confirm button is hidden and both fee inputs are disabled.
                if (detail != null) {
                    // read detail.returnFee
                    detailReturnFee = detail.getReturnFee();
                    // read detail.editable
                    detailEditable = detail.editable();
                    // read detail.insurancePrice
                    detailInsurancePrice = detail.getInsurancePrice();
                    // read detail.ticketPrice
                    detailTicketPrice = detail.getTicketPrice();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.resignFee
                    detailResignFee = detail.getResignFee();
                    // read detail.serviceFee
                    detailServiceFee = detail.getServiceFee();
                    // read detail.totalCost
                    detailTotalCost = detail.getTotalCost();
                    // read detail.trip
                    detailTrip = detail.getTrip();
                }
            if ((dirtyFlags & 0x5L) != 0) {
                if (detailEditable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read detail.editable ? View.VISIBLE : View.GONE
                detailEditableViewVISIBLEViewGONE = detailEditable ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only on handle or full changes, so a detail-only rebind leaves the installed
            // listeners alone.
            this.close.setOnClickListener(handleCloseAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(handleConfirmAndroidViewViewOnClickListener);
            // Only the after-text hook is supplied. The adapter replaces whatever watcher an
            // earlier pass installed on this field, so watchers do not pile up.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.resignFeeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.returnFeeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (android.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // All detail-driven view updates run together under the same 0x5 mask used to read the
            // values above.
            this.confirmButton.setVisibility(detailEditableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.insuranceText, detailInsurancePrice);
            // Both fee inputs follow the same editable flag as the confirm button. Example:
            // editable false disables resign and return fee entry and hides confirm.
            this.resignFeeText.setEnabled(detailEditable);
            // The adapter replaces the text only when it differs from what the field already
            // shows, so an identical value leaves the user's cursor where it is.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.resignFeeText, detailResignFee);
            this.returnFeeText.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.returnFeeText, detailReturnFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.supportFeeText, detailServiceFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketPriceText, detailTicketPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalFeeText, detailTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripText, detailTrip);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private CommonPriceDetailItemHandle value;
        public OnClickListenerImpl setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            // Returning null for a null handle makes the caller install no listener at all,
            // instead of a wrapper with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0); 
        }
    }
    /**
     * Forwards a confirm-button click to the handle's confirm method.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CommonPriceDetailItemHandle value;
        public OnClickListenerImpl1 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0); 
        }
    }
    /**
     * Wired to resignFeeText: after each edit it passes the field's Editable to changeResignFee.
     */
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl1 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeResignFee(arg0); 
        }
    }
    /**
     * Wired to returnFeeText: after each edit it passes the field's Editable to changeReturnFee.
     */
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            this.value.changeReturnFee(arg0); 
        }
    }
    @NonNull
    public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentReimburseTrainPriceDetailBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_train_price_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReimburseTrainPriceDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_train_price_detail, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentReimburseTrainPriceDetailBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReimburseTrainPriceDetailBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout assigns to its root view. Any other view,
        // including one from a different layout, throws RuntimeException before a binding is
        // created.
        if (!"layout/fragment_reimburse_train_price_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReimburseTrainPriceDetailBinding(bindingComponent, view);
    }
}
