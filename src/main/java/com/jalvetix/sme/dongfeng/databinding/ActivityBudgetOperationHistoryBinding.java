/*
 * Binds the budget operation history layout to a BudgetOperationHistory model. The spinner "type"
 * shows model.typeNames and is set to model.getSelectedIndex(), and a user pick is written back
 * through setSelectedIndex. setModel and model change events set bits in mDirtyFlags and ask for a
 * rebind. executeBindings then reads and clears those bits under the lock and pushes the values to
 * the views. Bit 0x1 means the model changed; bit 0x2 is set by invalidateAll and also attaches
 * the selection listener. Instances come from inflate or bind, which checks the root view's layout
 * tag.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetOperationHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // list is not bound to any expression, so mapBindings finds it by this id and puts it at
        // index 2 of the bindings array.
        sViewsWithIds.put(R.id.list, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.AppCompatSpinner type;
    public final android.support.v7.widget.RecyclerView list;
    // variables
    private com.jalvetix.smeclient.budget.vm.BudgetOperationHistory mModel;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener typeSelectedItemPositionAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.selectedIndex
            //         is model.setSelectedIndex((int) callbackArg_0)
            int typeCallbackAttr = type.getSelectedItemPosition();
            // Reading mModel once into a local keeps the null check and the call on the same
            // object, even if setModel runs meanwhile.
            com.jalvetix.smeclient.budget.vm.BudgetOperationHistory model = mModel;
            // With no model set, the user's pick is dropped and the spinner is not reset.
            if ((model) != (null)) {
                model.setSelectedIndex(((int) typeCallbackAttr));
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityBudgetOperationHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed objects; the model uses slot 0, as in setModel's
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // The 3 is the view count of the layout: root LinearLayout at 0, spinner at 1, list at 2.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.type = ((android.support.v7.widget.AppCompatSpinner) bindings[1]);
        this.type.setTag(null);
        this.list = ((android.support.v7.widget.RecyclerView) bindings[2]);
        // Links the root view to this binding, so later lookups of the binding from that view find
        // this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, but 0x2 is inside the 0x3 mask, so the next pass
                // pushes the entries and selection as well as the listener.
                mDirtyFlags = 0x2L;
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
        if (com.jalvetix.sme.dongfeng.BR.model == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetOperationHistory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetOperationHistory model) {
        // Removes the observer from the old model and adds one to the new model before the field
        // is replaced, so only the current model triggers onFieldChange.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.jalvetix.sme.dongfeng.BR.model);
        // Schedules executeBindings rather than running it now, so several changes in a row
        // collapse into one pass.
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetOperationHistory getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.budget.vm.BudgetOperationHistory) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.jalvetix.smeclient.budget.vm.BudgetOperationHistory Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Only field id 0 marks the binding dirty; changes reported under any
                        // other field id return false and leave the views as they are.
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
            // Clearing the flags inside the lock means a change that arrives while views are being
            // set raises new bits and gets its own later pass.
            mDirtyFlags = 0;
        }
        com.jalvetix.smeclient.budget.vm.BudgetOperationHistory model = mModel;
        java.util.List<java.lang.String> modelTypeNames = null;
        int modelSelectedIndex = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model, the spinner gets null entries and selection 0.
                if (model != null) {
                    modelTypeNames = model.typeNames;
                    modelSelectedIndex = model.getSelectedIndex();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Entries go in before the selection, so the position refers to the new list.
            android.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.type, modelTypeNames);
            android.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.type, modelSelectedIndex);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The listener is attached only on an invalidateAll pass, not on each model change,
            // because it reads mModel itself on every callback.
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.type, (android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, typeSelectedItemPositionAttrChanged);
        }
    }

    public static ActivityBudgetOperationHistoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetOperationHistoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityBudgetOperationHistoryBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_budget_operation_history, root, attachToRoot, bindingComponent);
    }
    public static ActivityBudgetOperationHistoryBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetOperationHistoryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from activity_budget_operation_history, whose root
        // carries this tag.
        if (!"layout/activity_budget_operation_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetOperationHistoryBinding(bindingComponent, view);
    }
}
