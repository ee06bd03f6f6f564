/*
 * Binds a hotel price detail layout of 25 views to two variables. A HotelPriceDetailItem supplies
 * the displayed strings and an editable flag, and a CommonPriceDetailItemHandle receives clicks
 * and text edits. Each setter stores its variable, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object lock and updates only
 * the views those bits cover. Bit 0x1 marks the detail, 0x2 the handle and 0x4 a full refresh, so
 * the masks 0x5 and 0x6 select the detail work and the handle work. Small static listener classes
 * hold the handle and forward each view event to one of its methods.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.CommonPriceDetailItemHandle;
import com.jalvetix.smeclient.reimburse.detail.vm.HotelPriceDetailItem;

public class FragmentReimburseHotelPriceDetailBinding extends ViewDataBinding {
    /**
     * No included layouts; the null is passed straight to mapBindings in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that are found by id rather than by tag, filling
     * slots 14 to 24. The tagged slots 0 to 13 are read in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title_label, 14);
        sViewsWithIds.put(R.id.title_divider, 15);
        sViewsWithIds.put(R.id.hotel_label, 16);
        sViewsWithIds.put(R.id.day_label, 17);
        sViewsWithIds.put(R.id.room_label, 18);
        sViewsWithIds.put(R.id.price_label, 19);
        sViewsWithIds.put(R.id.upgrade_fee_label, 20);
        sViewsWithIds.put(R.id.return_fee_label, 21);
        sViewsWithIds.put(R.id.laundry_fee_label, 22);
        sViewsWithIds.put(R.id.service_fee_label, 23);
        sViewsWithIds.put(R.id.total_fee_label, 24);
    }
    // views
    public final ImageView close;
    public final Button confirmButton;
    public final TextView dayLabel;
    public final TextView dayText;
    public final TextView hotelLabel;
    public final TextView hotelText;
    public final TextView laundryFeeLabel;
    public final EditText laundryFeeText;
    /**
     * Root layout in slot 0; it is kept private, and the constructor only clears its tag.
     */
    private final ConstraintLayout mboundView0;
    public final TextView priceLabel;
    public final EditText priceText;
    public final TextView returnFeeLabel;
    public final EditText returnFeeText;
    public final TextView roomLabel;
    public final TextView roomText;
    public final TextView serviceFeeLabel;
    public final EditText serviceFeeText;
    public final TextView timeText;
    public final View titleDivider;
    public final TextView titleLabel;
    public final TextView totalFeeLabel;
    public final TextView totalFeeText;
    public final TextView tripText;
    public final TextView upgradeFeeLabel;
    public final EditText upgradeFeeText;
    // variables
    private CommonPriceDetailItemHandle mHandle;
    /**
     * setDetail registers this item for change observation under local field id 0, so its
     * notifications arrive in onFieldChange.
     */
    private HotelPriceDetailItem mDetail;
    // listeners
    private OnClickListenerImpl mHandleCloseAndroidViewViewOnClickListener;
    /**
     * Each listener instance is created on the first bind with a non-null handle and then reused;
     * later binds only call setValue to swap the handle it forwards to.
     */
    private OnClickListenerImpl1 mHandleConfirmAndroidViewViewOnClickListener;
    private AfterTextChangedImpl mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl1 mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl2 mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    private AfterTextChangedImpl3 mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    /**
     * Starts with every bit set until the constructor's invalidateAll assigns 0x4.
     */
    private long mDirtyFlags = -1L;
    /**
     * Assigns 0x4 on its own. Because 0x4 lies inside both masks 0x5 and 0x6, the next
     * executeBindings recomputes every text, state and listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    /**
     * True while any dirty bit is still set, that is, until executeBindings has taken and cleared
     * the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Routes a variable by numeric id: 7 goes to setHandle and 5 to setDetail, the same ids each
     * setter passes to notifyPropertyChanged. Any other id returns false, telling the caller that
     * this layout has no such variable. The casts throw ClassCastException if the object has the
     * wrong type.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 7 :
                setHandle((CommonPriceDetailItemHandle) variable);
                break;
            case 5 :
                setDetail((HotelPriceDetailItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets only bit 0x2, so the next bind reassigns click listeners and text watchers (mask 0x6)
     * and leaves texts alone. The handle is not observed, so changes inside it only take effect
     * through a new setHandle call.
     */
    public void setHandle(CommonPriceDetailItemHandle Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public CommonPriceDetailItemHandle getHandle() {
        return mHandle;
    }
    public void setDetail(HotelPriceDetailItem Detail) {
        // Moves observation under local field id 0 to the new item, so its later notifications
        // reach onFieldChange. Bit 0x1 then limits the next bind to texts, enabled states and
        // button visibility (mask 0x5).
        updateRegistration(0, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public HotelPriceDetailItem getDetail() {
        return mDetail;
    }

    /**
     * Only local field 0, the detail item, is observed; notifications for any other local id are
     * ignored with false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((HotelPriceDetailItem) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 re-marks the detail as dirty and returns true to ask for a rebind. Any other
     * field id returns false and sets no bit, so that notification does not refresh the views.
     */
    private boolean onChangeDetail(HotelPriceDetailItem Detail, int fieldId) {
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
        // Takes and clears the flags under the lock, so a setter that runs while the views are
        // updating sets fresh bits for a later pass instead of having them lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailReturnFee = null;
        boolean detailEditable = false;
        java.lang.String detailHotelName = null;
        java.lang.String detailTicketPrice = null;
        java.lang.String detailHotelRoomNum = null;
        java.lang.String detailUpgradeFee = null;
        java.lang.String detailHotelDays = null;
        android.view.View.OnClickListener handleCloseAndroidViewViewOnClickListener = null;
        // The handle and detail are read into locals once, so the whole pass works with one pair
        // even if a setter runs meanwhile.
        CommonPriceDetailItemHandle handle = mHandle;
        java.lang.String detailServiceFee = null;
        java.lang.String detailTripDate = null;
        HotelPriceDetailItem detail = mDetail;
        java.lang.String detailLaundryFee = null;
        java.lang.String detailTotalCost = null;
        TextViewBindingAdapter.AfterTextChanged handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        android.view.View.OnClickListener handleConfirmAndroidViewViewOnClickListener = null;
        TextViewBindingAdapter.AfterTextChanged handleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        int detailEditableViewVISIBLEViewGONE = 0;
        TextViewBindingAdapter.AfterTextChanged handleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;
        java.lang.String detailTrip = null;
        TextViewBindingAdapter.AfterTextChanged handleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = null;

        // When detail is null, every string stays null and editable stays false. The texts are
        // then cleared, the edit fields disabled and the confirm button hidden.
        if ((dirtyFlags & 0x5L) != 0) {



                if (detail != null) {
                    // read detail.returnFee
                    detailReturnFee = detail.getReturnFee();
                    // read detail.editable
                    detailEditable = detail.editable();
                    // read detail.hotelName
                    detailHotelName = detail.getHotelName();
                    // read detail.ticketPrice
                    detailTicketPrice = detail.getTicketPrice();
                    // read detail.hotelRoomNum
                    detailHotelRoomNum = detail.getHotelRoomNum();
                    // read detail.upgradeFee
                    detailUpgradeFee = detail.getUpgradeFee();
                    // read detail.hotelDays
                    detailHotelDays = detail.getHotelDays();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.serviceFee
                    detailServiceFee = detail.getServiceFee();
                    // read detail.laundryFee
                    detailLaundryFee = detail.getLaundryFee();
                    // read detail.totalCost
                    detailTotalCost = detail.getTotalCost();
                    // read detail.trip
                    detailTrip = detail.getTrip();
                }
            if ((dirtyFlags & 0x5L) != 0) {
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
        // With a null handle every listener local stays null, so the block below removes the click
        // listeners and text watchers rather than keeping ones bound to an old handle.
        if ((dirtyFlags & 0x6L) != 0) {

                if (handle != null) {
                    // read (handle)::changeReturnFee
                    handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl()) : mHandleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle));
                    // read (handle)::close
                    handleCloseAndroidViewViewOnClickListener = (((mHandleCloseAndroidViewViewOnClickListener == null) ? (mHandleCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleCloseAndroidViewViewOnClickListener).setValue(handle));
                    // read (handle)::confirm
                    handleConfirmAndroidViewViewOnClickListener = (((mHandleConfirmAndroidViewViewOnClickListener == null) ? (mHandleConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleConfirmAndroidViewViewOnClickListener).setValue(handle));
                    // read (handle)::changeTicketPrice
                    handleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl1()) : mHandleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle));
                    // read (handle)::changeLaundryFee
                    handleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl2()) : mHandleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle));
                    // read (handle)::changeUpgradeFee
                    handleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = (((mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged == null) ? (mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = new AfterTextChangedImpl3()) : mHandleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged).setValue(handle));
                }
        }
        // watchers are attached before the texts are set
        if ((dirtyFlags & 0x6L) != 0) {

            // Close and confirm both forward to the current handle, through separate reusable
            // listener objects.
            this.close.setOnClickListener(handleCloseAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(handleConfirmAndroidViewViewOnClickListener);
            // Only the afterTextChanged slot is filled, so each of the four watched fields reports
            // its Editable to the handle once an edit is done. serviceFeeText gets no watcher.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.laundryFeeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeLaundryFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.priceText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeTicketPriceAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.returnFeeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeReturnFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (android.databinding.InverseBindingListener)null);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.upgradeFeeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, handleChangeUpgradeFeeAndroidDatabindingAdaptersTextViewBindingAdapterAfterTextChanged, (android.databinding.InverseBindingListener)null);
        }
        // The watchers are already attached at this point, so the setText calls below on the four
        // watched fields can fire the handle's change callbacks during binding.
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: editable false gives View.GONE here and false to the four setEnabled calls,
            // which leaves a read-only view; editable true shows the button and enables those four
            // fields.
            this.confirmButton.setVisibility(detailEditableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dayText, detailHotelDays);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hotelText, detailHotelName);
            this.laundryFeeText.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.laundryFeeText, detailLaundryFee);
            this.priceText.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, detailTicketPrice);
            this.returnFeeText.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.returnFeeText, detailReturnFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomText, detailHotelRoomNum);
            // serviceFeeText is an EditText, but this pass only sets its text and never changes
            // whether it is enabled.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.serviceFeeText, detailServiceFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalFeeText, detailTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripText, detailTrip);
            this.upgradeFeeText.setEnabled(detailEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.upgradeFeeText, detailUpgradeFee);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Handle to forward to. It is non-null whenever this instance is attached, because
         * setValue returns null for a null handle and that null is what the view then receives.
         */
        private CommonPriceDetailItemHandle value;
        public OnClickListenerImpl setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the handle's close method.
            value.close(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but forwards the clicked view to confirm; it is
     * attached to confirmButton.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private CommonPriceDetailItemHandle value;
        public OnClickListenerImpl1 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.confirm(arg0); 
        }
    }
    /**
     * Attached to returnFeeText; it forwards the edited Editable to changeReturnFee after each
     * change.
     */
    public static class AfterTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.changeReturnFee(arg0); 
        }
    }
    /**
     * Attached to priceText; it forwards edits to changeTicketPrice, so the price field maps to
     * the ticket price property.
     */
    public static class AfterTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl1 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.changeTicketPrice(arg0); 
        }
    }
    /**
     * Attached to laundryFeeText; it forwards edits to changeLaundryFee.
     */
    public static class AfterTextChangedImpl2 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl2 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.changeLaundryFee(arg0); 
        }
    }
    /**
     * Attached to upgradeFeeText; it forwards edits to changeUpgradeFee.
     */
    public static class AfterTextChangedImpl3 implements android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged{
        private CommonPriceDetailItemHandle value;
        public AfterTextChangedImpl3 setValue(CommonPriceDetailItemHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void afterTextChanged(android.text.Editable arg0) {
            value.changeUpgradeFee(arg0); 
        }
    }
    public FragmentReimburseHotelPriceDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The final argument 1 reserves one observable local field, which is the detail item
        // registered under id 0.
        super(bindingComponent, root, 1);
        // Walks the view tree into 25 slots. Tagged views land at indices 0 to 13, and views
        // listed in sViewsWithIds land at 14 to 24.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.close = (ImageView) bindings[1];
        // Each view that takes bound values has its lookup tag cleared once it is mapped. Views
        // found by id, such as the labels and the divider, keep their tags.
        this.close.setTag(null);
        this.confirmButton = (Button) bindings[13];
        this.confirmButton.setTag(null);
        this.dayLabel = (TextView) bindings[17];
        this.dayText = (TextView) bindings[5];
        this.dayText.setTag(null);
        this.hotelLabel = (TextView) bindings[16];
        this.hotelText = (TextView) bindings[4];
        this.hotelText.setTag(null);
        this.laundryFeeLabel = (TextView) bindings[22];
        this.laundryFeeText = (EditText) bindings[10];
        this.laundryFeeText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.priceLabel = (TextView) bindings[19];
        this.priceText = (EditText) bindings[7];
        this.priceText.setTag(null);
        this.returnFeeLabel = (TextView) bindings[21];
        this.returnFeeText = (EditText) bindings[9];
        this.returnFeeText.setTag(null);
        this.roomLabel = (TextView) bindings[18];
        this.roomText = (TextView) bindings[6];
        this.roomText.setTag(null);
        this.serviceFeeLabel = (TextView) bindings[23];
        this.serviceFeeText = (EditText) bindings[11];
        this.serviceFeeText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        this.titleDivider = (View) bindings[15];
        this.titleLabel = (TextView) bindings[14];
        this.totalFeeLabel = (TextView) bindings[24];
        this.totalFeeText = (TextView) bindings[12];
        this.totalFeeText.setTag(null);
        this.tripText = (TextView) bindings[2];
        this.tripText.setTag(null);
        this.upgradeFeeLabel = (TextView) bindings[20];
        this.upgradeFeeText = (EditText) bindings[8];
        this.upgradeFeeText.setTag(null);
        // Tags the root with this binding; invalidateAll then schedules the first full bind, so
        // the views fill even before any variable is set.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Overloads without a component fall back to the default DataBindingComponent.
     */
    public static FragmentReimburseHotelPriceDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentReimburseHotelPriceDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaches it when attachToRoot is true,
        // and returns this binding for it.
        return (FragmentReimburseHotelPriceDetailBinding)DataBindingUtil.<FragmentReimburseHotelPriceDetailBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_hotel_price_detail, root, attachToRoot, bindingComponent);
    }
    public static FragmentReimburseHotelPriceDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentReimburseHotelPriceDetailBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container, then binds it.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.fragment_reimburse_hotel_price_detail, null, false), bindingComponent);
    }
    public static FragmentReimburseHotelPriceDetailBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentReimburseHotelPriceDetailBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker string, including a view with a
        // null tag. The RuntimeException message carries the actual tag so a mismatched layout can
        // be spotted.
        if (!"layout/fragment_reimburse_hotel_price_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReimburseHotelPriceDetailBinding(bindingComponent, view);
    }
}
