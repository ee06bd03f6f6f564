/*
 * Binds a BudgetOperationModel to the budget-operation layout. It sets the remain and recharge
 * text and hides viewAttachmentText when there is no attachment. Clicks on attach,
 * viewAttachmentText and submit forward to the model's addAttachment, viewAttachment and recharge.
 * Changes are recorded as bits in mDirtyFlags under this object's lock: 0x1 for a new or changed
 * model and 0x2 for a full invalidate. executeBindings applies them on the next rebind. Text typed
 * into recharge flows back through rechargeTextAttrChanged to model.setRecharge, making that field
 * two-way.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetOperationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView remain;
    public final android.support.v7.widget.AppCompatEditText recharge;
    public final android.widget.TextView attach;
    private final android.widget.TextView viewAttachmentText;
    public final android.widget.Button submit;
    // variables
    private com.jalvetix.smeclient.budget.vm.BudgetOperationModel mModel;
    // listeners
    private OnClickListenerImpl mAddAttachmentListener;
    private OnClickListenerImpl1 mViewAttachmentListener;
    private OnClickListenerImpl2 mRechargeListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener rechargeTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.recharge
            //         is model.setRecharge((java.lang.String) callbackArg_0)
            String rechargeCallbackAttr = android.databinding.adapters.TextViewBindingAdapter.getTextString(recharge);
            com.jalvetix.smeclient.budget.vm.BudgetOperationModel model = mModel;
            if ((model) != (null)) {
                model.setRecharge(((java.lang.String) rechargeCallbackAttr));
            }
        }
    };

    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityBudgetOperationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, and slot 0 holds the model for change tracking.
        super(bindingComponent, root, 1);
        // Six views come back in index order 0 to 5, and the casts below depend on the layout
        // keeping that order and those types.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.remain = ((android.widget.TextView) bindings[1]);
        this.remain.setTag(null);
        this.recharge = ((android.support.v7.widget.AppCompatEditText) bindings[2]);
        this.recharge.setTag(null);
        this.attach = ((android.widget.TextView) bindings[3]);
        this.attach.setTag(null);
        this.viewAttachmentText = ((android.widget.TextView) bindings[4]);
        this.viewAttachmentText.setTag(null);
        this.submit = ((android.widget.Button) bindings[5]);
        this.submit.setTag(null);
        // Records this binding on the root, so it can later be found from that view.
        setRootTag(root);
        // Forces a first full bind, which also installs the recharge text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x2 covers everything 0x1 would, since
                // executeBindings tests both bits together.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet consumed by executeBindings means the views lag behind the model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the model variable belongs to this layout. Any other id returns false and changes
        // nothing, and a value of the wrong type fails the cast.
        if (com.jalvetix.sme.dongfeng.BR.model == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetOperationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetOperationModel model) {
        // Moves observation to the new model in slot 0, so its change notices reach onFieldChange.
        // Null is accepted; the next bind then empties the texts, drops the listeners and hides
        // viewAttachmentText.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.jalvetix.sme.dongfeng.BR.model);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetOperationModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.budget.vm.BudgetOperationModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.jalvetix.smeclient.budget.vm.BudgetOperationModel Model, int fieldId) {
        switch (fieldId) {
            // Only a field id of 0 marks the model dirty; notices for any other id return false
            // and bring no rebind.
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
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and is bound next time, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvetix.smeclient.budget.vm.BudgetOperationModel model = mModel;
        java.lang.String modelRemain = null;
        java.lang.String modelRecharge = null;
        int modelAttachmentNullVisibleInvisible = 0;
        android.view.View.OnClickListener modelAddAttachmentAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelViewAttachmentAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener modelRechargeAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    modelRemain = model.getRemain();
                    modelRecharge = model.getRecharge();
                    // Each listener object is made once and reused, with only its model swapped.
                    // They stay null when the model is null, so the views then get no listener.
                    modelAddAttachmentAndroidViewViewOnClickListener = (((mAddAttachmentListener == null) ? (mAddAttachmentListener = new OnClickListenerImpl()) : mAddAttachmentListener).setValue(model));
                    modelViewAttachmentAndroidViewViewOnClickListener = (((mViewAttachmentListener == null) ? (mViewAttachmentListener = new OnClickListenerImpl1()) : mViewAttachmentListener).setValue(model));
                    modelRechargeAndroidViewViewOnClickListener = (((mRechargeListener == null) ? (mRechargeListener = new OnClickListenerImpl2()) : mRechargeListener).setValue(model));
                }
                // Hidden when there is no model or getAttachment() returns null.
                modelAttachmentNullVisibleInvisible = ((model == null || model.getAttachment() == null) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remain, modelRemain);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.recharge, modelRecharge);
            this.attach.setOnClickListener(modelAddAttachmentAndroidViewViewOnClickListener);
            this.viewAttachmentText.setOnClickListener(modelViewAttachmentAndroidViewViewOnClickListener);
            this.viewAttachmentText.setVisibility(modelAttachmentNullVisibleInvisible);
            this.submit.setOnClickListener(modelRechargeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on a full invalidate, so the watcher is installed once rather than on
            // every model change. The three null callbacks leave only the inverse listener.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.recharge, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rechargeTextAttrChanged);
        }
    }

    /**
     * Uses the app's default binding component.
     */
    public static ActivityBudgetOperationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetOperationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityBudgetOperationBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation, root, attachToRoot, bindingComponent);
    }
    public static ActivityBudgetOperationBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetOperationBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag differs, because it was not inflated from this layout, is refused with
        // a RuntimeException rather than bound wrongly.
        if (!"layout/activity_budget_operation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetOperationBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetOperationModel value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetOperationModel value) {
            this.value = value;
            // A null model yields a null listener, so the view gets no click handler and onClick
            // never meets a null model.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addAttachment(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks on viewAttachmentText to the model's
     * viewAttachment.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetOperationModel value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetOperationModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewAttachment(arg0); 
        }
    }
    /**
     * Same pattern, forwarding submit clicks to the model's recharge.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetOperationModel value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetOperationModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.recharge(arg0); 
        }
    }
}
