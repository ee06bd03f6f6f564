/*
 * Binds the views of a reimbursement summary layout to a ReimburseSummaryModel and its Handler,
 * keeping pending work as bits in mDirtyFlags: 0x1 for the summary, 0x2 for the handler and 0x4
 * for everything. The constructor maps the inflated tree into fields and invalidates all, so the
 * first executeBindings pass fills every bound view. Setting either variable, or a change
 * notification from the summary, sets a bit and requests a rebind. executeBindings then takes and
 * clears the bits under the lock and updates only the texts and visibility (mask 0x5) or the click
 * listeners (mask 0x6). Three reusable listener objects forward clicks to the handler, and the
 * static inflate and bind methods create instances from the layout.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel;

public class ViewReimburseSummaryBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions, mapped to slots 10 to 15 of the bindings
     * array after the slots 0 to 9 used by bound views, which gives the 16 slots passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.banner_trip_day, 10);
        sViewsWithIds.put(R.id.banner_allowance, 11);
        sViewsWithIds.put(R.id.banner_total_cost, 12);
        sViewsWithIds.put(R.id.banner_system_cost, 13);
        sViewsWithIds.put(R.id.banner_privacy_cost, 14);
        sViewsWithIds.put(R.id.banner_paid_cost, 15);
    }
    // views
    public final android.widget.TextView allowanceText;
    public final android.widget.TextView attachment;
    /**
     * The banner views are reached only through sViewsWithIds and are never written by
     * executeBindings, so their tags are not cleared in the constructor.
     */
    public final android.widget.TextView bannerAllowance;
    public final android.widget.TextView bannerPaidCost;
    public final android.widget.TextView bannerPrivacyCost;
    public final android.widget.TextView bannerSystemCost;
    public final android.widget.TextView bannerTotalCost;
    public final android.widget.TextView bannerTripDay;
    /**
     * The four fee texts are set from the summary getters on each summary pass but are not exposed
     * like the other views.
     */
    private final android.widget.TextView totalFeeText;
    private final android.widget.TextView companyFeeText;
    private final android.widget.TextView personalFeeText;
    private final android.widget.TextView personalPaidText;
    public final android.widget.TextView note;
    public final android.support.constraint.ConstraintLayout summary;
    public final android.widget.TextView tripDay;
    public final android.widget.TextView tripReport;
    // variables
    private com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel.Handler mHandle;
    /**
     * Observed through local field slot 0, so its notifications arrive at onFieldChange.
     */
    private com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel mSummary;
    // listeners
    private OnClickListenerImpl mEditNoteListener;
    private OnClickListenerImpl1 mUploadAttachmentListener;
    private OnClickListenerImpl2 mViewBusinessTripReportListener;
    // dirty flags: 0x1 summary, 0x2 handle, 0x4 invalidate all
    private long mDirtyFlags = -1L;

    public ViewReimburseSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields, matching the single slot 0 used by
        // setSummary.
        super(bindingComponent, root, 1);
        // mapBindings walks the tree from root and puts each tagged or listed view at its index in
        // a 16-entry array.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.allowanceText = (android.widget.TextView) bindings[3];
        // Clearing the tag drops the marker used to locate this view once it has been mapped.
        this.allowanceText.setTag(null);
        this.attachment = (android.widget.TextView) bindings[5];
        this.attachment.setTag(null);
        this.bannerAllowance = (android.widget.TextView) bindings[11];
        this.bannerPaidCost = (android.widget.TextView) bindings[15];
        this.bannerPrivacyCost = (android.widget.TextView) bindings[14];
        this.bannerSystemCost = (android.widget.TextView) bindings[13];
        this.bannerTotalCost = (android.widget.TextView) bindings[12];
        this.bannerTripDay = (android.widget.TextView) bindings[10];
        this.totalFeeText = (android.widget.TextView) bindings[6];
        this.totalFeeText.setTag(null);
        this.companyFeeText = (android.widget.TextView) bindings[7];
        this.companyFeeText.setTag(null);
        this.personalFeeText = (android.widget.TextView) bindings[8];
        this.personalFeeText.setTag(null);
        this.personalPaidText = (android.widget.TextView) bindings[9];
        this.personalPaidText.setTag(null);
        this.note = (android.widget.TextView) bindings[1];
        this.note.setTag(null);
        this.summary = (android.support.constraint.ConstraintLayout) bindings[0];
        this.summary.setTag(null);
        this.tripDay = (android.widget.TextView) bindings[2];
        this.tripDay.setTag(null);
        this.tripReport = (android.widget.TextView) bindings[4];
        this.tripReport.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Marks everything dirty and schedules a pass, so no view keeps layout defaults once
        // bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 alone is enough because both masks 0x5 and 0x6
                // include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or notification until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Ids 7 and 15 are the ones setHandle and setSummary report through
            // notifyPropertyChanged; any other id returns false and leaves state unchanged, and an
            // object of the wrong type fails in the cast.
            if (7 == variableId) {
                setHandle((com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel.Handler) variable);
            }
            else if (15 == variableId) {
                setSummary((com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setHandle(com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel.Handler Handle) {
        // The handler is not observed, so only bit 0x2 is set and no registration is made.
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel.Handler getHandle() {
        return mHandle;
    }
    public void setSummary(com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel Summary) {
        // Moves change tracking from the previous summary to this one before the field is
        // replaced, so later changes to the old model no longer mark this binding dirty.
        updateRegistration(0, Summary);
        this.mSummary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel getSummary() {
        return mSummary;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, registered in setSummary, is watched; any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeSummary((com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSummary(com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel Summary, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the summary dirty; notifications for any other field id return
            // false and leave the views as they are.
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
        // Reading and clearing under the lock means a setter that runs during this pass sets its
        // bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            java.lang.String summaryReturn = null;
            java.lang.String summaryAttachment = null;
            android.view.View.OnClickListener handleEditNoteListener = null;
            java.lang.String attachmentViewResourcesGetStringSummaryAttachmentNullUploadAdditionPreviewAddition = null;
            java.lang.String summaryPersonalPaid = null;
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel.Handler handle = mHandle;
            android.view.View.OnClickListener handleUploadAttachmentListener = null;
            android.view.View.OnClickListener handleViewBusinessTripReportListener = null;
            java.lang.String summaryTotalFee = null;
            java.lang.String summaryPersonalFee = null;
            int tripReportSummaryHasApplyCodeVISIBLEGONE = 0;
            java.lang.String summaryRealDay = null;
            boolean summaryHasApplyCode = false;
            boolean summaryAttachmentNull = false;
            com.jalvetix.smeclient.reimburse.book.vm.ReimburseSummaryModel summary = mSummary;
            java.lang.String summaryCompanyFee = null;
            // Example: after only setHandle, flags are 0x2, so this block runs and the summary
            // block (mask 0x5) is skipped; when handle is null the three listener locals stay
            // null.
            if ((dirtyFlags & 0x6L) != 0 && handle != null) {



                    if (mEditNoteListener == null) {
                        mEditNoteListener = new OnClickListenerImpl();
                    }
                    // The same listener object is returned with its target replaced; setValue
                    // gives null only for a null handler.
                    handleEditNoteListener = mEditNoteListener.setValue(handle);
                    if (mUploadAttachmentListener == null) {
                        mUploadAttachmentListener = new OnClickListenerImpl1();
                    }
                    handleUploadAttachmentListener = mUploadAttachmentListener.setValue(handle);
                    if (mViewBusinessTripReportListener == null) {
                        mViewBusinessTripReportListener = new OnClickListenerImpl2();
                    }
                    handleViewBusinessTripReportListener = mViewBusinessTripReportListener.setValue(handle);
            }
            if ((dirtyFlags & 0x5L) != 0) {



                    // With a null summary every string stays null, hasApplyCode stays false so the
                    // trip report becomes GONE, and the attachment counts as null so the upload
                    // text is chosen.
                    if (summary != null) {
                        // read summary.getReturn()
                        summaryReturn = summary.getReturn();
                        // read summary.getAttachment()
                        summaryAttachment = summary.getAttachment();
                        // read summary.hasApplyCode()
                        summaryHasApplyCode = summary.hasApplyCode();
                        // read summary.getPersonalPaid()
                        summaryPersonalPaid = summary.getPersonalPaid();
                        // read summary.getTotalFee()
                        summaryTotalFee = summary.getTotalFee();
                        // read summary.getPersonalFee()
                        summaryPersonalFee = summary.getPersonalFee();
                        // read summary.getRealDay()
                        summaryRealDay = summary.getRealDay();
                        // read summary.getCompanyFee()
                        summaryCompanyFee = summary.getCompanyFee();
                    }


                    if ((dirtyFlags & 0x5L) != 0) {
                        if(summaryHasApplyCode) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    // read summary.hasApplyCode() ? View.VISIBLE : View.GONE
                    tripReportSummaryHasApplyCodeVISIBLEGONE = ((summaryHasApplyCode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read summary.attachment == null
                    summaryAttachmentNull = summaryAttachment == null;
                    // The attachment label comes from resources: a null attachment selects
                    // R.string.upload_addition, any non-null value selects
                    // R.string.preview_addition.
                    if ((dirtyFlags & 0x5L) != 0) {
                        if(summaryAttachmentNull) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                    // read attachment.getResources().getString(summary.attachment == null ? R.string.upload_addition : R.string.preview_addition)
                    attachmentViewResourcesGetStringSummaryAttachmentNullUploadAdditionPreviewAddition = this.attachment.getResources().getString(summaryAttachmentNull ? R.string.upload_addition : R.string.preview_addition);
            }
        // Runs on handler or full invalidation; null listeners here remove any click listener set
        // on an earlier pass.
        if ((dirtyFlags & 0x6L) != 0) {

            this.attachment.setOnClickListener(handleUploadAttachmentListener);
            this.note.setOnClickListener(handleEditNoteListener);
            this.tripReport.setOnClickListener(handleViewBusinessTripReportListener);
        }
        // Runs on summary or full invalidation and writes every summary-derived value, even if
        // only one getter changed.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.allowanceText, summaryReturn);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.attachment, attachmentViewResourcesGetStringSummaryAttachmentNullUploadAdditionPreviewAddition);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalFeeText, summaryTotalFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyFeeText, summaryCompanyFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personalFeeText, summaryPersonalFee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personalPaidText, summaryPersonalPaid);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDay, summaryRealDay);
            // The trip report is shown only when hasApplyCode returned true; otherwise it is GONE
            // and takes no layout space.
            this.tripReport.setVisibility(tripReportSummaryHasApplyCodeVISIBLEGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Handler captured by setValue and called on each click on the note view.
         */
        private ReimburseSummaryModel.Handler value;
        public OnClickListenerImpl setValue(ReimburseSummaryModel.Handler value) {
            this.value = value;
            // Returning null for a null handler lets the caller clear the click listener instead
            // of attaching one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's editNote.
            this.value.editNote(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ReimburseSummaryModel.Handler value;
        public OnClickListenerImpl1 setValue(ReimburseSummaryModel.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked attachment view to uploadAttachment.
            this.value.uploadAttachment(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ReimburseSummaryModel.Handler value;
        public OnClickListenerImpl2 setValue(ReimburseSummaryModel.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked trip report view to viewBusinessTripReport.
            this.value.viewBusinessTripReport(arg0); 
        }
    }
    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaching it to root, and returns the
        // binding created for it.
        return (ViewReimburseSummaryBinding)DataBindingUtil.<ViewReimburseSummaryBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.view_reimburse_summary, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseSummaryBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.view_reimburse_summary, null, false), bindingComponent);
    }
    public static ViewReimburseSummaryBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseSummaryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout tag for this layout; any other tag, including none,
        // raises a RuntimeException naming the tag found.
        if (!"layout/view_reimburse_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Construction maps the views and schedules the first full binding pass.
        return new ViewReimburseSummaryBinding(bindingComponent, view);
    }
}
