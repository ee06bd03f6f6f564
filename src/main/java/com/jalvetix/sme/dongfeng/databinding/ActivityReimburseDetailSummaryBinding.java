/*
 * Binds a ReimburseDetailSummary view-model and its Handler into the
 * activity_reimburse_detail_summary layout through the Android data binding framework. A caller
 * gets an instance from inflate or bind; setSummary and setHandle store the two variables, set
 * their dirty bits and request a pass. executeBindings then copies the summary's strings into the
 * text views and installs three click listeners that forward to the handler. The summary is also
 * registered as an observable, so its change notifications reach onFieldChange, set the same dirty
 * bit and refresh the views without a new setSummary call. A null attachment hides the attachment
 * view.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;

public class ActivityReimburseDetailSummaryBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the label views, which executeBindings never writes, to slots 11 to 17 of
     * the bindings array; slots 0 to 10 hold the root and the views that receive values or
     * listeners.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.remark_banner, 11);
        sViewsWithIds.put(R.id.banner_trip_day, 12);
        sViewsWithIds.put(R.id.banner_allowance, 13);
        sViewsWithIds.put(R.id.banner_total_cost, 14);
        sViewsWithIds.put(R.id.banner_monthly_cost, 15);
        sViewsWithIds.put(R.id.banner_personal_paid, 16);
        sViewsWithIds.put(R.id.banner_personal_cost, 17);
    }
    public final android.widget.TextView accessorLog;
    public final android.widget.TextView allowanceText;
    public final android.widget.TextView bannerAllowance;
    public final android.widget.TextView bannerMonthlyCost;
    public final android.widget.TextView bannerPersonalCost;
    public final android.widget.TextView bannerPersonalPaid;
    public final android.widget.TextView bannerTotalCost;
    public final android.widget.TextView bannerTripDay;
    public final android.support.constraint.ConstraintLayout detailSummary;
    /**
     * Slot 6 has no public field, so it is reachable only here; executeBindings treats it as the
     * attachment view, setting its visibility from summary.attachment and its click listener to
     * the handler's viewAttachment.
     */
    private final android.widget.TextView mboundView6;
    public final android.widget.TextView monthlyCost;
    public final android.widget.TextView paidCost;
    public final android.widget.TextView privateCost;
    public final android.widget.TextView remarkBanner;
    public final android.widget.TextView remarkText;
    public final android.widget.TextView totalCost;
    public final android.widget.TextView tripDay;
    public final android.widget.TextView tripReport;
    /**
     * Summary last passed to setSummary; it is also the object observed in slot 0.
     */
    private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary mSummary;
    private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler mHandle;
    /**
     * Listener objects are cached across passes: each is created the first time a non-null handler
     * is bound and afterwards only re-pointed at the current handler, so changing the handler
     * allocates no new listeners.
     */
    private com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailSummaryBinding.OnClickListenerImpl mHandleViewBusinessTripReportAndroidViewViewOnClickListener;
    private com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailSummaryBinding.OnClickListenerImpl1 mHandleViewAccessorLogAndroidViewViewOnClickListener;
    private com.jalvetix.sme.dongfeng.databinding.ActivityReimburseDetailSummaryBinding.OnClickListenerImpl2 mHandleViewAttachmentAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 marks the summary as changed, 0x2 the handler and 0x4 a full rebind; the all-ones
     * start value is overwritten by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    public ActivityReimburseDetailSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final 1 reserves one observable slot, index 0, which setSummary fills through
        // updateRegistration.
        super(bindingComponent, root, 1);
        // 18 slots: the root, ten views that receive values or listeners, and seven labels.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.accessorLog = (android.widget.TextView) bindings[4];
        // Each view that executeBindings updates has its tag cleared once mapBindings has found
        // it; the labels keep theirs.
        this.accessorLog.setTag(null);
        this.allowanceText = (android.widget.TextView) bindings[3];
        this.allowanceText.setTag(null);
        this.bannerAllowance = (android.widget.TextView) bindings[13];
        this.bannerMonthlyCost = (android.widget.TextView) bindings[15];
        this.bannerPersonalCost = (android.widget.TextView) bindings[17];
        this.bannerPersonalPaid = (android.widget.TextView) bindings[16];
        this.bannerTotalCost = (android.widget.TextView) bindings[14];
        this.bannerTripDay = (android.widget.TextView) bindings[12];
        this.detailSummary = (android.support.constraint.ConstraintLayout) bindings[0];
        this.detailSummary.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.monthlyCost = (android.widget.TextView) bindings[8];
        this.monthlyCost.setTag(null);
        this.paidCost = (android.widget.TextView) bindings[9];
        this.paidCost.setTag(null);
        this.privateCost = (android.widget.TextView) bindings[10];
        this.privateCost.setTag(null);
        this.remarkBanner = (android.widget.TextView) bindings[11];
        this.remarkText = (android.widget.TextView) bindings[1];
        this.remarkText.setTag(null);
        this.totalCost = (android.widget.TextView) bindings[7];
        this.totalCost.setTag(null);
        this.tripDay = (android.widget.TextView) bindings[2];
        this.tripDay.setTag(null);
        this.tripReport = (android.widget.TextView) bindings[5];
        this.tripReport.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass sets every text and listener even before any
        // variable is set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than ORing into it; 0x4 alone is enough because both
                // masks executeBindings tests, 0x6 and 0x5, contain it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 7 and 15 route to setHandle and setSummary; any other id returns false so the caller
        // knows the layout lacks that variable, and a value of the wrong type fails its cast.
        switch(variableId) {
            case 7 :
                setHandle((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler) variable);
                break;
            case 15 :
                setSummary((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    public void setHandle(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler handle) {
        this.mHandle = handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        // Schedules a pass instead of writing the views at once, so several setter calls made
        // before it runs are served by one executeBindings.
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler getHandle() {
        return mHandle;
    }
    public void setSummary(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary summary) {
        // Moves observation from the previous summary to the new one in slot 0 before the field is
        // replaced; passing null stops observation altogether.
        updateRegistration(0, summary);
        this.mSummary = summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary getSummary() {
        return mSummary;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the summary, is observed; a notification from any other slot returns false
        // and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSummary(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary Summary, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the summary dirty and returns true so a rebind follows; a
            // notification for any other field id is ignored and returns false.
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
            // Reads and clears the mask in one locked step; a setter or change notification
            // arriving while views are being written sets its bit afresh and causes another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String summaryReturn = null;
        java.lang.String summaryAttachment = null;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler handle = mHandle;
        android.view.View.OnClickListener handleViewBusinessTripReportAndroidViewViewOnClickListener = null;
        java.lang.String summaryRemark = null;
        android.view.View.OnClickListener handleViewAccessorLogAndroidViewViewOnClickListener = null;
        java.lang.String summaryPersonalPaid = null;
        java.lang.String summaryTotalFee = null;
        java.lang.String summaryPersonalFee = null;
        int summaryAttachmentInt8 = 0;
        android.view.View.OnClickListener handleViewAttachmentAndroidViewViewOnClickListener = null;
        java.lang.String summaryRealDay = null;
        boolean summaryAttachmentNull = false;
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary summary = mSummary;
        java.lang.String summaryCompanyFee = null;

        // Runs on a handler change (0x2) or a full rebind (0x4); with a null handler all three
        // listeners stay null, so the views end up with no click listener.
        if ((dirtyFlags & 0x6L) != 0) {





                    // For a non-null handler each cached listener is created if absent, pointed at
                    // the handler by setValue and then used as the listener to install.
                    if (handle != null) {
                        // read handle::viewBusinessTripReport
                        handleViewBusinessTripReportAndroidViewViewOnClickListener = (((mHandleViewBusinessTripReportAndroidViewViewOnClickListener == null) ? (mHandleViewBusinessTripReportAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleViewBusinessTripReportAndroidViewViewOnClickListener).setValue(handle));
                        // read handle::viewAccessorLog
                        handleViewAccessorLogAndroidViewViewOnClickListener = (((mHandleViewAccessorLogAndroidViewViewOnClickListener == null) ? (mHandleViewAccessorLogAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleViewAccessorLogAndroidViewViewOnClickListener).setValue(handle));
                        // read handle::viewAttachment
                        handleViewAttachmentAndroidViewViewOnClickListener = (((mHandleViewAttachmentAndroidViewViewOnClickListener == null) ? (mHandleViewAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleViewAttachmentAndroidViewViewOnClickListener).setValue(handle));
                    }
        }
        // Runs on a summary change (0x1) or a full rebind (0x4); with a null summary every string
        // stays null, which also hides the attachment view.
        if ((dirtyFlags & 0x5L) != 0) {


                    if (summary != null) {
                        // read summary.return
                        summaryReturn = summary.getReturn();
                        // read summary.attachment
                        summaryAttachment = summary.getAttachment();
                        // read summary.remark
                        summaryRemark = summary.getRemark();
                        // read summary.personalPaid
                        summaryPersonalPaid = summary.getPersonalPaid();
                        // read summary.totalFee
                        summaryTotalFee = summary.getTotalFee();
                        // read summary.personalFee
                        summaryPersonalFee = summary.getPersonalFee();
                        // read summary.realDay
                        summaryRealDay = summary.getRealDay();
                        // read summary.companyFee
                        summaryCompanyFee = summary.getCompanyFee();
                    }


                    // read summary.attachment == null
                    summaryAttachmentNull = (summaryAttachment) == (null);
                if((dirtyFlags & 0x5L) != 0) {
                    if(summaryAttachmentNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read summary.attachment == null ? 8 : 0
                    summaryAttachmentInt8 = ((summaryAttachmentNull) ? (8) : (0));
        }
        // Listeners are reinstalled only when the handler or everything changed, so a summary
        // update alone leaves them untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.accessorLog.setOnClickListener(handleViewAccessorLogAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(handleViewAttachmentAndroidViewViewOnClickListener);
            this.tripReport.setOnClickListener(handleViewBusinessTripReportAndroidViewViewOnClickListener);
        }
        // Likewise the texts are skipped on a pass caused only by a new handler.
        if ((dirtyFlags & 0x5L) != 0) {

            // The view names and the getters differ: allowanceText shows getReturn, monthlyCost
            // getCompanyFee, paidCost getPersonalPaid and privateCost getPersonalFee, so check
            // both sides before changing either.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.allowanceText, summaryReturn);
            // View.GONE is 8 and View.VISIBLE is 0: a summary whose getAttachment returns null
            // gives 8 and hides mboundView6, while any non-null attachment gives 0 and shows it.
            this.mboundView6.setVisibility(summaryAttachmentInt8);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.monthlyCost, summaryCompanyFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.paidCost, summaryPersonalPaid);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.privateCost, summaryPersonalFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarkText, summaryRemark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalCost, summaryTotalFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDay, summaryRealDay);
        }
    }
    /**
     * Forwards a click to the handler's viewBusinessTripReport and is installed on tripReport; its
     * handler is replaced on each pass that rebinds listeners.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value) {
            this.value = value;
            // Returning null for a null handler leaves the view with no listener rather than one
            // with no handler to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewBusinessTripReport(arg0); 
        }
    
        }
    /**
     * Forwards a click to the handler's viewAccessorLog and is installed on accessorLog; setValue
     * follows the same null rule as above.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewAccessorLog(arg0); 
        }
    
        }
    /**
     * Forwards a click to the handler's viewAttachment and is installed on mboundView6, the view
     * that is hidden when the attachment is null.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailSummary.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewAttachment(arg0); 
        }
    
        }
    public static ActivityReimburseDetailSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the inflated view is also
        // added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseDetailSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityReimburseDetailSummaryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_reimburse_detail_summary, root, attachToRoot, bindingComponent);
    }
    public static ActivityReimburseDetailSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseDetailSummaryBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check below still
        // applies.
        return bind(inflater.inflate(R.layout.activity_reimburse_detail_summary, null, false), bindingComponent);
    }
    public static ActivityReimburseDetailSummaryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseDetailSummaryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout root must carry the tag layout/activity_reimburse_detail_summary_0; a view
        // from another layout, or one without that tag, is rejected with a RuntimeException that
        // names the tag it found.
        if (!"layout/activity_reimburse_detail_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReimburseDetailSummaryBinding(bindingComponent, view);
    }
}
