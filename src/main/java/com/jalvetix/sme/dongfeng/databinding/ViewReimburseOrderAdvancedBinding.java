/*
 * Binds a reimbursement order layout to an OrderViewModel2 holding its data and an
 * OrderViewHandle2 receiving its user actions, using the Android data binding library. The static
 * inflate and bind methods build the binding; the constructor maps views from tagged layout slots,
 * attaches the included share-item binding and schedules a full refresh. setOrder, setHandle and
 * change notifications from the observed order set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes those bits, copies order values into the views and routes clicks to
 * the handle, while three inverse listeners write edited text back into the order.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewHandle2;
import com.jalvetix.smeclient.reimburse.book.vm.OrderViewModel2;

public class ViewReimburseOrderAdvancedBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView bannerFeeType;
    public final TextView cityPrefix;
    public final TextView costPrefix;
    public final TextView costRatio;
    public final EditText costReason;
    /**
     * Inverse listeners for the cost reason, total cost and city fields; each reads the field's
     * text and stores it into mOrder, so edits reach the model without a save step.
     */
    private InverseBindingListener costReasonandroidTextAttrChanged;
    public final Button divideCost;
    public final TextView feeType;
    public final TextView invoiceDetail;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView10;
    private final ViewReimburseShareItemBinding mboundView11;
    /**
     * Listener objects are created once on first need and then reused on every rebind; only the
     * handle they forward to is swapped through setValue.
     */
    private OnClickListenerImpl2 mChooseDateListenerViewChooseDateAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mChooseFeeTypeListenerViewChooseFeeTypeAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mDeleteListenerViewDeleteAndroidViewViewOnClickListener;
    /**
     * Bit 1 means the order changed, 2 the handle changed, 4 a full refresh; executeBindings tests
     * masks 5, 6 and 7, and each of these includes 4, so a full refresh satisfies every branch.
     */
    private long mDirtyFlags;
    private OrderViewHandle2 mHandle;
    private OrderViewModel2 mOrder;
    private OnClickListenerImpl mShareCostListenerViewShareCostAndroidViewViewOnClickListener;
    private AfterTextChangedImpl mTotalCostWatcher;
    private OnClickListenerImpl4 mUploadInvoiceListenerViewUploadInvoiceAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewInvoiceListenerViewViewInvoiceAndroidViewViewOnClickListener;
    public final TextView removeSelf;
    public final LinearLayout shareDetail;
    public final TextView title;
    public final EditText totalCost;
    private InverseBindingListener totalCostandroidTextAttrChanged;
    public final EditText travelCity;
    private InverseBindingListener travelCityandroidTextAttrChanged;
    public final TextView travelDate;
    public final TextView uploadInvoice;

    /**
     * Forwards a click to shareCost on the stored handle. setValue returns null for a null handle,
     * so the view receives no listener at all.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private OrderViewHandle2 value;

        public OnClickListenerImpl setValue(OrderViewHandle2 value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.shareCost(arg0);
        }
    }

    /**
     * Same pattern as the listener above, but for viewInvoice; it is only used while the order
     * reports an invoice.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private OrderViewHandle2 value;

        public OnClickListenerImpl1 setValue(OrderViewHandle2 value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.viewInvoice(arg0);
        }
    }

    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private OrderViewHandle2 value;

        public OnClickListenerImpl2 setValue(OrderViewHandle2 value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.chooseDate(arg0);
        }
    }

    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private OrderViewHandle2 value;

        public OnClickListenerImpl3 setValue(OrderViewHandle2 value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.chooseFeeType(arg0);
        }
    }

    /**
     * Forwards to uploadInvoice; executeBindings picks it for the invoice detail view when the
     * order has no invoice.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private OrderViewHandle2 value;

        public OnClickListenerImpl4 setValue(OrderViewHandle2 value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.uploadInvoice(arg0);
        }
    }

    public static class OnClickListenerImpl5 implements View.OnClickListener {
        private OrderViewHandle2 value;

        public OnClickListenerImpl5 setValue(OrderViewHandle2 value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.delete(arg0);
        }
    }

    /**
     * Passes each total-cost edit to afterTotalCostChanged on the handle, which runs next to the
     * inverse listener that updates the order.
     */
    public static class AfterTextChangedImpl implements TextViewBindingAdapter.AfterTextChanged {
        private OrderViewHandle2 value;

        public AfterTextChangedImpl setValue(OrderViewHandle2 value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void afterTextChanged(Editable arg0) {
            this.value.afterTotalCostChanged(arg0);
        }
    }

    static {
        // The layout has 18 binding slots; the container in slot 11 includes
        // view_reimburse_share_item, whose binding is stored in slot 13.
        sIncludes = new IncludedLayouts(18);
        sIncludes.setIncludes(11, new String[]{"view_reimburse_share_item"}, new int[]{13}, new int[]{R.layout.view_reimburse_share_item});
        // Slots 14 to 17 hold views found only by id; no expression is bound to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cityPrefix, 14);
        sViewsWithIds.put(R.id.banner_fee_type, 15);
        sViewsWithIds.put(R.id.costPrefix, 16);
        sViewsWithIds.put(R.id.upload_invoice, 17);
    }

    public static ViewReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ViewReimburseOrderAdvancedBinding) DataBindingUtil.inflate(inflater, R.layout.view_reimburse_order_advanced, root, attachToRoot, bindingComponent);
    }

    public static ViewReimburseOrderAdvancedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewReimburseOrderAdvancedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check applies here
        // too.
        return bind(inflater.inflate(R.layout.view_reimburse_order_advanced, null, false), bindingComponent);
    }

    public static ViewReimburseOrderAdvancedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewReimburseOrderAdvancedBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag names this layout is accepted; any other view throws a
        // RuntimeException that reports the tag it found.
        if ("layout/view_reimburse_order_advanced_0".equals(view.getTag())) {
            return new ViewReimburseOrderAdvancedBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public ViewReimburseOrderAdvancedBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 is used for the order.
        super(bindingComponent, root, 1);
        // Two-way binding: push edited text back into the order model
        this.costReasonandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(ViewReimburseOrderAdvancedBinding.this.costReason);
                OrderViewModel2 order = ViewReimburseOrderAdvancedBinding.this.mOrder;
                if (order != null) {
                    order.setFeeReason(text);
                }
            }
        };
        this.totalCostandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(ViewReimburseOrderAdvancedBinding.this.totalCost);
                OrderViewModel2 order = ViewReimburseOrderAdvancedBinding.this.mOrder;
                if (order != null) {
                    order.setTotalCost(text);
                }
            }
        };
        this.travelCityandroidTextAttrChanged = new InverseBindingListener() {
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(ViewReimburseOrderAdvancedBinding.this.travelCity);
                OrderViewModel2 order = ViewReimburseOrderAdvancedBinding.this.mOrder;
                if (order != null) {
                    order.setFeeCity(text);
                }
            }
        };
        // All bits are set while views are mapped; invalidateAll at the end of the constructor
        // replaces them with 4.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.bannerFeeType = (TextView) bindings[15];
        this.cityPrefix = (TextView) bindings[14];
        this.costPrefix = (TextView) bindings[16];
        this.costRatio = (TextView) bindings[7];
        // Each bound view's tag is cleared after mapBindings has used it to find the view.
        this.costRatio.setTag(null);
        this.costReason = (EditText) bindings[9];
        this.costReason.setTag(null);
        this.divideCost = (Button) bindings[12];
        this.divideCost.setTag(null);
        this.feeType = (TextView) bindings[5];
        this.feeType.setTag(null);
        this.invoiceDetail = (TextView) bindings[8];
        this.invoiceDetail.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ViewReimburseShareItemBinding) bindings[13];
        // Registers the included binding as a child so it is rebound and invalidated together with
        // this one.
        setContainedBinding(this.mboundView11);
        this.removeSelf = (TextView) bindings[2];
        this.removeSelf.setTag(null);
        this.shareDetail = (LinearLayout) bindings[11];
        this.shareDetail.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.totalCost = (EditText) bindings[6];
        this.totalCost.setTag(null);
        this.travelCity = (EditText) bindings[3];
        this.travelCity.setTag(null);
        this.travelDate = (TextView) bindings[4];
        this.travelDate.setTag(null);
        this.uploadInvoice = (TextView) bindings[17];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: a pending 1 or 2 is covered because every mask
            // executeBindings tests includes 4.
            this.mDirtyFlags = 4;
        }
        // The included binding is invalidated as well, since its views are refreshed only through
        // executeBindingsOn.
        this.mboundView11.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work exists if this binding or its included binding has dirty bits.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the order that setOrder registers; a change from any other slot causes no
            // rebind.
            case 0:
                return onChangeOrder((OrderViewModel2) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeOrder(OrderViewModel2 order, int fieldId) {
        switch (fieldId) {
            // A notification with field id 0 marks the order dirty; any other field id returns
            // false and is ignored.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 7 sets the handle and 12 the order; other ids return false so the caller
            // knows this layout has no such variable.
            case 7:
                setHandle((OrderViewHandle2) variable);
                return true;
            case 12:
                setOrder((OrderViewModel2) variable);
                return true;
            default:
                return false;
        }
    }

    public void setHandle(OrderViewHandle2 Handle) {
        this.mHandle = Handle;
        synchronized (this) {
            // Bit 2 alone rebuilds the click listeners and the total-cost watcher; order text is
            // left as it was.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public OrderViewHandle2 getHandle() {
        return this.mHandle;
    }

    public void setOrder(OrderViewModel2 Order) {
        // updateRegistration moves the change listener from the old order to the new one before it
        // is stored, so notifications from the old order stop marking this binding dirty.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public OrderViewModel2 getOrder() {
        return this.mOrder;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the lock; a change that arrives during this pass
        // sets fresh bits and causes another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int removeSelfVisibility = 0;
        View.OnClickListener shareCostListener = null;
        String orderFeeType = null;
        boolean orderHasShare = false;
        String orderFeeCity = null;
        String orderTotalCost = null;
        OrderViewHandle2 handle = this.mHandle;
        int shareVisibility = 0;
        TextViewBindingAdapter.AfterTextChanged totalCostWatcher = null;
        String orderTitle = null;
        View.OnClickListener viewInvoiceListener = null;
        boolean orderHasInvoice = false;
        View.OnClickListener chooseDateListener = null;
        String orderFeeReason = null;
        View.OnClickListener chooseFeeTypeListener = null;
        View.OnClickListener uploadInvoiceListener = null;
        OrderViewModel2 order = this.mOrder;
        View.OnClickListener deleteListener = null;
        String invoiceDetailText = null;
        String orderFeePercent = null;
        boolean orderDeletable = false;
        View.OnClickListener invoiceDetailListener = null;
        String orderFeeDate = null;
        // Runs on a handle change or full refresh. For example, flags 2 from setHandle match mask
        // 6, so all five listeners are rebound to the new handle; with a null handle they stay
        // null and the views lose their listeners.
        if ((dirtyFlags & 6) != 0 && handle != null) {
            OnClickListenerImpl shareCostImpl;
            if (this.mShareCostListenerViewShareCostAndroidViewViewOnClickListener == null) {
                shareCostImpl = new OnClickListenerImpl();
                this.mShareCostListenerViewShareCostAndroidViewViewOnClickListener = shareCostImpl;
            } else {
                shareCostImpl = this.mShareCostListenerViewShareCostAndroidViewViewOnClickListener;
            }
            shareCostListener = shareCostImpl.setValue(handle);
            AfterTextChangedImpl watcherImpl;
            if (this.mTotalCostWatcher == null) {
                watcherImpl = new AfterTextChangedImpl();
                this.mTotalCostWatcher = watcherImpl;
            } else {
                watcherImpl = this.mTotalCostWatcher;
            }
            totalCostWatcher = watcherImpl.setValue(handle);
            OnClickListenerImpl2 chooseDateImpl;
            if (this.mChooseDateListenerViewChooseDateAndroidViewViewOnClickListener == null) {
                chooseDateImpl = new OnClickListenerImpl2();
                this.mChooseDateListenerViewChooseDateAndroidViewViewOnClickListener = chooseDateImpl;
            } else {
                chooseDateImpl = this.mChooseDateListenerViewChooseDateAndroidViewViewOnClickListener;
            }
            chooseDateListener = chooseDateImpl.setValue(handle);
            OnClickListenerImpl3 chooseFeeTypeImpl;
            if (this.mChooseFeeTypeListenerViewChooseFeeTypeAndroidViewViewOnClickListener == null) {
                chooseFeeTypeImpl = new OnClickListenerImpl3();
                this.mChooseFeeTypeListenerViewChooseFeeTypeAndroidViewViewOnClickListener = chooseFeeTypeImpl;
            } else {
                chooseFeeTypeImpl = this.mChooseFeeTypeListenerViewChooseFeeTypeAndroidViewViewOnClickListener;
            }
            chooseFeeTypeListener = chooseFeeTypeImpl.setValue(handle);
            OnClickListenerImpl5 deleteImpl;
            if (this.mDeleteListenerViewDeleteAndroidViewViewOnClickListener == null) {
                deleteImpl = new OnClickListenerImpl5();
                this.mDeleteListenerViewDeleteAndroidViewViewOnClickListener = deleteImpl;
            } else {
                deleteImpl = this.mDeleteListenerViewDeleteAndroidViewViewOnClickListener;
            }
            deleteListener = deleteImpl.setValue(handle);
        }
        // Order getters are called only for bits 1 or 4. With flags 2, mask 5 fails, so the text
        // fields keep their values and are not overwritten.
        if ((dirtyFlags & 7) != 0) {
            if ((dirtyFlags & 5) != 0) {
                if (order != null) {
                    orderFeeType = order.getFeeType();
                    orderHasShare = order.hasShare();
                    orderFeeCity = order.getFeeCity();
                    orderTotalCost = order.getTotalCost();
                    orderTitle = order.getTitle();
                    orderFeeReason = order.getFeeReason();
                    orderFeePercent = order.getFeePercent();
                    orderDeletable = order.deletable();
                    orderFeeDate = order.getFeeDate();
                }
                if ((dirtyFlags & 5) != 0) {
                    if (orderHasShare) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                if ((dirtyFlags & 5) != 0) {
                    if (orderDeletable) {
                        dirtyFlags |= 16;
                    } else {
                        dirtyFlags |= 8;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; the share container shows only when
                // hasShare is true, and the remove control only when the order is deletable.
                if (orderHasShare) {
                    shareVisibility = 0;
                } else {
                    shareVisibility = 8;
                }
                if (orderDeletable) {
                    removeSelfVisibility = 0;
                } else {
                    removeSelfVisibility = 8;
                }
            }
            // hasInvoice is read on every pass in this block, including handle-only ones, because
            // it also decides which invoice listener gets built.
            if (order != null) {
                orderHasInvoice = order.hasInvoice();
            }
            if ((dirtyFlags & 5) != 0) {
                if (orderHasInvoice) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            // Bit 1024 asks for the view-invoice listener and 512 for the upload-invoice listener;
            // the block below tests them.
            if ((dirtyFlags & 7) != 0) {
                if (orderHasInvoice) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            if ((dirtyFlags & 5) != 0) {
                if (orderHasInvoice) {
                    // The invoice detail label switches between the look_fa_piao and
                    // upload_fa_piao strings according to hasInvoice.
                    invoiceDetailText = this.invoiceDetail.getResources().getString(R.string.look_fa_piao);
                } else {
                    invoiceDetailText = this.invoiceDetail.getResources().getString(R.string.upload_fa_piao);
                }
            }
        }
        // Only one of the two invoice listeners is built per pass, and only when a handle is set.
        if ((dirtyFlags & 1536) != 0) {
            if ((dirtyFlags & 1024) != 0 && handle != null) {
                OnClickListenerImpl1 viewInvoiceImpl;
                if (this.mViewInvoiceListenerViewViewInvoiceAndroidViewViewOnClickListener == null) {
                    viewInvoiceImpl = new OnClickListenerImpl1();
                    this.mViewInvoiceListenerViewViewInvoiceAndroidViewViewOnClickListener = viewInvoiceImpl;
                } else {
                    viewInvoiceImpl = this.mViewInvoiceListenerViewViewInvoiceAndroidViewViewOnClickListener;
                }
                viewInvoiceListener = viewInvoiceImpl.setValue(handle);
            }
            if ((dirtyFlags & 512) != 0 && handle != null) {
                OnClickListenerImpl4 uploadInvoiceImpl;
                if (this.mUploadInvoiceListenerViewUploadInvoiceAndroidViewViewOnClickListener == null) {
                    uploadInvoiceImpl = new OnClickListenerImpl4();
                    this.mUploadInvoiceListenerViewUploadInvoiceAndroidViewViewOnClickListener = uploadInvoiceImpl;
                } else {
                    uploadInvoiceImpl = this.mUploadInvoiceListenerViewUploadInvoiceAndroidViewViewOnClickListener;
                }
                uploadInvoiceListener = uploadInvoiceImpl.setValue(handle);
            }
        }
        // Clicking the invoice detail view opens the invoice when one exists and starts an upload
        // when none does; with a null handle the chosen listener is null.
        if ((7 & dirtyFlags) != 0) {
            if (orderHasInvoice) {
                invoiceDetailListener = viewInvoiceListener;
            } else {
                invoiceDetailListener = uploadInvoiceListener;
            }
        }
        // A null order leaves all these locals null or false, so the texts are cleared and both
        // optional views are hidden.
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.costRatio, orderFeePercent);
            TextViewBindingAdapter.setText(this.costReason, orderFeeReason);
            TextViewBindingAdapter.setText(this.feeType, orderFeeType);
            TextViewBindingAdapter.setText(this.invoiceDetail, invoiceDetailText);
            this.mboundView10.setVisibility(shareVisibility);
            this.removeSelf.setVisibility(removeSelfVisibility);
            TextViewBindingAdapter.setText(this.title, orderTitle);
            TextViewBindingAdapter.setText(this.totalCost, orderTotalCost);
            TextViewBindingAdapter.setText(this.travelCity, orderFeeCity);
            TextViewBindingAdapter.setText(this.travelDate, orderFeeDate);
        }
        // These two watchers depend on neither variable, so they are attached only on a full
        // refresh and stay in place afterwards.
        if ((4 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.costReason, null, null, null, this.costReasonandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.travelCity, null, null, null, this.travelCityandroidTextAttrChanged);
        }
        // Listeners are set again only when the handle changes or on a full refresh; order changes
        // leave them as they are.
        if ((6 & dirtyFlags) != 0) {
            this.divideCost.setOnClickListener(shareCostListener);
            this.feeType.setOnClickListener(chooseFeeTypeListener);
            this.removeSelf.setOnClickListener(deleteListener);
            // The total-cost field carries both the handle's watcher and the inverse listener; if
            // the handle is null, only the inverse listener stays attached.
            TextViewBindingAdapter.setTextWatcher(this.totalCost, null, null, totalCostWatcher, this.totalCostandroidTextAttrChanged);
            this.travelDate.setOnClickListener(chooseDateListener);
        }
        // Set on any dirty bit, because the listener depends on both the handle and the order's
        // invoice state.
        if ((7 & dirtyFlags) != 0) {
            this.invoiceDetail.setOnClickListener(invoiceDetailListener);
        }
        // The included share-item binding runs its own pending bindings on every pass, whatever
        // bits this binding had.
        executeBindingsOn(this.mboundView11);
    }
}
