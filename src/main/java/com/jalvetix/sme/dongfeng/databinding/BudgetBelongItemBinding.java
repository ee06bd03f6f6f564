/*
 * Binds one budget row: a CompanyBudget supplies the budget name, department name, master name and
 * link info for four text views. setModel stores the model, sets dirty bit 1 and requests a
 * rebind. When bit 1 or the full-invalidation bit 2 is set, executeBindings copies and clears the
 * bits and rewrites all four texts. The model is not observed, so changes inside it show only
 * after setModel is called again.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.budget.domain.CompanyBudget;
import com.jalvetix.sme.dongfeng.R;

public class BudgetBelongItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView budgetDep;
    public final TextView budgetManager;
    public final TextView budgetName;
    private CompanyBudget mModel;
    /**
     * The constructor's invalidateAll replaces -1 with 2, so the first pass fills every view.
     */
    private long mDirtyFlags = -1;
    public final TextView managerMobile;
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // No view has an id without a binding, so only the five bound views are mapped.
        sViewsWithIds = null;
    }

    public BudgetBelongItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields, so onFieldChange has nothing to report and returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.budgetDep = (TextView) bindings[2];
        this.budgetDep.setTag(null);
        this.budgetManager = (TextView) bindings[3];
        this.budgetManager.setTag(null);
        this.budgetName = (TextView) bindings[1];
        this.budgetName.setTag(null);
        this.managerMobile = (TextView) bindings[4];
        this.managerMobile.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules a first pass even if setModel is never called; with a null model that pass
        // clears the texts.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Only variable id 11 is accepted; any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 11:
                setModel((CompanyBudget) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(CompanyBudget Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public CompanyBudget getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a setModel call during binding sets bit 1
            // again and is picked up by the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CompanyBudget Model = this.mModel;
        String modelLinkInfo = null;
        String modelMasterName = null;
        String modelDepName = null;
        String modelName = null;
        // A null model leaves all four strings null, so each text view is cleared.
        if ((dirtyFlags & 3) != 0 && Model != null) {
            modelLinkInfo = Model.getLinkInfo();
            modelMasterName = Model.getMasterName();
            modelDepName = Model.getDepName();
            modelName = Model.getName();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.budgetDep, modelDepName);
            // The master name goes to budgetManager and the link info to managerMobile.
            TextViewBindingAdapter.setText(this.budgetManager, modelMasterName);
            TextViewBindingAdapter.setText(this.budgetName, modelName);
            TextViewBindingAdapter.setText(this.managerMobile, modelLinkInfo);
        }
    }

    public static BudgetBelongItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BudgetBelongItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (BudgetBelongItemBinding) DataBindingUtil.inflate(inflater, R.layout.budget_belong_item, root, attachToRoot, bindingComponent);
    }

    public static BudgetBelongItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BudgetBelongItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.budget_belong_item, null, false), bindingComponent);
    }

    public static BudgetBelongItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BudgetBelongItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Roots not tagged with this layout's name, including untagged ones, make bind throw
        // RuntimeException.
        if ("layout/budget_belong_item_0".equals(view.getTag())) {
            return new BudgetBelongItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
