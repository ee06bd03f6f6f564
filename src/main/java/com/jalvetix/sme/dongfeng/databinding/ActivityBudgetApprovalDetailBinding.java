/*
 * Binds an approval record and its handler to the approval detail screen. It fills three text
 * views with the creation date, the employee as name(mobile), and the operation type name with its
 * value. It shows the cancel row only when the approval's employee is the logged-in user and
 * created() is true. The setters record which input changed as bits in mDirtyFlags and request a
 * rebind; executeBindings then takes and clears those bits and updates only the views whose inputs
 * are marked. Cancel clicks reach the handler through a reused OnClickListenerImpl, and the static
 * inflate and bind methods build an instance from the activity_budget_approval_detail layout.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetApprovalDetailBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; only the RecyclerView is found by id, at slot
     * 5, while slots 0 to 4 come from binding tags in the layout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 5);
    }
    // views
    public final android.widget.LinearLayout cancel;
    public final android.support.v7.widget.RecyclerView list;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // variables
    private OnClickListenerImpl mHandlerCancelApprovalAndroidViewViewOnClickListener;
    private com.jalvetix.budget.domain.CompanyBudgetApproval mModel;
    private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler mHandler;

    public ActivityBudgetApprovalDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the six views into an array indexed by slot; the casts below rely on each slot
        // holding the view type they assume.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cancel = (android.widget.LinearLayout) bindings[4];
        // Binding tags are cleared once the views are captured; list keeps its tag because it was
        // found by id rather than by tag.
        this.cancel.setTag(null);
        this.list = (android.support.v7.widget.RecyclerView) bindings[5];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills every view even if no variable is ever
        // set.
        invalidateAll();
    }

    /**
     * Pending work as bits: 0x1 handler changed, 0x2 model changed, 0x4 full refresh; the higher
     * bits in the flag mapping below are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone falls inside both the 0x5 and 0x6
                // masks checked later, so it reruns both the listener section and the text
                // section.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, including a lone 0x4 from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setModel((com.jalvetix.budget.domain.CompanyBudgetApproval) variable);
                break;
            case 8 :
                setHandler((com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields to the superclass, so changes inside the model
        // are not picked up; the views only change after setModel or invalidateAll.
        return false;
    }

    public void setModel(com.jalvetix.budget.domain.CompanyBudgetApproval Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 reruns the model section: the three texts and the cancel visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public com.jalvetix.budget.domain.CompanyBudgetApproval getModel() {
        return mModel;
    }
    public void setHandler(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 reruns only the click listener; a handler change alone does not recompute
            // the texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler getHandler() {
        return mHandler;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a setter that runs during this
            // pass marks work for the next pass instead of having it lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDataTypeTypeName = null;
        int modelCreatedViewVISIBLEViewGONE = 0;
        com.jalvetix.budget.domain.CompanyBudgetApproval model = mModel;
        boolean modelCreated = false;
        java.lang.String modelCreateDate = null;
        com.jalvetix.budget.domain.BudgetOperationType modelDataType = null;
        com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler handler = mHandler;
        java.lang.String modelMobile = null;
        java.lang.String modelUserName = null;
        java.lang.String stringFormatModelUserNameModelMobile = null;
        java.lang.String stringFormatModelDataTypeTypeNameModelValue = null;
        double modelValue = 0.0;
        java.lang.String modelUserId = null;
        com.jalvetix.sme.dongfeng.databinding.ActivityBudgetApprovalDetailBinding.OnClickListenerImpl handlerCancelApprovalAndroidViewViewOnClickListener = null;
        boolean modelIsMyselfJavaLangStringModelUserId = false;
        boolean modelCreatedJavaLangBooleanFalseModelIsMyselfJavaLangBooleanFalse = false;

        // Mask 0x5 matches a handler change or a full refresh.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null handler the local listener stays null, so the setOnClickListener
                // call below removes any earlier listener.
                if (handler != null) {
                    // read handler::cancelApproval
                    if (mHandlerCancelApprovalAndroidViewViewOnClickListener == null) { mHandlerCancelApprovalAndroidViewViewOnClickListener = new OnClickListenerImpl(); }
                    mHandlerCancelApprovalAndroidViewViewOnClickListener.setValue(handler);
                    handlerCancelApprovalAndroidViewViewOnClickListener = mHandlerCancelApprovalAndroidViewViewOnClickListener;
                }
        }
        // Mask 0x6 matches a model change or a full refresh; with a null model every read below
        // keeps its default of null or 0.0.
        if ((dirtyFlags & 0x6L) != 0) {
                if (model != null) {
                    // read model.dataType
                    modelDataType = model.getDataType();
                    // read model.createDate
                    modelCreateDate = model.getCreateDate();
                    // read model.employeeName
                    modelUserName = model.getEmployeeName();
                    // read model.employeeMobile
                    modelMobile = model.getEmployeeMobile();
                    // read model.employeeId
                    modelUserId = model.getEmployeeId();
                    // read model.value
                    modelValue = model.value();
                }


                if (modelDataType != null) {
                    // read model.dataType.typeName
                    modelDataTypeTypeName = modelDataType.typeName;
                }


                    // read ((model.employeeName) + (("(")))
                    stringFormatModelUserNameModelMobile = ((modelUserName) + (("(")));


                    // read com.jalvetix.smeclient.control.SmeCache.isLoginUser(model.employeeId)
                    modelIsMyselfJavaLangStringModelUserId = com.jalvetix.smeclient.control.SmeCache.isLoginUser(modelUserId);
            // Bits 0x40 and 0x20 go only into the local flags; 0x40 gates the read of created()
            // below, so created() is called only when isLoginUser returned true.
            if((dirtyFlags & 0x6L) != 0) {
                if(modelIsMyselfJavaLangStringModelUserId) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                    // read (((((model.employeeName) + (("(")))) + (model.employeeMobile)))
                    stringFormatModelUserNameModelMobile = (((stringFormatModelUserNameModelMobile) + (modelMobile)));


                    // read (((model.dataType.typeName) + ((": "))))
                    stringFormatModelDataTypeTypeNameModelValue = (((modelDataTypeTypeName) + ((": "))));


                    // read (((((model.employeeName) + (("(")))) + (model.employeeMobile))) + (")")
                    stringFormatModelUserNameModelMobile = ((stringFormatModelUserNameModelMobile) + (")"));


                    // read ((((model.dataType.typeName) + ((": "))))) + (model.value)
                    stringFormatModelDataTypeTypeNameModelValue = (((stringFormatModelDataTypeTypeNameModelValue)) + (modelValue));
        }
        // Reached only when the login-user test set 0x40; otherwise modelCreated stays false.
        if ((dirtyFlags & 0x40L) != 0) {
                if (model != null) {
                    // read model.created
                    modelCreated = model.created();
                }
        }
        // The row is visible only when both tests pass; for example, when isLoginUser returns
        // false the result is GONE and created() is never consulted.
        if ((dirtyFlags & 0x6L) != 0) {

                // read isLoginUser(model.employeeId) ? model.created : false
                modelCreatedJavaLangBooleanFalseModelIsMyselfJavaLangBooleanFalse = (modelIsMyselfJavaLangStringModelUserId) ? (modelCreated) : (false);
                if((dirtyFlags & 0x6L) != 0) {
                    if(modelCreatedJavaLangBooleanFalseModelIsMyselfJavaLangBooleanFalse) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read (isLoginUser(model.employeeId) ? model.created : false) ? View.VISIBLE : View.GONE
                    modelCreatedViewVISIBLEViewGONE = (modelCreatedJavaLangBooleanFalseModelIsMyselfJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs with a null listener too, which clears the click handler.
            this.cancel.setOnClickListener(handlerCancelApprovalAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Visibility is recomputed together with the texts because all of them depend on the
            // model.
            this.cancel.setVisibility(modelCreatedViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelCreateDate);
            // Shows the employee as name(mobile); for example, name A and mobile 123 give A(123).
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringFormatModelUserNameModelMobile);
            // Shows the type name, a colon and the value; the value is a double, so type name Add
            // with value 50 shows as Add: 50.0.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringFormatModelDataTypeTypeNameModelValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        /**
         * Returns this, or null for a null handler, so the result can be used directly as the
         * listener.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because executeBindings attaches this listener only after
            // setValue has received a non-null handler.
            this.value.cancelApproval(arg0); 
        }
    }
    // static methods
    public static ActivityBudgetApprovalDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetApprovalDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaching it to root, and returns the
        // binding for it.
        return android.databinding.DataBindingUtil.<ActivityBudgetApprovalDetailBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_budget_approval_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityBudgetApprovalDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetApprovalDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds the result, so the root tag is checked in bind.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.activity_budget_approval_detail, null, false), bindingComponent);
    }
    public static ActivityBudgetApprovalDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetApprovalDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view is rejected with a RuntimeException
        // before the constructor casts its children.
        if (!"layout/activity_budget_approval_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetApprovalDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): model
        flag 2 (0x4L): null
        flag 3 (0x8L): isLoginUser(model.employeeId) && model.created is false, cancel GONE
        flag 4 (0x10L): isLoginUser(model.employeeId) && model.created is true, cancel VISIBLE
        flag 5 (0x20L): !isLoginUser(model.employeeId)
        flag 6 (0x40L): isLoginUser(model.employeeId)
    flag mapping end*/
}
