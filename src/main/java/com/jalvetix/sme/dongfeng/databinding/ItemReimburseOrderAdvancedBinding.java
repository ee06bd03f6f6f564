/*
 * Shows one advanced order inside a reimbursement detail: a ReimburseDetailAdvancedOrderItem
 * supplies title, trip, date, fee type, total and reason, and its hasInvoice and hasShare results
 * decide whether the invoice link and the share details are visible. The row embeds an included
 * share-item layout whose binding sits in slot 10; invalidateAll, hasPendingBindings and
 * executeBindings each pass the call on to it. Invoice clicks go through a cached
 * OnClickListenerImpl that calls viewInvoice on the current order. setOrder sets bit 0 and
 * requests a rebind, and executeBindings takes and clears the flags under the lock before writing
 * the views.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemReimburseOrderAdvancedBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include sits inside the view in slot 9 (shareContent), and mapBindings places its
        // binding in slot 10; 18 matches the slot count the constructor passes to mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(9, 
            new String[] {"view_reimburse_share_item"},
            new int[] {10},
            new int[] {com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.trip_banner, 11);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_fee_type, 12);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_total_cost, 13);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_reason, 14);
        // The id-only views take slots 11 to 17, so mapBindings needs 18 entries.
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.stauts_image, 15);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.d1, 16);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.d2, 17);
    }
    // views
    public final android.widget.TextView bannerFeeType;
    public final android.widget.TextView bannerReason;
    public final android.widget.TextView bannerTotalCost;
    public final View d1;
    public final View d2;
    public final android.widget.TextView feeTypeText;
    public final android.widget.TextView invoiceText;
    private final android.support.constraint.ConstraintLayout mboundView0;
    /**
     * Binding of the included share-item layout; this binding invalidates it, asks it for pending
     * work and executes it on every pass.
     */
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding mboundView9;
    public final android.widget.TextView reasonText;
    public final android.widget.LinearLayout shareContent;
    public final android.widget.LinearLayout shareDetail;
    public final android.widget.ImageView stautsImage;
    public final android.widget.TextView title;
    public final android.widget.TextView totalExpensesText;
    public final android.widget.TextView trip;
    public final android.widget.TextView tripBanner;
    public final android.widget.TextView tripDate;
    // variables
    private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem mOrder;
    /**
     * Created on the first non-null order and reused afterwards; each pass only changes which
     * order it points at.
     */
    private OnClickListenerImpl mOrderViewInvoiceAndroidViewViewOnClickListener;
    // bit 0: order changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    /**
     * Returns false: no observed fields are registered with super, so only setOrder and
     * invalidateAll start a rebind.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * Either bit 0 or bit 1 recomputes every bound view here; the included binding is executed
     * after that check whether or not any bit was set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setOrder made during this pass leaves fresh
        // bits and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderTrip = null;
        int orderHasShareViewVISIBLEViewGONE = 0;
        java.lang.String orderTotalCost = null;
        boolean orderHasShare = false;
        java.lang.String orderTripDate = null;
        int orderHasInvoiceViewVISIBLEViewGONE = 0;
        boolean orderHasInvoice = false;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem order = mOrder;
        java.lang.String orderReason = null;
        java.lang.String orderTripType = null;
        OnClickListenerImpl orderViewInvoiceAndroidViewViewOnClickListener = null;
        java.lang.String orderTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null order every string stays null, both flags stay false and the
                // listener stays null, so the invoice text and share details are GONE and the
                // invoice text is left with no click listener.
                if (order != null) {
                    // read order.hasShare()
                    orderHasShare = order.hasShare();
                    // read order.trip
                    orderTrip = order.getTrip();
                    // read order.totalCost
                    orderTotalCost = order.getTotalCost();
                    // read order.tripDate
                    orderTripDate = order.getTripDate();
                    // read order.tripType
                    orderTripType = order.getTripType();
                    // read order.title
                    orderTitle = order.getTitle();
                    // read order.hasInvoice()
                    orderHasInvoice = order.hasInvoice();
                    // read order::viewInvoice
                    orderViewInvoiceAndroidViewViewOnClickListener = (((mOrderViewInvoiceAndroidViewViewOnClickListener == null) ? (mOrderViewInvoiceAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOrderViewInvoiceAndroidViewViewOnClickListener).setValue(order));
                    // read order.reason
                    orderReason = order.getReason();
                }
            // These bits change only the local copy and record which hasShare branch was taken
            // (0x8 true, 0x4 false).
            if((dirtyFlags & 0x3L) != 0) {
                if(orderHasShare) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // Local copy only: 0x20 records hasInvoice true, 0x10 false.
            if((dirtyFlags & 0x3L) != 0) {
                if(orderHasInvoice) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read order.hasShare() ? View.VISIBLE : View.GONE
                orderHasShareViewVISIBLEViewGONE = ((orderHasShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read order.hasInvoice() ? View.VISIBLE : View.GONE
                orderHasInvoiceViewVISIBLEViewGONE = ((orderHasInvoice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: an order with hasInvoice true and hasShare false shows invoiceText with the
        // listener attached, hides shareDetail, and takes the five texts straight from the
        // getters.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeTypeText, orderTripType);
            this.invoiceText.setOnClickListener(orderViewInvoiceAndroidViewViewOnClickListener);
            this.invoiceText.setVisibility(orderHasInvoiceViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reasonText, orderReason);
            this.shareDetail.setVisibility(orderHasShareViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, orderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalExpensesText, orderTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trip, orderTrip);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDate, orderTripDate);
        }
        // This call sits outside the flag check, so the included binding runs its own pending
        // changes every time this binding executes.
        executeBindingsOn(mboundView9);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * OnClickListenerImpl is static, so it holds the order it was last given but no reference
         * to the binding.
         */
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem value;
        /**
         * Returns this for a non-null order and null otherwise; the caller installs whatever comes
         * back, so no order means no listener.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view to viewInvoice on the order set most recently through setValue.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewInvoice(arg0); 
        }
    }

    /**
     * Maps the tree into fields, clears tags on the views found by tag, links the included binding
     * and tags the root; views in slots 11 to 17 are only looked up and their tags are not
     * cleared.
     */
    public ItemReimburseOrderAdvancedBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 18 slots: 0 to 9 for expression views, 10 for the included binding, 11 to 17 for views
        // that only have ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.bannerFeeType = (android.widget.TextView) bindings[12];
        this.bannerReason = (android.widget.TextView) bindings[14];
        this.bannerTotalCost = (android.widget.TextView) bindings[13];
        this.d1 = (View) bindings[16];
        this.d2 = (View) bindings[17];
        this.feeTypeText = (android.widget.TextView) bindings[4];
        this.feeTypeText.setTag(null);
        this.invoiceText = (android.widget.TextView) bindings[7];
        this.invoiceText.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 10 holds a binding object rather than a View, because mapBindings builds the
        // included layout's binding in that slot.
        this.mboundView9 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding) bindings[10];
        // Registers the included binding as a child of this one in the base class.
        setContainedBinding(this.mboundView9);
        this.reasonText = (android.widget.TextView) bindings[6];
        this.reasonText.setTag(null);
        this.shareContent = (android.widget.LinearLayout) bindings[9];
        this.shareContent.setTag(null);
        this.shareDetail = (android.widget.LinearLayout) bindings[8];
        this.shareDetail.setTag(null);
        this.stautsImage = (android.widget.ImageView) bindings[15];
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.totalExpensesText = (android.widget.TextView) bindings[5];
        this.totalExpensesText.setTag(null);
        this.trip = (android.widget.TextView) bindings[2];
        this.trip.setTag(null);
        this.tripBanner = (android.widget.TextView) bindings[11];
        this.tripDate = (android.widget.TextView) bindings[3];
        this.tripDate.setTag(null);
        // The final invalidateAll also invalidates the included binding, so both are fully written
        // on the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // A full refresh of this row also makes the included share item rebind all of its views.
        mboundView9.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has any bit set, including the initial -1 before the first pass, or
     * if the included binding has work of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Id 12 is the only variable this layout accepts; an object of the wrong type throws
     * ClassCastException, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 12 :
                setOrder((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The reference is stored before the lock; bit 0 marks the change, id 12 is notified and a
     * rebind is requested, so the views update on the next executeBindings, not here.
     */
    public void setOrder(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAdvancedOrderItem getOrder() {
        return mOrder;
    }

    public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemReimburseOrderAdvancedBinding)android.databinding.DataBindingUtil.<ItemReimburseOrderAdvancedBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order_advanced, root, attachToRoot, bindingComponent);
    }
    public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent or attaching, then goes through bind so the root tag is checked.
     */
    public static ItemReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order_advanced, null, false), bindingComponent);
    }
    public static ItemReimburseOrderAdvancedBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException unless the view carries this layout's root tag; a null tag fails the
     * equals test instead of throwing a NullPointerException.
     */
    public static ItemReimburseOrderAdvancedBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_reimburse_order_advanced_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReimburseOrderAdvancedBinding(bindingComponent, view);
    }
}
