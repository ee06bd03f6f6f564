/*
 * Binds one reimbursement order row. The constructor maps the inflated layout's views into fields,
 * and the class holds a Handler and an order item as binding variables whose values it copies into
 * those views. Each setter ORs a bit into mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the flags under the lock and refreshes only the views tied to the bits that
 * were set. Click listeners are cached wrappers that forward to the current handler, and the
 * included share-item binding is invalidated and executed together with this one.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

public class ItemReimburseOrderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(21);
        // Slot 11, the shareContent LinearLayout, contains one include of
        // view_reimburse_share_item, and that include's binding is stored in slot 14. The 21 above
        // must equal the slot count passed to mapBindings.
        sIncludes.setIncludes(11,
            new String[] {"view_reimburse_share_item"},
            new int[] {14},
            new int[] { com.jalvetix.sme.dongfeng.R.layout.view_reimburse_share_item});
        sViewsWithIds = new android.util.SparseIntArray();
        // These views are found by resource id rather than by a binding tag. Their indices 15 to
        // 20 must match the casts in the constructor.
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_order_number, 15);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_employee_name, 16);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.trip_banner, 17);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.banner_total_cost, 18);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.d1, 19);
        sViewsWithIds.put(com.jalvetix.sme.dongfeng.R.id.d2, 20);
    }
    // views
    public final android.widget.TextView bannerEmployeeName;
    public final android.widget.TextView bannerOrderNumber;
    public final android.widget.TextView bannerTotalCost;
    public final android.widget.TextView claimStautsText;
    public final android.view.View d1;
    public final android.view.View d2;
    public final android.widget.TextView expensesDetailButton;
    public final android.widget.TextView expensesShareButton;
    private final android.support.constraint.ConstraintLayout mboundView0;
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding mboundView11;
    public final android.widget.TextView orderNumberText;
    public final android.widget.TextView personNameText;
    public final android.widget.TextView ruleStautsText;
    public final android.widget.LinearLayout shareContent;
    public final android.widget.LinearLayout shareDetail;
    public final android.widget.TextView title;
    public final android.widget.TextView totalExpensesText;
    public final android.widget.TextView trip;
    public final android.widget.TextView tripBanner;
    public final android.widget.TextView tripDate;
    public final android.widget.TextView tripType;
    // variables
    private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler mHandle;
    private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem mOrder;
    // listeners
    private OnClickListenerImpl mHandleShareCostAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleViewCostDetailAndroidViewViewOnClickListener;

    public ItemReimburseOrderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument is the number of observable local fields this binding tracks; it is
        // zero, which is why onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        // There are 21 binding slots, indices 0 to 20. Indices 15 to 20 come from sViewsWithIds
        // and index 14 holds the included binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.bannerEmployeeName = (android.widget.TextView) bindings[16];
        this.bannerOrderNumber = (android.widget.TextView) bindings[15];
        this.bannerTotalCost = (android.widget.TextView) bindings[18];
        this.claimStautsText = (android.widget.TextView) bindings[3];
        // Clearing the tag that mapBindings used to find this view frees the tag for other use;
        // the views found by id in slots 15 to 20 keep their tags.
        this.claimStautsText.setTag(null);
        this.d1 = (android.view.View) bindings[19];
        this.d2 = (android.view.View) bindings[20];
        this.expensesDetailButton = (android.widget.TextView) bindings[12];
        this.expensesDetailButton.setTag(null);
        this.expensesShareButton = (android.widget.TextView) bindings[13];
        this.expensesShareButton.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding) bindings[14];
        // Marks the included binding as contained in this one rather than standalone, so
        // invalidateAll and executeBindings below drive it.
        setContainedBinding(this.mboundView11);
        this.orderNumberText = (android.widget.TextView) bindings[2];
        this.orderNumberText.setTag(null);
        this.personNameText = (android.widget.TextView) bindings[4];
        this.personNameText.setTag(null);
        this.ruleStautsText = (android.widget.TextView) bindings[5];
        this.ruleStautsText.setTag(null);
        this.shareContent = (android.widget.LinearLayout) bindings[11];
        this.shareContent.setTag(null);
        this.shareDetail = (android.widget.LinearLayout) bindings[10];
        this.shareDetail.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.totalExpensesText = (android.widget.TextView) bindings[9];
        this.totalExpensesText.setTag(null);
        this.trip = (android.widget.TextView) bindings[7];
        this.trip.setTag(null);
        this.tripBanner = (android.widget.TextView) bindings[17];
        this.tripDate = (android.widget.TextView) bindings[6];
        this.tripDate.setTag(null);
        this.tripType = (android.widget.TextView) bindings[8];
        this.tripType.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Forces the first pass to refresh every view even if no variable is ever set; with both
        // variables null, the texts become null and both conditional views become GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler) variable);
        }
        else if (12 == variableId) {
            setOrder((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the two click listeners depend on the handler. Several calls before the rebind runs
     * coalesce, because the bit is ORed and only the last stored handler is read.
     */
    public void setHandle(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler getHandle() {
        return mHandle;
    }
    /**
     * A null order leaves every text local null and both visibility locals GONE, which blanks the
     * row rather than failing.
     */
    public void setOrder(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem Order) {
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem getOrder() {
        return mOrder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderStatus = null;
        java.lang.String orderTotalCost = null;
        android.view.View.OnClickListener handleShareCostAndroidViewViewOnClickListener = null;
        boolean orderOutRule = false;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler handle = mHandle;
        java.lang.String orderTripDate = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem order = mOrder;
        java.lang.String orderTripType = null;
        java.lang.String orderTrip = null;
        java.lang.String orderEmployeeName = null;
        boolean orderHasShare = false;
        java.lang.String orderTitle = null;
        android.view.View.OnClickListener handleViewCostDetailAndroidViewViewOnClickListener = null;
        int orderOutRuleViewVISIBLEViewGONE = 0;
        java.lang.String orderOrderId = null;
        int orderHasShareViewVISIBLEViewGONE = 0;

        // Mask 0x5 means the handler changed or everything was invalidated. For example, after
        // only setHandle the flags are 0x1: 0x1 & 0x5 is nonzero, so the listeners are rebuilt,
        // while 0x1 & 0x6 is zero, so the text block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null handler both listener locals stay null, so the buttons' listeners
                // are cleared below.
                if (handle != null) {
                    // read handle::shareCost
                    if (mHandleShareCostAndroidViewViewOnClickListener == null) {
                        mHandleShareCostAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                    // setValue stores the handler in the cached wrapper and returns that same
                    // wrapper, so a new handler reuses the object instead of allocating another.
                    handleShareCostAndroidViewViewOnClickListener = mHandleShareCostAndroidViewViewOnClickListener.setValue(handle);
                    // read handle::viewCostDetail
                    if (mHandleViewCostDetailAndroidViewViewOnClickListener == null) {
                        mHandleViewCostDetailAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        }
                    handleViewCostDetailAndroidViewViewOnClickListener = mHandleViewCostDetailAndroidViewViewOnClickListener.setValue(handle);
                }
        }
        // Mask 0x6 means the order changed or everything was invalidated; every order-driven view
        // is refreshed together, not per property.
        if ((dirtyFlags & 0x6L) != 0) {

                if (order != null) {
                    // read order.status
                    orderStatus = order.getStatus();
                    // read order.totalCost
                    orderTotalCost = order.getTotalCost();
                    // read order.outRule
                    orderOutRule = order.isOutRule();
                    // read order.tripDate
                    orderTripDate = order.getTripDate();
                    // read order.tripType
                    orderTripType = order.getTripType();
                    // read order.trip
                    orderTrip = order.getTrip();
                    // read order.employeeName
                    orderEmployeeName = order.getEmployeeName();
                    // read order.hasShare
                    orderHasShare = order.hasShare();
                    // read order.title
                    orderTitle = order.getTitle();
                    // read order.orderId
                    orderOrderId = order.getOrderId();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(orderHasShare) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(orderOutRule) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read orderHasShare ? View.VISIBLE : View.GONE
                orderHasShareViewVISIBLEViewGONE = ((orderHasShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read orderOutRule ? View.VISIBLE : View.GONE
                orderOutRuleViewVISIBLEViewGONE = ((orderOutRule) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.claimStautsText, orderStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderNumberText, orderOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personNameText, orderEmployeeName);
            // The visibility values were computed in the block above; GONE rather than INVISIBLE
            // means the hidden view takes no space in the ConstraintLayout.
            this.ruleStautsText.setVisibility(orderOutRuleViewVISIBLEViewGONE);
            this.shareDetail.setVisibility(orderHasShareViewVISIBLEViewGONE);
            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // one, which avoids needless relayout on rebinds.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, orderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalExpensesText, orderTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trip, orderTrip);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDate, orderTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripType, orderTripType);
        }
        // Runs on handler change or invalidate-all and installs the listeners computed above, or
        // null when there is no handler.
        if ((dirtyFlags & 0x5L) != 0) {

            this.expensesDetailButton.setOnClickListener(handleViewCostDetailAndroidViewViewOnClickListener);
            this.expensesShareButton.setOnClickListener(handleShareCostAndroidViewViewOnClickListener);
        }
        // Runs on every pass whatever the flags, so the included share item is refreshed along
        // with the row.
        executeBindingsOn(mboundView11);
    }
    // dirty flag: 0x1 handle, 0x2 order, 0x4 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Uses the default binding component; when root is given, the layout params come from root
     * even if attachToRoot is false.
     */
    public static ItemReimburseOrderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReimburseOrderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding through its own lookup of
        // the layout id.
        return android.databinding.DataBindingUtil.<ItemReimburseOrderBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order, root, attachToRoot, bindingComponent);
    }
    public static ItemReimburseOrderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, so no layout params from a parent are applied, and then runs the
     * same tag check as bind.
     */
    public static ItemReimburseOrderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.item_reimburse_order, null, false), bindingComponent);
    }
    public static ItemReimburseOrderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReimburseOrderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view, including one with a
        // null tag, throws RuntimeException, since equals on the literal handles null.
        if (!"layout/item_reimburse_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReimburseOrderBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to viewCostDetail on the handler held at the last setValue call; returning
     * null for a null handler lets the binder clear the button's listener.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewCostDetail(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl1, but forwards clicks to shareCost; it is bound to the
     * share button instead of the detail button.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailOrderItem.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.shareCost(arg0);
        }
    }
}
