/*
 * Binds a HeyCarsOrderDetailInfo to the text views of the order detail screen through Android data
 * binding. The constructor maps the inflated layout into an 18-slot array, keeps each view in a
 * field and marks everything dirty. setOrderDetail stores the model, sets a dirty bit and requests
 * a rebind. executeBindings later reads the model and its nested HeyCarsOrder and writes thirteen
 * strings into the text views. The dirty flags are the only state shared between the setter and
 * the binding pass, and they are read and cleared under the instance lock. The static inflate and
 * bind helpers create an instance from the layout.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.taxi.vm.HeyCarsOrderDetailInfo;

public class ActivityHeycarsOrderDetailBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included sub-layouts, so mapBindings has no include slots to
     * fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids with no binding expression to their slot in the bindings array. Slots 15 to 17
     * are found by id, while slots 0 to 14 are found through the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.taxi_order_title_line, 15);
        sViewsWithIds.put(R.id.taxi_order_detail_ops_layout, 16);
        sViewsWithIds.put(R.id.taxi_order_cancel, 17);
    }

    /**
     * The model last passed to setOrderDetail. When it is null, executeBindings hands null to
     * every bound text view.
     */
    private HeyCarsOrderDetailInfo mOrderDetail;
    /**
     * Bit 0x1 means the order detail changed and bit 0x2 means a full invalidate. Starting at -1
     * sets every bit, so the binding counts as pending even before the constructor's invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    public final TextView taxiDetailBizCode;

    public final TextView taxiOrderCancel;

    public final TextView taxiOrderContact;

    public final LinearLayout taxiOrderDetailOpsLayout;

    public final TextView taxiOrderEndAddress;

    public final TextView taxiOrderId;

    public final TextView taxiOrderPayType;

    public final TextView taxiOrderStartAddress;

    public final TextView taxiOrderStatus;

    public final TextView taxiOrderSupplierName;

    public final TextView taxiOrderTime;

    public final TextView taxiOrderTitleCity;

    public final TextView taxiOrderTitleLine;

    public final TextView taxiOrderTitleType;

    public final TextView taxiOrderTotalPrice;

    public final TextView taxiVehicleType;

    /**
     * Slots 0 and 1 carry no bound data. They are kept so that their binding tags are cleared in
     * the constructor.
     */
    private final ScrollView mScrollView;

    private final LinearLayout mContentLayout;

    public ActivityHeycarsOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observable local fields; none are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills 18 slots, indexed as the layout tags and
        // sViewsWithIds assign them. Each cast below relies on its slot holding the stated view
        // type.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mScrollView = (ScrollView) bindings[0];
        // Clears the tag mapBindings used to find this view. Views found by id (slots 15 to 17)
        // carry no such tag, so they are not cleared.
        this.mScrollView.setTag(null);
        this.mContentLayout = (LinearLayout) bindings[1];
        this.mContentLayout.setTag(null);
        this.taxiDetailBizCode = (TextView) bindings[12];
        this.taxiDetailBizCode.setTag(null);
        this.taxiOrderCancel = (TextView) bindings[17];
        this.taxiOrderContact = (TextView) bindings[14];
        this.taxiOrderContact.setTag(null);
        this.taxiOrderDetailOpsLayout = (LinearLayout) bindings[16];
        this.taxiOrderEndAddress = (TextView) bindings[9];
        this.taxiOrderEndAddress.setTag(null);
        this.taxiOrderId = (TextView) bindings[13];
        this.taxiOrderId.setTag(null);
        this.taxiOrderPayType = (TextView) bindings[11];
        this.taxiOrderPayType.setTag(null);
        this.taxiOrderStartAddress = (TextView) bindings[8];
        this.taxiOrderStartAddress.setTag(null);
        this.taxiOrderStatus = (TextView) bindings[4];
        this.taxiOrderStatus.setTag(null);
        this.taxiOrderSupplierName = (TextView) bindings[6];
        this.taxiOrderSupplierName.setTag(null);
        this.taxiOrderTime = (TextView) bindings[7];
        this.taxiOrderTime.setTag(null);
        this.taxiOrderTitleCity = (TextView) bindings[2];
        this.taxiOrderTitleCity.setTag(null);
        this.taxiOrderTitleLine = (TextView) bindings[15];
        this.taxiOrderTitleType = (TextView) bindings[3];
        this.taxiOrderTitleType.setTag(null);
        this.taxiOrderTotalPrice = (TextView) bindings[10];
        this.taxiOrderTotalPrice.setTag(null);
        this.taxiVehicleType = (TextView) bindings[5];
        this.taxiVehicleType.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can return it for that view
        // later.
        setRootTag(root);
        // Marks everything dirty so the first pass writes the text views even if setOrderDetail is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops a pending 0x1 bit. Nothing is lost,
                // because 0x2 alone passes the 0x3 mask: flags 0x1 become 0x2, 0x2 & 0x3 = 2, and
                // all thirteen text views are rewritten.
                mDirtyFlags = 2L;
        }
        // Schedules executeBindings instead of running it here, so several invalidations before
        // the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including the initial -1, means executeBindings has not yet
            // consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 13 is the id that setVariable routes to setOrderDetail. Any other id returns false, so
        // the caller can tell this layout does not take that variable.
        switch(variableId) {
            case 13 :
                // Throws ClassCastException if the id matches but the object is not a
                // HeyCarsOrderDetailInfo.
                setOrderDetail((HeyCarsOrderDetailInfo) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setOrderDetail(HeyCarsOrderDetailInfo OrderDetail) {
        // Written before the lock is taken. The dirty bit set afterwards makes the next
        // executeBindings read this value.
        this.mOrderDetail = OrderDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding, using the same id as setVariable.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public HeyCarsOrderDetailInfo getOrderDetail() {
        return mOrderDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a count of 0), so there is
        // never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears in one locked step. A setter running after this point sets a fresh
            // bit and triggers another pass instead of being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String orderDetailHeyCarsOrderStatus = null;
        java.lang.String orderDetailHeyCarsOrderEndAddress = null;
        java.lang.String orderDetailOrderTime = null;
        java.lang.String orderDetailBusinessTripNumberStr = null;
        java.lang.String orderDetailHeyCarsOrderBookingType = null;
        java.lang.String orderDetailPaymentTypeStr = null;
        java.lang.String orderDetailHeyCarsOrderHeycarsOrderId = null;
        java.lang.String orderDetailHeyCarsOrderVehicleGroupName = null;
        // Read once into a local so the whole pass uses one model, even if setOrderDetail runs
        // meanwhile.
        com.jalvetix.smeclient.taxi.vm.HeyCarsOrderDetailInfo orderDetail = mOrderDetail;
        java.lang.String orderDetailHeyCarsOrderCityName = null;
        java.lang.String orderDetailHeyCarsOrderSupplierName = null;
        java.lang.String orderDetailTotalPriceStr = null;
        com.jalvetix.taxi.domain.HeyCarsOrder orderDetailHeyCarsOrder = null;
        java.lang.String orderDetailHeyCarsOrderStartAddress = null;
        java.lang.String orderDetailOrderContact = null;

        // Both the variable bit 0x1 and the invalidate bit 0x2 cause the same full re-read. With
        // neither set, nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves every string null and orderDetailHeyCarsOrder null as well,
                // so the nested block below is skipped too.
                if (orderDetail != null) {
                    // read orderDetail.heyCarsOrderStatus
                    orderDetailHeyCarsOrderStatus = orderDetail.getHeyCarsOrderStatus();
                    // read orderDetail.orderTime
                    orderDetailOrderTime = orderDetail.getOrderTime();
                    // read orderDetail.businessTripNumberStr
                    orderDetailBusinessTripNumberStr = orderDetail.getBusinessTripNumberStr();
                    // read orderDetail.paymentTypeStr
                    orderDetailPaymentTypeStr = orderDetail.getPaymentTypeStr();
                    // read orderDetail.totalPriceStr
                    orderDetailTotalPriceStr = orderDetail.getTotalPriceStr();
                    // read orderDetail.heyCarsOrder
                    orderDetailHeyCarsOrder = orderDetail.getHeyCarsOrder();
                    // read orderDetail.orderContact
                    orderDetailOrderContact = orderDetail.getOrderContact();
                }


                // Guards the nested order separately. A non-null detail with a null HeyCarsOrder
                // still fills the six strings read from the detail itself, while the seven nested
                // strings stay null.
                if (orderDetailHeyCarsOrder != null) {
                    // read orderDetail.heyCarsOrder.endAddress
                    orderDetailHeyCarsOrderEndAddress = orderDetailHeyCarsOrder.getEndAddress();
                    // read orderDetail.heyCarsOrder.bookingType
                    orderDetailHeyCarsOrderBookingType = orderDetailHeyCarsOrder.getBookingType();
                    // read orderDetail.heyCarsOrder.heycarsOrderId
                    orderDetailHeyCarsOrderHeycarsOrderId = orderDetailHeyCarsOrder.getHeycarsOrderId();
                    // read orderDetail.heyCarsOrder.vehicleGroupName
                    orderDetailHeyCarsOrderVehicleGroupName = orderDetailHeyCarsOrder.getVehicleGroupName();
                    // read orderDetail.heyCarsOrder.cityName
                    orderDetailHeyCarsOrderCityName = orderDetailHeyCarsOrder.getCityName();
                    // read orderDetail.heyCarsOrder.supplierName
                    orderDetailHeyCarsOrderSupplierName = orderDetailHeyCarsOrder.getSupplierName();
                    // read orderDetail.heyCarsOrder.startAddress
                    orderDetailHeyCarsOrderStartAddress = orderDetailHeyCarsOrder.getStartAddress();
                }
        }
        // Uses the same mask as the read block, so text views are written only in a pass that also
        // read the model.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiDetailBizCode, orderDetailBusinessTripNumberStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderContact, orderDetailOrderContact);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderEndAddress, orderDetailHeyCarsOrderEndAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderId, orderDetailHeyCarsOrderHeycarsOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderPayType, orderDetailPaymentTypeStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderStartAddress, orderDetailHeyCarsOrderStartAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderStatus, orderDetailHeyCarsOrderStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderSupplierName, orderDetailHeyCarsOrderSupplierName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTime, orderDetailOrderTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTitleCity, orderDetailHeyCarsOrderCityName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTitleType, orderDetailHeyCarsOrderBookingType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiOrderTotalPrice, orderDetailTotalPriceStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taxiVehicleType, orderDetailHeyCarsOrderVehicleGroupName);
        }
    }

    /**
     * Uses DataBindingUtil's default component, so any binding adapters supplied through it apply.
     */
    public static ActivityHeycarsOrderDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityHeycarsOrderDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the order detail layout and attaches it to root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityHeycarsOrderDetailBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_heycars_order_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityHeycarsOrderDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityHeycarsOrderDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params are generated for the root, then checks the
        // tag and binds the view.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.activity_heycars_order_detail, null, false), bindingComponent);
    }
    public static ActivityHeycarsOrderDetailBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityHeycarsOrderDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout root carries this tag. Any other tag, or none, raises a RuntimeException
        // rather than building a binding over the wrong views.
        if (!"layout/activity_heycars_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHeycarsOrderDetailBinding(bindingComponent, view);
    }
}
