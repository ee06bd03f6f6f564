/*
 * Binds the string fields of a ReimburseDetailBaseInfo view-model into the text views of the
 * activity_reimburse_detail_base_info layout through the Android data binding framework. A caller
 * gets an instance from inflate or bind and hands it a detail with setDetail. The framework later
 * calls executeBindings, which reads each getter once and pushes the values into the views. A
 * two-bit dirty mask, shared under a lock between the setters and executeBindings, decides whether
 * a pass does any work. The apply date also drives visibility: a null date hides both its label
 * and its value.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo;

public class ActivityReimburseDetailBaseInfoBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the label views, which executeBindings never writes, to slots 10 to 16 of
     * the bindings array; slots 0 to 9 hold the root and the views that receive values.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.banner_order_number, 10);
        sViewsWithIds.put(R.id.banner_employee_name, 11);
        sViewsWithIds.put(R.id.banner_business_code, 12);
        sViewsWithIds.put(R.id.banner_trip_date, 13);
        sViewsWithIds.put(R.id.banner_estimate_price, 14);
        sViewsWithIds.put(R.id.banner_trip_day, 15);
        sViewsWithIds.put(R.id.banner_reason, 16);
    }
    public final android.widget.TextView applyNumberText;
    public final android.widget.TextView bannerBusinessCode;
    public final android.widget.TextView bannerDate;
    public final android.widget.TextView bannerEmployeeName;
    public final android.widget.TextView bannerEstimatePrice;
    public final android.widget.TextView bannerOrderNumber;
    public final android.widget.TextView bannerReason;
    public final android.widget.TextView bannerTripDate;
    public final android.widget.TextView bannerTripDay;
    public final android.widget.TextView claimDateText;
    public final android.support.constraint.ConstraintLayout detailBaseInfo;
    public final android.widget.TextView estimatePriceText;
    public final android.widget.TextView expensesClaimNumberText;
    public final android.widget.TextView personNameText;
    public final android.widget.TextView reasonText;
    public final android.widget.TextView routeDateText;
    public final android.widget.TextView routeDaysText;
    /**
     * Detail last passed to setDetail; it is not registered for change observation, so edits made
     * inside the object reach the views only after another setDetail or invalidateAll call.
     */
    private ReimburseDetailBaseInfo mDetail;
    /**
     * Bit 0x1 marks the detail as changed and bit 0x2 requests a full rebind; the all-ones start
     * value is overwritten by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public ActivityReimburseDetailBaseInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final 0 means no observable objects are tracked, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        // Collects the root and its 16 descendant views into an array of 17 slots, finding the
        // labels through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.applyNumberText = (android.widget.TextView) bindings[5];
        // Each view that executeBindings updates has its tag cleared once mapBindings has found
        // it; the labels keep theirs.
        this.applyNumberText.setTag(null);
        this.bannerBusinessCode = (android.widget.TextView) bindings[12];
        this.bannerDate = (android.widget.TextView) bindings[3];
        this.bannerDate.setTag(null);
        this.bannerEmployeeName = (android.widget.TextView) bindings[11];
        this.bannerEstimatePrice = (android.widget.TextView) bindings[14];
        this.bannerOrderNumber = (android.widget.TextView) bindings[10];
        this.bannerReason = (android.widget.TextView) bindings[16];
        this.bannerTripDate = (android.widget.TextView) bindings[13];
        this.bannerTripDay = (android.widget.TextView) bindings[15];
        this.claimDateText = (android.widget.TextView) bindings[4];
        this.claimDateText.setTag(null);
        this.detailBaseInfo = (android.support.constraint.ConstraintLayout) bindings[0];
        this.detailBaseInfo.setTag(null);
        this.estimatePriceText = (android.widget.TextView) bindings[7];
        this.estimatePriceText.setTag(null);
        this.expensesClaimNumberText = (android.widget.TextView) bindings[1];
        this.expensesClaimNumberText.setTag(null);
        this.personNameText = (android.widget.TextView) bindings[2];
        this.personNameText.setTag(null);
        this.reasonText = (android.widget.TextView) bindings[9];
        this.reasonText.setTag(null);
        this.routeDateText = (android.widget.TextView) bindings[6];
        this.routeDateText.setTag(null);
        this.routeDaysText = (android.widget.TextView) bindings[8];
        this.routeDaysText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even before a detail is set;
        // with a null detail each text becomes null and, because the apply date is then null, the
        // date label and value are hidden.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than ORing into it; 0x2 alone is enough because
                // executeBindings tests the combined mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including the 0x2 left by the constructor, means a binding pass
            // is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted, and it is routed to setDetail; any other id returns
        // false so the caller knows this layout has no such variable, and a value of the wrong
        // type fails the cast with ClassCastException.
        switch(variableId) {
            case 5 :
                setDetail((ReimburseDetailBaseInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    public void setDetail(ReimburseDetailBaseInfo detail) {
        this.mDetail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // Schedules a pass instead of writing the views at once, so several setter calls made
        // before it runs are served by a single executeBindings.
        super.requestRebind();
    }
    public ReimburseDetailBaseInfo getDetail() {
        return mDetail;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the mask in one locked step; a setter that runs while the views are
        // being written sets its bit afresh and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailApplyCode = null;
        java.lang.String detailEstimateCost = null;
        java.lang.String detailCode = null;
        java.lang.String detailEmployeeName = null;
        java.lang.String detailApplyDate = null;
        java.lang.String detailTripDate = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailBaseInfo detail = mDetail;
        java.lang.String detailReason = null;
        java.lang.String detailTripDays = null;
        boolean detailApplyDateNull = false;
        int detailApplyDateInt8 = 0;

        // Either bit, a new detail (0x1) or a full rebind (0x2), makes every getter be read again;
        // with a null detail every string stays null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (detail != null) {
                    // read detail.applyCode
                    detailApplyCode = detail.getApplyCode();
                    // read detail.estimateCost
                    detailEstimateCost = detail.getEstimateCost();
                    // read detail.code
                    detailCode = detail.getCode();
                    // read detail.employeeName
                    detailEmployeeName = detail.getEmployeeName();
                    // read detail.applyDate
                    detailApplyDate = detail.getApplyDate();
                    // read detail.tripDate
                    detailTripDate = detail.getTripDate();
                    // read detail.reason
                    detailReason = detail.getReason();
                    // read detail.tripDays
                    detailTripDays = detail.getTripDays();
                }


                // read detail.applyDate == null
                detailApplyDateNull = (detailApplyDate) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(detailApplyDateNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read detail.applyDate == null ? 8 : 0
                detailApplyDateInt8 = ((detailApplyDateNull) ? (8) : (0));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each text is written through TextViewBindingAdapter.setText rather than
            // TextView.setText, and the visibility of the two date views is set from the same
            // computed value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyNumberText, detailApplyCode);
            this.bannerDate.setVisibility(detailApplyDateInt8);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.claimDateText, detailApplyDate);
            this.claimDateText.setVisibility(detailApplyDateInt8);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.estimatePriceText, detailEstimateCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expensesClaimNumberText, detailCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personNameText, detailEmployeeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reasonText, detailReason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.routeDateText, detailTripDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.routeDaysText, detailTripDays);
        }
    }
    public static ActivityReimburseDetailBaseInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the inflated view is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseDetailBaseInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityReimburseDetailBaseInfoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_reimburse_detail_base_info, root, attachToRoot, bindingComponent);
    }
    public static ActivityReimburseDetailBaseInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseDetailBaseInfoBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check below still
        // applies.
        return bind(inflater.inflate(R.layout.activity_reimburse_detail_base_info, null, false), bindingComponent);
    }
    public static ActivityReimburseDetailBaseInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseDetailBaseInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout root must carry the tag layout/activity_reimburse_detail_base_info_0; a view
        // from another layout, or one without that tag, is rejected with a RuntimeException that
        // names the tag it found.
        if (!"layout/activity_reimburse_detail_base_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReimburseDetailBaseInfoBinding(bindingComponent, view);
    }
}
