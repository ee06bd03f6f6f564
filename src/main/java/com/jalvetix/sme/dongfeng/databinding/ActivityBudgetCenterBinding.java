/*
 * Binds a budget-center handler to the budget center screen: the add row is shown only when the
 * handler's editable() is true, and clicks on it call jumpToAddBudgetCenter. setModel records a
 * change in mDirtyFlags and requests a rebind; executeBindings takes and clears the flags and
 * updates the add row when the model changed or a full refresh is pending. The toolbar, title,
 * search icon, refresh layout and list are exposed as public fields for other code but are not
 * bound here. The static inflate and bind methods build an instance from the
 * activity_budget_center layout.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityBudgetCenterBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five views are found by id at slots 2 to 6; slots 0 and 1, the root and the add row, come
     * from binding tags in the layout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.toolbar_title, 3);
        sViewsWithIds.put(R.id.search, 4);
        sViewsWithIds.put(R.id.refresh, 5);
        sViewsWithIds.put(R.id.list, 6);
    }
    // views
    public final android.widget.LinearLayout add;
    public final android.support.v7.widget.RecyclerView list;
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v4.widget.SwipeRefreshLayout refresh;
    public final android.widget.ImageView search;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.TextView toolbarTitle;
    // variables
    private OnClickListenerImpl mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener;
    private com.jalvetix.smeclient.budget.vm.BudgetCenterHandler mModel;

    public ActivityBudgetCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, matching the indices used in the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.add = (android.widget.LinearLayout) bindings[1];
        // Only the tagged views have their tag cleared; the views found by id keep theirs.
        this.add.setTag(null);
        this.list = (android.support.v7.widget.RecyclerView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[5];
        this.search = (android.widget.ImageView) bindings[4];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.toolbarTitle = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Schedules a first pass so the add row gets its visibility even before setModel is
        // called; with no model the row ends up GONE.
        invalidateAll();
    }

    /**
     * Bits: 0x1 model changed, 0x2 full refresh; 0x4 and 0x8 are only set on the local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask that executeBindings checks, so a full refresh
                // redoes the add row.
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
        // Only id 11 is handled, and it routes to setModel; any other id returns false.
        switch(variableId) {
            case 11 :
                setModel((com.jalvetix.smeclient.budget.vm.BudgetCenterHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a later change in editable() shows up only after setModel or
        // invalidateAll is called.
        return false;
    }

    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetCenterHandler Model) {
        this.mModel = Model;
        synchronized(this) {
            // Marks the model section dirty; the rebind request schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetCenterHandler getModel() {
        return mModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock keeps changes made during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelEditable = false;
        com.jalvetix.smeclient.budget.vm.BudgetCenterHandler model = mModel;
        int modelEditableViewVISIBLEViewGONE = 0;
        com.jalvetix.sme.dongfeng.databinding.ActivityBudgetCenterBinding.OnClickListenerImpl modelJumpToAddBudgetCenterAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves editable false and the listener null, so the add row is hidden
            // and loses its click handler.
            if (model != null) {
                // read model.editable
                modelEditable = model.editable();
                // read model::jumpToAddBudgetCenter
                if (mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener == null) { mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener = new OnClickListenerImpl(); }
                mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener.setValue(model);
                modelJumpToAddBudgetCenterAndroidViewViewOnClickListener = mModelJumpToAddBudgetCenterAndroidViewViewOnClickListener;
            }


                if ((dirtyFlags & 0x3L) != 0) {
                    if ((modelEditable) == true) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read (model.editable) ? View.VISIBLE : View.GONE
                    modelEditableViewVISIBLEViewGONE = ((modelEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The listener and the visibility are applied together whenever the model changed or
        // everything was invalidated; for example, editable() true gives VISIBLE, and a click then
        // calls jumpToAddBudgetCenter with the add view.
        if ((dirtyFlags & 0x3L) != 0) {

            this.add.setOnClickListener(modelJumpToAddBudgetCenterAndroidViewViewOnClickListener);
            this.add.setVisibility(modelEditableViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterHandler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterHandler value) {
            this.value = value;
            // Returns this, or null for a null handler, so the result can be used directly as the
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because executeBindings attaches this listener only after
            // setValue has received a non-null model.
            this.value.jumpToAddBudgetCenter(arg0); 
        }
    }
    // static methods
    public static ActivityBudgetCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil when none is given.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityBudgetCenterBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_budget_center, root, attachToRoot, bindingComponent);
    }
    public static ActivityBudgetCenterBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetCenterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds through the tag check in bind.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.activity_budget_center, null, false), bindingComponent);
    }
    public static ActivityBudgetCenterBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetCenterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag before the constructor casts
        // its children, throwing a RuntimeException that includes the actual tag.
        if (!"layout/activity_budget_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetCenterBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.editable is false, add GONE
        flag 3 (0x8L): model.editable is true, add VISIBLE
    flag mapping end*/
}
