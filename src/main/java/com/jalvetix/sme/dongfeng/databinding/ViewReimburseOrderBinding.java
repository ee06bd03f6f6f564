/*
 * Connects the view_reimburse_order layout to an OrderViewModel and an OrderViewHandle. The
 * constructor pulls the views out of the inflated tree, and the setters store each new variable
 * and raise a dirty bit. executeBindings later copies model values into the texts, visibility and
 * pay toggle, and wires the four buttons to handle callbacks. Dirty bits 0x1 (order), 0x2 (handle)
 * and 0x4 (full invalidation) are shared under the instance lock between the setters, change
 * callbacks and executeBindings. An included share-item binding is held as a child and is
 * invalidated, checked and executed along with this one.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ViewReimburseOrderBinding extends android.databinding.ViewDataBinding {

    /**
     * The root layout has 16 bound slots; slot 10, the shareDetail container, includes
     * view_reimburse_share_item, and that layout's binding lands in slot 14.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        new android.databinding.ViewDataBinding.IncludedLayouts(16);
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(10,
            new String[] {"view_reimburse_share_item"},
            new int[] {14},
            new int[] { R.layout.view_reimburse_share_item});
        // Views that have an id but no binding expressions are looked up by id; orderIdPrefix
        // fills slot 15, which is why the constructor does not clear its tag like the others.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.orderIdPrefix, 15);
    }
    // views
    public final android.widget.Button costDetails;
    public final android.widget.Button costSplit;
    public final android.widget.TextView date;
    private final android.widget.LinearLayout mboundView0;
    private final com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding mboundView10;
    public final android.widget.TextView orderId;
    public final android.widget.TextView orderIdPrefix;
    public final android.widget.TextView orderStatus;
    public final android.widget.TextView out;
    public final android.widget.CheckedTextView pay;
    public final android.widget.TextView removeSelf;
    public final android.widget.LinearLayout shareDetail;
    public final android.widget.LinearLayout shareInfo;
    public final android.widget.TextView title;
    public final android.widget.TextView totalCost;
    public final android.widget.TextView travel;
    // variables
    private OnClickListenerImpl mHandleShareCostAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandleChangePayMethodAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleDeleteAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleViewDetailAndroidViewViewOnClickListener;
    /**
     * The handle supplies the click callbacks and the order supplies every displayed value; either
     * may be null, which executeBindings handles by clearing listeners or showing defaults.
     */
    private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle mHandle;
    private com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel mOrder;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The base class is given one observable slot, which matches updateRegistration(0, order) in
     * setOrder and case 0 in onFieldChange. Each bound view's tag is cleared after lookup, and
     * invalidateAll at the end schedules the first full bind.
     */
    public ViewReimburseOrderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.costDetails = (android.widget.Button) bindings[11];
        this.costDetails.setTag(null);
        this.costSplit = (android.widget.Button) bindings[12];
        this.costSplit.setTag(null);
        this.date = (android.widget.TextView) bindings[6];
        this.date.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.jalvetix.sme.dongfeng.databinding.ViewReimburseShareItemBinding) bindings[14];
        // Registers the included share-item binding as contained in this one so it is tied to this
        // binding.
        setContainedBinding(this.mboundView10);
        this.orderId = (android.widget.TextView) bindings[3];
        this.orderId.setTag(null);
        this.orderIdPrefix = (android.widget.TextView) bindings[15];
        this.orderStatus = (android.widget.TextView) bindings[4];
        this.orderStatus.setTag(null);
        this.out = (android.widget.TextView) bindings[7];
        this.out.setTag(null);
        this.pay = (android.widget.CheckedTextView) bindings[13];
        this.pay.setTag(null);
        this.removeSelf = (android.widget.TextView) bindings[2];
        this.removeSelf.setTag(null);
        this.shareDetail = (android.widget.LinearLayout) bindings[10];
        this.shareDetail.setTag(null);
        this.shareInfo = (android.widget.LinearLayout) bindings[9];
        this.shareInfo.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.totalCost = (android.widget.TextView) bindings[8];
        this.totalCost.setTag(null);
        this.travel = (android.widget.TextView) bindings[5];
        this.travel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        mboundView10.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle) variable);
        }
        else if (12 == variableId) {
            setOrder((com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the handle marks bit 0x2 only, so the next executeBindings rewires the four click
     * listeners but does not reread or redraw the order data.
     */
    public void setHandle(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle getHandle() {
        return mHandle;
    }
    /**
     * updateRegistration(0, ...) moves the change observer from the previous order to the new one,
     * so its later notifications reach onFieldChange with local id 0. Bit 0x1 then rebinds the
     * data without touching listeners.
     */
    public void setOrder(com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel Order) {
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel getOrder() {
        return mOrder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a notification with field id 0 marks the order dirty; notifications for any other field
     * id return false and leave the view unchanged.
     */
    private boolean onChangeOrder(com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel Order, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean orderRemovable = false;
        com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle handle = mHandle;
        int orderHasShareViewVISIBLEViewGONE = 0;
        java.lang.String orderTotalCost = null;
        boolean orderOutRule = false;
        java.lang.String orderOrderStatus = null;
        java.lang.String orderTravel = null;
        boolean orderNeedPay = false;
        java.lang.String orderOrderId = null;
        java.lang.String orderTitle = null;
        android.view.View.OnClickListener handleChangePayMethodAndroidViewViewOnClickListener = null;
        boolean orderPaidValue = false;
        android.view.View.OnClickListener handleViewDetailAndroidViewViewOnClickListener = null;
        boolean orderPaid = false;
        int orderRemovableViewVISIBLEViewGONE = 0;
        java.lang.String orderDate = null;
        int orderOutRuleViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener handleDeleteAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleShareCostAndroidViewViewOnClickListener = null;
        boolean orderHasShare = false;
        com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel order = mOrder;


        // Runs for a new handle or full invalidation. Each listener object is created once, cached
        // in its field, and re-pointed at the current handle. With a null handle the locals stay
        // null, and the buttons lose their listeners further down.
        if ((dirtyFlags & 0x6L) != 0) {



                if (handle != null) {
                    // read handle::shareCost
                    handleShareCostAndroidViewViewOnClickListener = (((mHandleShareCostAndroidViewViewOnClickListener == null) ? (mHandleShareCostAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleShareCostAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::changePayMethod
                    handleChangePayMethodAndroidViewViewOnClickListener = (((mHandleChangePayMethodAndroidViewViewOnClickListener == null) ? (mHandleChangePayMethodAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleChangePayMethodAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::delete
                    handleDeleteAndroidViewViewOnClickListener = (((mHandleDeleteAndroidViewViewOnClickListener == null) ? (mHandleDeleteAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleDeleteAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::viewDetail
                    handleViewDetailAndroidViewViewOnClickListener = (((mHandleViewDetailAndroidViewViewOnClickListener == null) ? (mHandleViewDetailAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandleViewDetailAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null order every local keeps its default: strings null and booleans
                // false.
                if (order != null) {
                    // read order.removable
                    orderRemovable = order.removable();
                    // read order.hasShare
                    orderHasShare = order.hasShare();
                    // read order.totalCost
                    orderTotalCost = order.getTotalCost();
                    // read order.outRule
                    orderOutRule = order.isOutRule();
                    // read order.orderStatus
                    orderOrderStatus = order.getOrderStatus();
                    // read order.travel
                    orderTravel = order.getTravel();
                    // read order.needPay
                    orderNeedPay = order.needPay();
                    // read order.orderId
                    orderOrderId = order.getOrderId();
                    // read order.title
                    orderTitle = order.getTitle();
                    // read order.paid
                    orderPaidValue = order.paid();
                    // read order.date
                    orderDate = order.getDate();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderRemovable) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderHasShare) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(orderOutRule) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // Example: a null order leaves removable, hasShare and outRule false, so
                // removeSelf, shareInfo and out are all set to GONE.
                orderRemovableViewVISIBLEViewGONE = orderRemovable ? android.view.View.VISIBLE : android.view.View.GONE;
                orderHasShareViewVISIBLEViewGONE = orderHasShare ? android.view.View.VISIBLE : android.view.View.GONE;
                orderOutRuleViewVISIBLEViewGONE = orderOutRule ? android.view.View.VISIBLE : android.view.View.GONE;
                // The pay toggle is enabled only while the order is not paid; with a null order,
                // paid reads false, so the toggle is enabled but unchecked.
                orderPaid = !orderPaidValue;
        }
        // Installs the listeners resolved above; a null local clears that button's listener.
        if ((dirtyFlags & 0x6L) != 0) {
            this.costDetails.setOnClickListener(handleViewDetailAndroidViewViewOnClickListener);
            this.costSplit.setOnClickListener(handleShareCostAndroidViewViewOnClickListener);
            this.pay.setOnClickListener(handleChangePayMethodAndroidViewViewOnClickListener);
            this.removeSelf.setOnClickListener(handleDeleteAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.date, orderDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderId, orderOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderStatus, orderOrderStatus);
            this.out.setVisibility(orderOutRuleViewVISIBLEViewGONE);
            this.pay.setChecked(orderNeedPay);
            this.pay.setEnabled(orderPaid);
            this.removeSelf.setVisibility(orderRemovableViewVISIBLEViewGONE);
            this.shareInfo.setVisibility(orderHasShareViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, orderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCost, orderTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.travel, orderTravel);
        }
        // The included share-item binding runs its own pending work on every pass, judged by its
        // own dirty flags; this method sets no variable on it.
        executeBindingsOn(mboundView10);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        /**
         * Stores the handle and returns this listener, or null when the handle is null so the
         * button gets no listener. Because one instance is cached per callback, each rebind only
         * swaps the handle it calls.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Used by costSplit; forwards the clicked view to handle.shareCost.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.shareCost(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Used by the pay toggle; forwards the clicked view to handle.changePayMethod.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.changePayMethod(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Used by removeSelf; forwards the clicked view to handle.delete.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.delete(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Used by costDetails; forwards the clicked view to handle.viewDetail.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewDetail(arg0); 
        }
    }
    /**
     * Uses the default binding component; the four-argument form hands the layout resource to
     * DataBindingUtil, which creates the binding.
     */
    public static ViewReimburseOrderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseOrderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewReimburseOrderBinding>inflate(inflater, R.layout.view_reimburse_order, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseOrderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then checks and binds the resulting root view.
     */
    public static ViewReimburseOrderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_reimburse_order, null, false), bindingComponent);
    }
    public static ViewReimburseOrderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a root whose tag names this layout; any other view, including one with a null
     * tag, makes this throw a RuntimeException.
     */
    public static ViewReimburseOrderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_reimburse_order_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewReimburseOrderBinding(bindingComponent, view);
    }
}
