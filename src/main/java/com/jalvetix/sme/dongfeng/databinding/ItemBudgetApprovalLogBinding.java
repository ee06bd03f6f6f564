/*
 * Binds one budget operation log entry to a RelativeLayout holding four texts: operation time,
 * operator, operation type and remark. setModel, or setVariable with id 11, stores the entry, sets
 * dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2 instead. executeBindings takes and
 * clears the bits under the object lock and, on either bit, rewrites all four texts and hides the
 * remark when the entry reports its remark as invalid.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.budget.domain.BudgetOperationLog;
import com.jalvetix.sme.dongfeng.R;

public class ItemBudgetApprovalLogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no id-mapped views, every view is located through its binding tag, in slots 0 to 4.
        sViewsWithIds = null;
    }

    public final TextView date;
    public final TextView operator;
    public final TextView remark;
    public final TextView type;
    private BudgetOperationLog mModel;
    /**
     * Bit 0x1 marks a new model and 0x2 a full refresh; starting at -1 keeps all bits set until
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootView;

    public ItemBudgetApprovalLogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four texts at 1 to 4; the index, not the field order,
        // decides which view each field gets.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.date = (TextView) bindings[2];
        this.date.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.operator = (TextView) bindings[1];
        this.operator.setTag(null);
        this.remark = (TextView) bindings[4];
        this.remark.setTag(null);
        this.type = (TextView) bindings[3];
        this.type.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemBudgetApprovalLogBinding) DataBindingUtil.<ItemBudgetApprovalLogBinding>inflate(inflater, R.layout.item_budget_approval_log, root, attachToRoot, bindingComponent);
    }

    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBudgetApprovalLogBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_budget_approval_log, null, false), bindingComponent);
    }

    public static ItemBudgetApprovalLogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBudgetApprovalLogBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout, a null tag included, is rejected before any
        // binding is built.
        if (!"layout/item_budget_approval_log_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBudgetApprovalLogBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 alone is enough for a full pass, as every check in executeBindings tests
            // the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11 is accepted; any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        switch (variableId) {
            case 11:
                setModel((BudgetOperationLog) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(BudgetOperationLog model) {
        this.mModel = model;
        // The flag is set under the same lock that executeBindings uses to copy and clear it, so a
        // model set during a bind stays pending for the rebind requested below.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public BudgetOperationLog getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the model never trigger a rebind;
        // only setModel or invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step keeps changes made during this pass pending
        // instead of dropping them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelOperator = null;
        java.lang.String modelOperation = null;
        int modelInvalidRemarkViewGONEViewVISIBLE = 0;
        java.lang.String modelOperationTime = null;
        java.lang.String modelRemark = null;
        BudgetOperationLog model = mModel;
        boolean modelInvalidRemark = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model all four strings stay null and invalidRemark stays false, so the
            // texts are cleared and the remark view stays VISIBLE.
            if (model != null) {
                // read model.remark
                modelRemark = model.getRemark();
                // read model.invalidRemark()
                modelInvalidRemark = model.invalidRemark();
                // read model.operation
                modelOperation = model.getOperation();
                // read model.operator
                modelOperator = model.getOperator();
                // read model.operationTime
                modelOperationTime = model.getOperationTime();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelInvalidRemark) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read model.invalidRemark() ? View.GONE : View.VISIBLE
            modelInvalidRemarkViewGONEViewVISIBLE = ((modelInvalidRemark) ? (View.GONE) : (View.VISIBLE));
        }
        // Every view depends on the model alone, so one mask covers them all; an entry whose
        // invalidRemark() returns true still gets its remark text set, but that view is GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.date, modelOperationTime);
            TextViewBindingAdapter.setText(this.operator, modelOperator);
            TextViewBindingAdapter.setText(this.remark, modelRemark);
            this.remark.setVisibility(modelInvalidRemarkViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.type, modelOperation);
        }
    }
}
