/*
 * Binds a flight price-detail layout to a PriceDetailItem and a PriceDetailItemHandle. The item
 * supplies the trip, date and fee strings plus an editable flag. The handle receives close and
 * confirm clicks and the text edits from three fee fields. Setters and observed item changes
 * record what changed as bits in mDirtyFlags and ask for a rebind; executeBindings later takes and
 * clears those bits and updates only the views that depend on them. The static inflate and bind
 * methods build an instance from the layout resource, and the small listener classes at the end
 * forward each view event to the current handle.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItem;
import com.jalvetix.smeclient.reimburse.detail.vm.PriceDetailItemHandle;

public class FragmentReimburseFlightPriceDetailBinding extends ViewDataBinding {
    /**
     * Stays null: the layout maps no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the title, divider and label views to slots 12 to 20 of the array built by
     * mapBindings; views in slots 0 to 11 carry binding tags that the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView close;
    public final Button confirmButton;
    private final ConstraintLayout mboundView0;
    /**
     * Shows the item's total cost; mboundView4, 5 and 6 show ticket price, tax and service fee.
     */
    private final TextView mboundView10;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    /**
     * Fee inputs for upgrade (7), resign (8) and return (9) fees; their watchers report edits to
     * the handle, and their enabled state follows the item's editable flag.
     */
    private final EditText mboundView7;
    private final EditText mboundView8;
    private final EditText mboundView9;
    public final TextView resignFeeLabel;
    public final TextView returnFeeLabel;
    public final TextView serviceFeeLabel;
    public final TextView taxLabel;
    public final TextView ticketPriceLabel;
    public final TextView timeText;
    public final View titleDivider;
    public final TextView titleLabel;
    public final TextView totalFeeLabel;
    public final TextView tripText;
    public final TextView upgradeFeeLabel;
    /**
     * Current item and handle; either may be null, which the rebind treats as empty.
     */
    private PriceDetailItem mDetail;
    private PriceDetailItemHandle mHandle;
    /**
     * Listener objects are created once and reused; each rebind only points them at the current
     * handle through setValue.
     */
    private OnClickListenerImpl mHandleCloseAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleConfirmAndroidViewViewOnClickListener;
    private AfterTextChangedImpl mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl1 mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl2 mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    /**
     * Bit set of pending changes: 1 for the item, 2 for the handle, 4 for a full refresh; it is
     * read and reset under the instance lock, so a change recorded while executeBindings runs is
     * kept for the next pass.
     */
    private long mDirtyFlags;

    public FragmentReimburseFlightPriceDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 asks the base class for one observable slot, which updateRegistration(0, ...) uses
        // for the item.
        super(bindingComponent, root, 1);
        // Marks everything dirty until invalidateAll below replaces it with the full-refresh bit.
        this.mDirtyFlags = -1;
        // Fills a 21-slot array: tagged views go by their tag index, and id views go to the slots
        // listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.close = (ImageView) bindings[1];
        // Clearing the tag removes the binding marker once the view has been found; the label
        // views found by id are not touched.
        this.close.setTag(null);
        this.confirmButton = (Button) bindings[11];
        this.confirmButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (EditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (EditText) bindings[9];
        this.mboundView9.setTag(null);
        this.resignFeeLabel = (TextView) bindings[18];
        this.returnFeeLabel = (TextView) bindings[19];
        this.serviceFeeLabel = (TextView) bindings[16];
        this.taxLabel = (TextView) bindings[15];
        this.ticketPriceLabel = (TextView) bindings[14];
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.titleDivider = (View) bindings[13];
        this.titleLabel = (TextView) bindings[12];
        this.totalFeeLabel = (TextView) bindings[20];
        this.tripText = (TextView) bindings[2];
        this.tripText.setTag(null);
        this.upgradeFeeLabel = (TextView) bindings[17];
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind; the views show no item data until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here, because bit 4 alone makes both the handle branch
            // (mask 6) and the item branch (mask 5) of executeBindings run.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidation until the next executeBindings pass clears the
            // bits.
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for ids this layout does not use, so a caller can tell the variable was not
     * taken; a value of the wrong type fails with a ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 5:
                this.setDetail((PriceDetailItem) variable);
                return true;
            case 7:
                this.setHandle((PriceDetailItemHandle) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The handle is not observed, so only a new call to this setter changes the listeners; bit 2
     * limits the next pass to rewiring them.
     */
    public void setHandle(PriceDetailItemHandle Handle) {
        this.mHandle = Handle;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public PriceDetailItemHandle getHandle() {
        return this.mHandle;
    }

    public void setDetail(PriceDetailItem Detail) {
        // Moves the observer in slot 0 to this item, so its change notifications reach
        // onFieldChange.
        this.updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public PriceDetailItem getDetail() {
        return this.mDetail;
    }

    /**
     * Called when an observed object reports a change; slot 0 is the only slot and holds the item.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeDetail((PriceDetailItem) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks the item dirty and returns true to request a rebind; any other field
     * id returns false, and the views stay as they are.
     */
    private boolean onChangeDetail(PriceDetailItem Detail, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Example: after only setDetail, the snapshot is 1, so 1 & 6 is 0 and the listeners stay,
     * while 1 & 5 is 1 and every text, the enabled states and the confirm visibility are
     * refreshed; after only setHandle, the snapshot is 2, so only the listeners are rewired.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        String detailTaxFee = null;
        int detailEditableViewVISIBLEViewGONE = 0;
        String detailReturnFee = null;
        String detailTicketPrice = null;
        String detailUpgradeFee = null;
        String detailTripDate = null;
        boolean detailEditable = false;
        String detailResignFee = null;
        String detailServiceFee = null;
        String detailTotalCost = null;
        String detailTrip = null;
        PriceDetailItemHandle handle = this.mHandle;
        PriceDetailItem detail = this.mDetail;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        android.view.View.OnClickListener handleCloseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleConfirmAndroidViewViewOnClickListener = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged handleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged handleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        // Snapshot and clear under the lock; setters that run after this point set fresh bits for
        // another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 6) != 0) {
            // With a null handle every listener local stays null, so the calls below detach the
            // click listeners and the fee watchers.
            if (handle != null) {
                if (this.mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) {
                    this.mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl();
                }
                // setValue returns the same listener object with its handle replaced, or null when
                // the handle is null.
                handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = this.mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(handle);
                if (this.mHandleCloseAndroidViewViewOnClickListener == null) {
                    this.mHandleCloseAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                handleCloseAndroidViewViewOnClickListener = this.mHandleCloseAndroidViewViewOnClickListener.setValue(handle);
                if (this.mHandleConfirmAndroidViewViewOnClickListener == null) {
                    this.mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                handleConfirmAndroidViewViewOnClickListener = this.mHandleConfirmAndroidViewViewOnClickListener.setValue(handle);
                if (this.mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) {
                    this.mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1();
                }
                handleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = this.mHandleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(handle);
                if (this.mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) {
                    this.mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl2();
                }
                handleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = this.mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged.setValue(handle);
            }
        }
        if ((dirtyFlags & 5) != 0) {
            // A null item leaves every string null and editable false, so the texts are cleared,
            // the fee fields are disabled and the confirm button is hidden.
            if (detail != null) {
                detailTaxFee = detail.getTaxFee();
                detailEditable = detail.editable();
                detailReturnFee = detail.getReturnFee();
                detailTicketPrice = detail.getTicketPrice();
                detailUpgradeFee = detail.getUpgradeFee();
                detailTripDate = detail.getTripDate();
                detailResignFee = detail.getResignFee();
                detailServiceFee = detail.getServiceFee();
                detailTotalCost = detail.getTotalCost();
                detailTrip = detail.getTrip();
            }
            if ((dirtyFlags & 5) != 0) {
                if (detailEditable) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so the confirm button shows only while the
            // item is editable.
            if (detailEditable) {
                detailEditableViewVISIBLEViewGONE = 0;
            } else {
                detailEditableViewVISIBLEViewGONE = 8;
            }
        }
        if ((dirtyFlags & 6) != 0) {
            this.close.setOnClickListener(handleCloseAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(handleConfirmAndroidViewViewOnClickListener);
            // Each fee field gets a watcher with only the after-text callback set: mboundView7
            // reports the upgrade fee, 8 the resign fee and 9 the return fee.
            TextViewBindingAdapter.setTextWatcher(this.mboundView7, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, handleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.mboundView8, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, handleChangeResignFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (InverseBindingListener) null);
            TextViewBindingAdapter.setTextWatcher(this.mboundView9, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 5) != 0) {
            this.confirmButton.setVisibility(detailEditableViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView10, detailTotalCost);
            TextViewBindingAdapter.setText(this.mboundView4, detailTicketPrice);
            TextViewBindingAdapter.setText(this.mboundView5, detailTaxFee);
            TextViewBindingAdapter.setText(this.mboundView6, detailServiceFee);
            // When both branches run in one pass, the watchers above are already attached, so
            // writing a changed fee text here also reaches the handle's change method.
            this.mboundView7.setEnabled(detailEditable);
            TextViewBindingAdapter.setText(this.mboundView7, detailUpgradeFee);
            this.mboundView8.setEnabled(detailEditable);
            TextViewBindingAdapter.setText(this.mboundView8, detailResignFee);
            this.mboundView9.setEnabled(detailEditable);
            TextViewBindingAdapter.setText(this.mboundView9, detailReturnFee);
            TextViewBindingAdapter.setText(this.timeText, detailTripDate);
            TextViewBindingAdapter.setText(this.tripText, detailTrip);
        }
    }

    /**
     * Uses the default component; attachToRoot decides whether the inflated layout is added to
     * root.
     */
    public static FragmentReimburseFlightPriceDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReimburseFlightPriceDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_reimburse_flight_price_detail,
                root, attachToRoot, bindingComponent);
    }

    public static FragmentReimburseFlightPriceDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReimburseFlightPriceDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result; the layout root must carry the expected
        // tag or bind throws.
        return bind(inflater.inflate(R.layout.fragment_reimburse_flight_price_detail, null, false), bindingComponent);
    }

    public static FragmentReimburseFlightPriceDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentReimburseFlightPriceDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views not inflated from this layout; a view with no tag ends in
        // the exception with null in its message.
        if ("layout/fragment_reimburse_flight_price_detail_0".equals(view.getTag())) {
            return new FragmentReimburseFlightPriceDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sViewsWithIds.put(R.id.title_label, 12);
        sViewsWithIds.put(R.id.title_divider, 13);
        sViewsWithIds.put(R.id.ticket_price_label, 14);
        sViewsWithIds.put(R.id.tax_label, 15);
        sViewsWithIds.put(R.id.service_fee_label, 16);
        sViewsWithIds.put(R.id.upgrade_fee_label, 17);
        sViewsWithIds.put(R.id.resign_fee_label, 18);
        sViewsWithIds.put(R.id.return_fee_label, 19);
        sViewsWithIds.put(R.id.total_fee_label, 20);
    }

    /**
     * Forwards clicks on the close image to the handle; value is set whenever this listener is
     * attached, because setValue is only called with a non-null handle.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private PriceDetailItemHandle value;

        public OnClickListenerImpl setValue(
                PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.close(arg0);
        }
    }

    /**
     * Forwards clicks on the confirm button to the handle's confirm method, following the same
     * setValue pattern.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private PriceDetailItemHandle value;

        public OnClickListenerImpl1 setValue(
                PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.confirm(arg0);
        }
    }

    /**
     * Sends the upgrade fee field's edited text to the handle after each change.
     */
    public static class AfterTextChangedImpl2 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private PriceDetailItemHandle value;

        public AfterTextChangedImpl2 setValue(
                PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void afterTextChanged(Editable arg0) {
            this.value.changeUpgradeFee(arg0);
        }
    }

    /**
     * Sends the resign fee field's edited text to the handle after each change.
     */
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private PriceDetailItemHandle value;

        public AfterTextChangedImpl1 setValue(
                PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void afterTextChanged(Editable arg0) {
            this.value.changeResignFee(arg0);
        }
    }

    /**
     * Sends the return fee field's edited text to the handle after each change.
     */
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged {
        private PriceDetailItemHandle value;

        public AfterTextChangedImpl setValue(
                PriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void afterTextChanged(Editable arg0) {
            this.value.changeReturnFee(arg0);
        }
    }
}
