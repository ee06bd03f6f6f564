/*
 * Binds a business-trip reimbursement order model and a handler to the views of one inflated
 * layout. The static inflate and bind methods create the object, and the constructor maps the
 * layout's views into fields and schedules a first bind. After that, each setOrder or setHandler
 * call sets a dirty bit and requests a rebind. executeBindings copies order values into the views
 * and sets enabled state, visibility and listeners, while seven inverse listeners copy edited text
 * back into the order through its setters. mDirtyFlags, read and written under synchronized(this),
 * decides which parts of executeBindings run on each pass.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel;

public class ViewReimburseBusinessBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for includes.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // banner_reason is the only view registered by id; it gets index 9, the last of the ten
        // slots mapBindings fills, and the other views occupy indexes 0 to 8.
        sViewsWithIds.put(R.id.banner_reason, 9);
    }
    // views
    public final android.widget.EditText applyOrderId;
    /**
     * bannerReason has no binding expressions, so the constructor leaves its tag alone and
     * executeBindings never touches it.
     */
    public final android.widget.TextView bannerReason;
    public final android.widget.LinearLayout businessOrder;
    public final android.widget.EditText city;
    public final android.widget.EditText cost;
    public final android.widget.EditText days;
    public final android.widget.TextView endTime;
    /**
     * Holds the editable part of the form; executeBindings switches it between VISIBLE and GONE
     * from order.editable().
     */
    private final android.widget.RelativeLayout editableGroup;
    private final android.widget.EditText reason;
    public final android.widget.TextView startTime;
    // variables
    private OnTextChangedImpl1 mApplyCodeListener;
    private ReimburseBusinessHandler mHandler;
    private ReimburseBusinessOrderModel mOrder;
    private OnClickListenerImpl mEndDateListener;
    private OnClickListenerImpl1 mStartDateListener;
    private OnTextChangedImpl mTripDayListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener applyOrderIdAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.code
            //         is order.setCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(applyOrderId);
            // localize variables for thread safety
            // order
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {



                order.setCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies city's text into order.setCity; when no order is set, the edit is ignored.
     */
    private android.databinding.InverseBindingListener cityAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.city
            //         is order.setCity((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(city);
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {



                order.setCity(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies cost's text into order.setCost as a String; no numeric parsing happens here.
     */
    private android.databinding.InverseBindingListener costAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.cost
            //         is order.setCost((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(cost);
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {



                order.setCost(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies days' text into order.setDays; this runs alongside the handler's onTripDayChange
     * callback, because both sit on the same watcher.
     */
    private android.databinding.InverseBindingListener daysAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.days
            //         is order.setDays((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(days);
            // localize variables for thread safety
            // order
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {



                order.setDays(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * endTime is a TextView filled through its click listener, and any change to its text is
     * written back with order.setEndDate.
     */
    private android.databinding.InverseBindingListener endTimeAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.endDate
            //         is order.setEndDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(endTime);
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {



                order.setEndDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies reason's text into order.setReason; with a null order, nothing is stored.
     */
    private android.databinding.InverseBindingListener reasonAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.reason
            //         is order.setReason((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(reason);
            // localize variables for thread safety
            // order
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;
            // order != null
            boolean orderJavaLangObjectNull = false;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {



                order.setReason(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Writes startTime's displayed text back through order.setStartDate whenever that text
     * changes.
     */
    private android.databinding.InverseBindingListener startTimeAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of order.startDate
            //         is order.setStartDate((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(startTime);
            // localize variables for thread safety
            // order != null
            boolean orderJavaLangObjectNull = false;
            // order
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel order = mOrder;



            orderJavaLangObjectNull = (order) != (null);
            if (orderJavaLangObjectNull) {



                order.setStartDate(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings walks root once and fills a ten-slot array by index; each field is cast from its
     * slot, and setTag(null) clears the binding tag on the nine bound views. invalidateAll at the
     * end schedules the first full bind.
     */
    public ViewReimburseBusinessBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observed-field slot, the one setOrder fills with
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.applyOrderId = (android.widget.EditText) bindings[1];
        this.applyOrderId.setTag(null);
        this.bannerReason = (android.widget.TextView) bindings[9];
        this.businessOrder = (android.widget.LinearLayout) bindings[0];
        this.businessOrder.setTag(null);
        this.city = (android.widget.EditText) bindings[3];
        this.city.setTag(null);
        this.cost = (android.widget.EditText) bindings[7];
        this.cost.setTag(null);
        this.days = (android.widget.EditText) bindings[6];
        this.days.setTag(null);
        this.endTime = (android.widget.TextView) bindings[5];
        this.endTime.setTag(null);
        this.editableGroup = (android.widget.RelativeLayout) bindings[2];
        this.editableGroup.setTag(null);
        this.reason = (android.widget.EditText) bindings[8];
        this.reason.setTag(null);
        this.startTime = (android.widget.TextView) bindings[4];
        this.startTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed: 0x4 alone reaches every block of
                // executeBindings, because each tested mask (0x6, 0x5, 0x4) contains it, and the
                // 0x40 block is reached through the editable branch.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is still waiting for executeBindings to apply it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 8 routes to setHandler and 12 to setOrder; any other id returns false and
     * changes nothing. A value of the wrong type for a known id throws ClassCastException at the
     * cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 8 :
                setHandler((com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessHandler) variable);
                break;
            case 12 :
                setOrder((com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The handler is not registered for observation, so only assigning a new handler causes a
     * rebind. Bit 0x2 reruns only the listener and text-watcher part of executeBindings.
     */
    public void setHandler(ReimburseBusinessHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public ReimburseBusinessHandler getHandler() {
        return mHandler;
    }
    public void setOrder(ReimburseBusinessOrderModel Order) {
        // Stops observing the previous order and observes the new one under local id 0, so its
        // change notices arrive at onFieldChange case 0; a null order just removes the
        // observation.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public ReimburseBusinessOrderModel getOrder() {
        return mOrder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((com.jalvetix.smeclient.reimburse.book.vm.ReimburseBusinessOrderModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and returns true; notices with any other field id return false
     * and leave the views as they are.
     */
    private boolean onChangeOrder(ReimburseBusinessOrderModel Order, int fieldId) {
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
        // The flags are copied and cleared under the lock, so a change arriving mid-bind sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderEndDate = null;
        java.lang.String orderCode = null;
        // These defaults apply when the order is null: the texts are cleared, the fields are
        // disabled, editableGroup is GONE and the click listeners are removed.
        boolean orderEditable = false;
        android.view.View.OnClickListener orderChooseEndDateListener = null;
        TextViewBindingAdapter.OnTextChanged handlerOnTripDayChange = null;
        android.view.View.OnClickListener orderChooseStartDateListener = null;
        int orderEditableVisibility = 0;
        ReimburseBusinessHandler handler = mHandler;
        java.lang.String orderStartDate = null;
        TextViewBindingAdapter.OnTextChanged handlerOnApplyCodeChange = null;
        java.lang.String orderCost = null;
        boolean applyOrderIdEnabled = false;
        ReimburseBusinessOrderModel order = mOrder;
        java.lang.String orderDays = null;
        boolean notUpdateMode = false;
        java.lang.String orderReason = null;
        boolean orderUpdateMode = false;
        java.lang.String orderCity = null;

        // flags: 0x1 order, 0x2 handler, 0x4 initial binding
        if ((dirtyFlags & 0x6L) != 0 && handler != null) {
            if (mTripDayListener == null) {
                mTripDayListener = new OnTextChangedImpl();
            }
            // setValue returns the cached stub itself, so rebinding retargets the same listener
            // object instead of allocating a new one.
            handlerOnTripDayChange = mTripDayListener.setValue(handler);
            if (mApplyCodeListener == null) {
                mApplyCodeListener = new OnTextChangedImpl1();
            }
            handlerOnApplyCodeChange = mApplyCodeListener.setValue(handler);
        }
        // Runs on an order change (0x1) or the initial bind (0x4); a handler-only change skips
        // every read from the order.
        if ((dirtyFlags & 0x5L) != 0) {
            if (order != null) {
                orderEndDate = order.getEndDate();
                orderCode = order.getCode();
                orderEditable = order.editable();
                if (mEndDateListener == null) {
                    mEndDateListener = new OnClickListenerImpl();
                }
                orderChooseEndDateListener = mEndDateListener.setValue(order);
                if (mStartDateListener == null) {
                    mStartDateListener = new OnClickListenerImpl1();
                }
                orderChooseStartDateListener = mStartDateListener.setValue(order);
                orderStartDate = order.getStartDate();
                orderCost = order.getCost();
                orderDays = order.getDays();
                orderReason = order.getReason();
                orderCity = order.getCity();
            }
            // The extra bits are set only in the local copy. 0x40, set only when the order is
            // editable, gates the isUpdateMode read below.
            if ((dirtyFlags & 0x5L) != 0) {
                if (orderEditable) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // The editable flag decides the group's visibility: true gives VISIBLE, and false,
            // including a null order, gives GONE.
            orderEditableVisibility = orderEditable ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // update mode is only read when the order is editable
        if ((dirtyFlags & 0x40L) != 0) {
            if (order != null) {
                orderUpdateMode = order.isUpdateMode();
            }
            // When 0x40 is unset, notUpdateMode keeps its default of false and isUpdateMode is
            // never called.
            notUpdateMode = !orderUpdateMode;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // If the order is editable and isUpdateMode is false, notUpdateMode is true and
            // applyOrderId is enabled. If it is editable and isUpdateMode is true, the field is
            // disabled. If it is not editable, the field is disabled and isUpdateMode is never
            // queried.
            applyOrderIdEnabled = orderEditable ? notUpdateMode : false;
        }
        // city and days get no setEnabled call here, so their enabled state comes from the layout
        // alone, unlike the other five fields.
        if ((dirtyFlags & 0x5L) != 0) {
            this.applyOrderId.setEnabled(applyOrderIdEnabled);
            TextViewBindingAdapter.setText(this.applyOrderId, orderCode);
            TextViewBindingAdapter.setText(this.city, orderCity);
            this.cost.setEnabled(orderEditable);
            TextViewBindingAdapter.setText(this.cost, orderCost);
            TextViewBindingAdapter.setText(this.days, orderDays);
            this.endTime.setEnabled(orderEditable);
            // Clicking endTime calls order.chooseEndDate; with a null order, the listener is null
            // and the click does nothing.
            this.endTime.setOnClickListener(orderChooseEndDateListener);
            TextViewBindingAdapter.setText(this.endTime, orderEndDate);
            this.editableGroup.setVisibility(orderEditableVisibility);
            this.reason.setEnabled(orderEditable);
            TextViewBindingAdapter.setText(this.reason, orderReason);
            this.startTime.setEnabled(orderEditable);
            // Clicking startTime calls order.chooseStartDate with the clicked view.
            this.startTime.setOnClickListener(orderChooseStartDateListener);
            TextViewBindingAdapter.setText(this.startTime, orderStartDate);
        }
        // These two watchers combine handler callbacks with inverse listeners, so they are
        // reinstalled on a handler change or the initial bind; an order change alone leaves them
        // in place.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.applyOrderId, (TextViewBindingAdapter.BeforeTextChanged) null, handlerOnApplyCodeChange, (TextViewBindingAdapter.AfterTextChanged) null, applyOrderIdAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.days, (TextViewBindingAdapter.BeforeTextChanged) null, handlerOnTripDayChange, (TextViewBindingAdapter.AfterTextChanged) null, daysAttrChanged);
        }
        // These five watchers carry only inverse listeners, which read mOrder at event time, so
        // installing them once on the initial bind still serves any later order.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.city, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, cityAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cost, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, costAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.endTime, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, endTimeAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.reason, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, reasonAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.startTime, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, startTimeAttrChanged);
        }
    }

    /**
     * Uses the app's default DataBindingComponent; root and attachToRoot go to DataBindingUtil
     * unchanged.
     */
    public static ViewReimburseBusinessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseBusinessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewReimburseBusinessBinding>inflate(inflater, R.layout.view_reimburse_business, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseBusinessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseBusinessBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the root tag
        // check applies.
        return bind(inflater.inflate(R.layout.view_reimburse_business, null, false), bindingComponent);
    }
    public static ViewReimburseBusinessBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseBusinessBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root view's tag is not this layout's expected tag, for
        // example a view from another layout; a null tag also fails, since equals(null) is false.
        if (!"layout/view_reimburse_business_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewReimburseBusinessBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl1 implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private ReimburseBusinessHandler value;
        public OnTextChangedImpl1 setValue(ReimburseBusinessHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            this.value.onApplyCodeChange(s, start, before, count);
        }
    }
    /**
     * Sends endTime clicks to order.chooseEndDate, passing the clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ReimburseBusinessOrderModel value;
        public OnClickListenerImpl setValue(ReimburseBusinessOrderModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseEndDate(view);
        }
    }
    /**
     * Sends startTime clicks to order.chooseStartDate, passing the clicked view.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ReimburseBusinessOrderModel value;
        public OnClickListenerImpl1 setValue(ReimburseBusinessOrderModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.chooseStartDate(view);
        }
    }
    /**
     * Forwards days text changes to handler.onTripDayChange with the standard start, before and
     * count arguments.
     */
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private ReimburseBusinessHandler value;
        public OnTextChangedImpl setValue(ReimburseBusinessHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            this.value.onTripDayChange(s, start, before, count);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any bind; all reads and writes happen inside synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
