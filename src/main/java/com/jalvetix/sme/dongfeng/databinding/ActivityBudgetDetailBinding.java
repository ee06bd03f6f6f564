/*
 * Binds one BudgetDetail model to the views of the activity_budget_detail layout. It shows a
 * center's name, manager, phone and threshold, and two groups of four budget amounts (current and
 * full), each formatted through PriceDiscountFormat.getPrice, and it shows or hides an add control
 * that carries a click handler. Views are found once in the constructor by their slot in the array
 * from mapBindings. Later, setModel or invalidateAll set bits in mDirtyFlags and request a rebind,
 * and executeBindings reads the model and writes every bound view in one pass. The static inflate
 * and bind methods create the binding either from a LayoutInflater or from a root view that is
 * already inflated.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;

/**
 * Holds direct references to the layout's views and the current model; views in slots 0 to 13
 * receive model data, while the rest are found only by id and exposed for callers.
 */
public class ActivityBudgetDetailBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout has no included sub-layouts, so null is what mapBindings receives here.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding expression to slots 14 to 30, so mapBindings
     * places them after the expression-bound views in slots 0 to 13.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base_info_rect, 14);
        sViewsWithIds.put(R.id.barrier_name, 15);
        sViewsWithIds.put(R.id.barrier_manager, 16);
        sViewsWithIds.put(R.id.barrier_mobile, 17);
        sViewsWithIds.put(R.id.barrier_threshold, 18);
        sViewsWithIds.put(R.id.title_current_budget, 19);
        sViewsWithIds.put(R.id.current_budget_rect, 20);
        sViewsWithIds.put(R.id.barrier_current_total_budget, 21);
        sViewsWithIds.put(R.id.barrier_current_remain_budget, 22);
        sViewsWithIds.put(R.id.barrier_current_used_budget, 23);
        sViewsWithIds.put(R.id.barrier_current_other_used_budget, 24);
        sViewsWithIds.put(R.id.title_full_budget, 25);
        sViewsWithIds.put(R.id.full_budget_rect, 26);
        sViewsWithIds.put(R.id.barrier_full_total_budget, 27);
        sViewsWithIds.put(R.id.barrier_full_remain_budget, 28);
        sViewsWithIds.put(R.id.barrier_full_used_budget, 29);
        sViewsWithIds.put(R.id.barrier_full_other_used_budget, 30);
    }
    // views
    public final android.widget.LinearLayout add;
    public final android.widget.TextView barrierCurrentOtherUsedBudget;
    public final android.widget.TextView barrierCurrentRemainBudget;
    public final android.widget.TextView barrierCurrentTotalBudget;
    public final android.widget.TextView barrierCurrentUsedBudget;
    public final android.widget.TextView barrierFullOtherUsedBudget;
    public final android.widget.TextView barrierFullRemainBudget;
    public final android.widget.TextView barrierFullTotalBudget;
    public final android.widget.TextView barrierFullUsedBudget;
    public final android.widget.TextView barrierManager;
    public final android.widget.TextView barrierMobile;
    public final android.widget.TextView barrierName;
    public final android.widget.TextView barrierThreshold;
    public final android.view.View baseInfoRect;
    public final android.view.View currentBudgetRect;
    public final android.widget.TextView currentOtherUsedBudget;
    public final android.widget.TextView currentRemainBudget;
    public final android.widget.TextView currentTotalBudget;
    public final android.widget.TextView currentUsedBudget;
    public final android.view.View fullBudgetRect;
    public final android.widget.TextView fullOtherUserBudget;
    public final android.widget.TextView fullRemainBudget;
    public final android.widget.TextView fullTotalBudget;
    public final android.widget.TextView fullUsedBudget;
    /**
     * The root and three text views without ids, reachable only through their slots in the
     * bindings array; the three text views show manager, mobile and threshold.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    public final android.widget.TextView name;
    public final android.widget.TextView titleCurrentBudget;
    public final android.widget.TextView titleFullBudget;
    // variables
    private com.jalvetix.smeclient.budget.vm.BudgetDetail mModel;
    /**
     * Kept across rebinds, so at most one listener object is ever created per binding; setValue
     * points it at the current model.
     */
    private OnClickListenerImpl mModelEditBudgetCenterAndroidViewViewOnClickListener;

    /**
     * Passes 0 as the count of observed local fields, which is why onFieldChange never has
     * anything to react to.
     */
    public ActivityBudgetDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Builds an array of 31 views, one per slot from 0 to 30; each cast below depends on its
        // slot holding the view type declared in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.add = (android.widget.LinearLayout) bindings[13];
        // Clearing the tag removes the binding marker that mapBindings used to locate this view.
        this.add.setTag(null);
        this.barrierCurrentOtherUsedBudget = (android.widget.TextView) bindings[24];
        this.barrierCurrentRemainBudget = (android.widget.TextView) bindings[22];
        this.barrierCurrentTotalBudget = (android.widget.TextView) bindings[21];
        this.barrierCurrentUsedBudget = (android.widget.TextView) bindings[23];
        this.barrierFullOtherUsedBudget = (android.widget.TextView) bindings[30];
        this.barrierFullRemainBudget = (android.widget.TextView) bindings[28];
        this.barrierFullTotalBudget = (android.widget.TextView) bindings[27];
        this.barrierFullUsedBudget = (android.widget.TextView) bindings[29];
        this.barrierManager = (android.widget.TextView) bindings[16];
        this.barrierMobile = (android.widget.TextView) bindings[17];
        this.barrierName = (android.widget.TextView) bindings[15];
        this.barrierThreshold = (android.widget.TextView) bindings[18];
        this.baseInfoRect = (android.view.View) bindings[14];
        this.currentBudgetRect = (android.view.View) bindings[20];
        this.currentOtherUsedBudget = (android.widget.TextView) bindings[8];
        this.currentOtherUsedBudget.setTag(null);
        this.currentRemainBudget = (android.widget.TextView) bindings[6];
        this.currentRemainBudget.setTag(null);
        this.currentTotalBudget = (android.widget.TextView) bindings[5];
        this.currentTotalBudget.setTag(null);
        this.currentUsedBudget = (android.widget.TextView) bindings[7];
        this.currentUsedBudget.setTag(null);
        this.fullBudgetRect = (android.view.View) bindings[26];
        this.fullOtherUserBudget = (android.widget.TextView) bindings[12];
        this.fullOtherUserBudget.setTag(null);
        this.fullRemainBudget = (android.widget.TextView) bindings[10];
        this.fullRemainBudget.setTag(null);
        this.fullTotalBudget = (android.widget.TextView) bindings[9];
        this.fullTotalBudget.setTag(null);
        this.fullUsedBudget = (android.widget.TextView) bindings[11];
        this.fullUsedBudget.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        this.titleCurrentBudget = (android.widget.TextView) bindings[19];
        this.titleFullBudget = (android.widget.TextView) bindings[25];
        // Stores this binding as the root view's tag so DataBindingUtil can find it again from the
        // view.
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass, so the views are filled even if setModel is
        // never called; with no model, the amounts show getPrice(0.0) and the name texts receive
        // null.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x2, a bit inside the 0x3 mask that executeBindings tests, so every
     * bound view is rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, between a setModel or invalidateAll and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 11 is accepted and passed to setModel with a cast, which throws
     * ClassCastException for an object that is not a BudgetDetail; any other id returns false
     * without changing state.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 11 :
                setModel((com.jalvetix.smeclient.budget.vm.BudgetDetail) variable);
                return true;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 marks the model as changed; null is accepted, and the next pass then hides add,
     * removes its listener and shows zero amounts.
     */
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetDetail Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear of property 11 before the rebind is queued.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetDetail getModel() {
        return mModel;
    }

    /**
     * No fields are observed, so no field change can require a rebind and false is always
     * returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs one full pass: it snapshots the dirty bits, reads every model value, then writes the
     * views. Since 0x1 and 0x2 are the only input bits, any pass with work to do writes all bound
     * views together.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setModel that arrives after this point sets
        // a fresh bit and requests its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        double modelCurrentUsedBudgetJavaLangDoubleDouble = 0.0;
        java.lang.Double modelCurrentOtherUsedBudget = null;
        double modelCurrentTotalBudgetJavaLangDoubleDouble = 0.0;
        double modelFullOtherUsedBudgetJavaLangDoubleDouble = 0.0;
        double modelFullRemainBudgetJavaLangDoubleDouble = 0.0;
        com.jalvetix.smeclient.budget.vm.BudgetDetail model = null;
        double modelThresholdJavaLangDoubleDouble = 0.0;
        int modelEditableViewVISIBLEViewGONE = 0;
        java.lang.Double modelCurrentRemainBudget = null;
        java.lang.String modelCenterName = null;
        double modelCurrentOtherUsedBudgetJavaLangDoubleDouble = 0.0;
        double modelFullTotalBudgetJavaLangDoubleDouble = 0.0;
        boolean modelEditable = false;
        java.lang.Double modelCurrentUsedBudget = null;
        OnClickListenerImpl modelEditBudgetCenterAndroidViewViewOnClickListener = null;
        double modelFullUsedBudgetJavaLangDoubleDouble = 0.0;
        java.lang.Double modelFullUsedBudget = null;
        java.lang.Double modelFullRemainBudget = null;
        java.lang.Double modelThreshold = null;
        java.lang.Double modelCurrentTotalBudget = null;
        java.lang.Double modelFullOtherUsedBudget = null;
        java.lang.String modelCenterManager = null;
        double modelCurrentRemainBudgetJavaLangDoubleDouble = 0.0;
        java.lang.String modelManagerMobile = null;
        java.lang.Double modelFullTotalBudget = null;

        // The model is read once into a local, so the whole pass works on one object even if
        // setModel runs meanwhile.
        model = mModel;
        // Either bit, a new model or a full invalidation, causes the model to be read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model, every Double local stays null and editable stays false, so
                // unboxing below yields 0.0 for each amount and the name, manager and mobile texts
                // receive null.
                if (model != null) {
                    // read model.editable
                    modelEditable = model.editable();
                    // read model.currentUsedBudget
                    modelCurrentUsedBudget = model.getCurrentUsedBudget();
                    // read model.currentRemainBudget
                    modelCurrentRemainBudget = model.getCurrentRemainBudget();
                    // read model.threshold
                    modelThreshold = model.getThreshold();
                    // read model::editBudgetCenter
                    if (mModelEditBudgetCenterAndroidViewViewOnClickListener == null) {
                        // Created lazily on the first pass that has a model.
                        mModelEditBudgetCenterAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns null only for a null model; here the model is non-null, so
                    // the shared listener comes back, now pointing at this model.
                    modelEditBudgetCenterAndroidViewViewOnClickListener = mModelEditBudgetCenterAndroidViewViewOnClickListener.setValue(model);
                    // read model.managerMobile
                    modelManagerMobile = model.getManagerMobile();
                    // read model.currentOtherUsedBudget
                    modelCurrentOtherUsedBudget = model.getCurrentOtherUsedBudget();
                    // read model.currentTotalBudget
                    modelCurrentTotalBudget = model.getCurrentTotalBudget();
                    // read model.centerName
                    modelCenterName = model.getCenterName();
                    // read model.fullRemainBudget
                    modelFullRemainBudget = model.getFullRemainBudget();
                    // read model.fullOtherUsedBudget
                    modelFullOtherUsedBudget = model.getFullOtherUsedBudget();
                    // read model.fullTotalBudget
                    modelFullTotalBudget = model.getFullTotalBudget();
                    // read model.centerManager
                    modelCenterManager = model.getCenterManager();
                    // read model.fullUsedBudget
                    modelFullUsedBudget = model.getFullUsedBudget();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(modelEditable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read model.editable ? android.view.View.VISIBLE : android.view.View.GONE
                modelEditableViewVISIBLEViewGONE = ((modelEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read safeUnbox(model.currentUsedBudget)
                modelCurrentUsedBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelCurrentUsedBudget);
                // read safeUnbox(model.currentRemainBudget)
                modelCurrentRemainBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelCurrentRemainBudget);
                // read safeUnbox(model.threshold)
                modelThresholdJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelThreshold);
                // read safeUnbox(model.currentOtherUsedBudget)
                modelCurrentOtherUsedBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelCurrentOtherUsedBudget);
                // read safeUnbox(model.currentTotalBudget)
                modelCurrentTotalBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelCurrentTotalBudget);
                // read safeUnbox(model.fullRemainBudget)
                modelFullRemainBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelFullRemainBudget);
                // read safeUnbox(model.fullOtherUsedBudget)
                modelFullOtherUsedBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelFullOtherUsedBudget);
                // read safeUnbox(model.fullTotalBudget)
                modelFullTotalBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelFullTotalBudget);
                // read safeUnbox(model.fullUsedBudget)
                modelFullUsedBudgetJavaLangDoubleDouble = android.databinding.DynamicUtil.safeUnbox(modelFullUsedBudget);
        }

        // Same mask as the read step, so views are written exactly when model values were read; a
        // pass with no dirty bits leaves every view as it was.
        if ((dirtyFlags & 0x3L) != 0) {

                // Null here, as when there is no model, removes any earlier click handler from
                // add.
                this.add.setOnClickListener(modelEditBudgetCenterAndroidViewViewOnClickListener);
                // Editable true gives VISIBLE; false, or no model, gives GONE so the control takes
                // no space in the layout.
                this.add.setVisibility(modelEditableViewVISIBLEViewGONE);
                // Each amount was unboxed first, so a null amount such as a missing other used
                // budget reaches getPrice as 0.0 instead of throwing.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.currentOtherUsedBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelCurrentOtherUsedBudgetJavaLangDoubleDouble));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.currentRemainBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelCurrentRemainBudgetJavaLangDoubleDouble));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.currentTotalBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelCurrentTotalBudgetJavaLangDoubleDouble));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.currentUsedBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelCurrentUsedBudgetJavaLangDoubleDouble));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.fullOtherUserBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelFullOtherUsedBudgetJavaLangDoubleDouble));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.fullRemainBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelFullRemainBudgetJavaLangDoubleDouble));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.fullTotalBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelFullTotalBudgetJavaLangDoubleDouble));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.fullUsedBudget, com.jalvetix.util.PriceDiscountFormat.getPrice(modelFullUsedBudgetJavaLangDoubleDouble));
            // Strings go to the views unformatted; manager and mobile fill the two text views that
            // have no id.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelCenterManager);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelManagerMobile);
                // The threshold uses the same price formatting as the budget amounts, after the
                // same null-to-0.0 unboxing.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, com.jalvetix.util.PriceDiscountFormat.getPrice(modelThresholdJavaLangDoubleDouble));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, modelCenterName);
        }
    }

    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model whose editBudgetCenter receives each click; replaced on every rebind that has
         * a model.
         */
        private com.jalvetix.smeclient.budget.vm.BudgetDetail value;
        /**
         * Returns this for a non-null model and null otherwise, so when there is no model the
         * caller gets nothing to attach.
         */
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetDetail value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to the model; this relies on setValue having stored a non-null
         * model, which holds whenever executeBindings attached this listener.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.editBudgetCenter(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default DataBindingComponent; root and attachToRoot act as in
     * LayoutInflater.inflate.
     */
    public static ActivityBudgetDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout and returns the binding for it, cast here to this type.
     */
    public static ActivityBudgetDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityBudgetDetailBinding)DataBindingUtil.inflate(inflater,R.layout.activity_budget_detail, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, using the default component.
     */
    public static ActivityBudgetDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind so the root's
        // tag is checked.
        return bind(inflater.inflate(R.layout.activity_budget_detail, null, false), bindingComponent);
    }
    /**
     * For a root view already inflated from this layout, using the default component.
     */
    public static ActivityBudgetDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBudgetDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including the root of a different
        // layout, makes bind throw a RuntimeException that includes the tag found.
        if (!"layout/activity_budget_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetDetailBinding(bindingComponent, view);
    }
}
