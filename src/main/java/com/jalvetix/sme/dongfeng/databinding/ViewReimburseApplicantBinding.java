/*
 * Connects a ReimburseApplicantModel and a ReimburseApplicantHandler to the views of the
 * view_reimburse_applicant layout. Setters and model change callbacks only record which input
 * changed as bits in mDirtyFlags and request a rebind. executeBindings later reads and clears
 * those bits and pushes only the affected values into the views. The applicant's name, mobile and
 * department fill three text views. The first of these is enabled only when the applicant is not
 * editable, and it forwards clicks to the handler's chooseEmployee. Instances come from the static
 * inflate and bind factories, which check the root view's layout tag.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantHandler;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseApplicantModel;

public class ViewReimburseApplicantBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // name_holder has an id but no bound expression, so it is listed here to be found at index
        // 4 of the five mapped views.
        sViewsWithIds.put(R.id.name_holder, 4);
    }
    // views
    public final android.widget.LinearLayout applicant;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    public final android.widget.RelativeLayout nameHolder;
    // variables
    private OnClickListenerImpl mHandleOnClickListener;
    private ReimburseApplicantHandler mHandle;
    private ReimburseApplicantModel mApplicant;
    /**
     * Bit 0x1 marks the applicant, 0x2 the handler and 0x4 a full refresh; the constructor
     * replaces this starting value through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ViewReimburseApplicantBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed-field slot, which setApplicant fills through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.applicant = (android.widget.LinearLayout) bindings[0];
        this.applicant.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.nameHolder = (android.widget.RelativeLayout) bindings[4];
        setRootTag(root);
        // Marking everything dirty makes the first executeBindings fill every view even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x4 falls inside both masks, 0x5
                // and 0x6, that executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 7 and 2 match the ids passed to notifyPropertyChanged by setHandle and setApplicant;
        // any other id returns false, so the caller learns the variable does not belong to this
        // layout.
        if (7 == variableId) {
            setHandle((ReimburseApplicantHandler) variable);
        }
        else if (2 == variableId) {
            setApplicant((ReimburseApplicantModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandle(ReimburseApplicantHandler Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public ReimburseApplicantHandler getHandle() {
        return mHandle;
    }
    public void setApplicant(ReimburseApplicantModel Applicant) {
        // Moves the change listener from any previous model to this one, so later property changes
        // on the model reach onFieldChange with local id 0.
        updateRegistration(0, Applicant);
        this.mApplicant = Applicant;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public ReimburseApplicantModel getApplicant() {
        return mApplicant;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the slot registered in setApplicant; changes on any other slot are
                // ignored.
                return onChangeApplicant((ReimburseApplicantModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeApplicant(ReimburseApplicantModel Applicant, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the applicant dirty; other ids return false and leave the
            // views as they are.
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
            // Copying and clearing under the lock means a setter that runs during binding sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String applicantMobile = null;
        android.view.View.OnClickListener handleChooseEmployeeAndroidViewViewOnClickListener = null;
        boolean applicantEditable = false;
        java.lang.String applicantDepartment = null;
        ReimburseApplicantHandler handle = mHandle;
        ReimburseApplicantModel applicant = mApplicant;
        java.lang.String applicantName = null;

        // 0x6 covers a handler change or a full refresh. Example: after setHandle alone the flags
        // are 0x2, so 0x2 & 0x6 is nonzero while 0x2 & 0x5 is zero, and only the click listener is
        // reapplied.
        if ((dirtyFlags & 0x6L) != 0) {

                if (handle != null) {
                    // read handle::chooseEmployee
                    if (mHandleOnClickListener == null) {
                        // The listener object is created once and reused; later passes only swap
                        // the handler inside it.
                        mHandleOnClickListener = new OnClickListenerImpl();
                    }
                    handleChooseEmployeeAndroidViewViewOnClickListener = mHandleOnClickListener.setValue(handle);
        }
        }
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null applicant the strings stay null and editable stays false, so the
                // three texts are cleared and the first view ends up enabled.
                if (applicant != null) {
                    // read applicant::mobile
                    applicantMobile = applicant.getMobile();
                    // read applicant::department
                    applicantDepartment = applicant.getDepartment();
                    // read applicant::editable
                    applicantEditable = applicant.editable();
                    // read applicant::name
                    applicantName = applicant.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // enabled is bound to !applicant.editable()
            this.mboundView1.setEnabled(!applicantEditable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, applicantName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, applicantMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, applicantDepartment);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener here, coming from a null handler, removes any click listener set
            // earlier.
            this.mboundView1.setOnClickListener(handleChooseEmployeeAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ReimburseApplicantHandler value;
        public OnClickListenerImpl setValue(ReimburseApplicantHandler value) {
            this.value = value;
            // Returning null for a null handler makes the binding clear the click listener instead
            // of installing one with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseEmployee(arg0);
                    }
    }
    public static ViewReimburseApplicantBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseApplicantBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewReimburseApplicantBinding)DataBindingUtil.inflate(inflater, R.layout.view_reimburse_applicant, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseApplicantBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseApplicantBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(R.layout.view_reimburse_applicant, null, false), bindingComponent);
    }
    public static ViewReimburseApplicantBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseApplicantBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag on the layout's root identifies which layout the view came from; a view from any
        // other layout is rejected with a RuntimeException.
        if (!"layout/view_reimburse_applicant_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewReimburseApplicantBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): applicant
        flag 1 (0x2L): handle
        flag 2 (0x4L): null
    flag mapping end*/
}
