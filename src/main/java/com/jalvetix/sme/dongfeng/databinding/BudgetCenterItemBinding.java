/*
 * Binds one budget-center list row to a BudgetItem model: it looks up the row's views, keeps the
 * model, and on each rebind copies the model's center name, manager, mobile and four budget
 * amounts into text views and wires four buttons to the model's actions. setModel or invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the object lock and applies every view update in one pass. Button visibility follows the
 * model's operable and approval state. The static inflate and bind methods are the entry points
 * that produce an instance for the budget_center_item layout.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class BudgetCenterItemBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to their slot in the array mapBindings
     * returns: slots 12 to 17 hold the barrier text views, while slots 0 to 11 are filled with the
     * bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_manager, 12);
        sViewsWithIds.put(R.id.barrier_mobile, 13);
        sViewsWithIds.put(R.id.barrier_total, 14);
        sViewsWithIds.put(R.id.barrier_remain, 15);
        sViewsWithIds.put(R.id.barrier_used, 16);
        sViewsWithIds.put(R.id.barrier_other_used, 17);
    }

    // views
    public final android.widget.TextView barrierManager;
    public final android.widget.TextView barrierMobile;
    public final android.widget.TextView barrierOtherUsed;
    public final android.widget.TextView barrierRemain;
    public final android.widget.TextView barrierTotal;
    public final android.widget.TextView barrierUsed;
    public final android.widget.TextView centerName;
    public final android.widget.Button checkOtherUsed;
    public final android.widget.TextView manager;
    // variables
    private com.jalvetix.smeclient.budget.vm.BudgetItem mModel;
    /**
     * The click listeners are created lazily in executeBindings and then reused. On every rebind
     * each one is pointed at the current model rather than being allocated again.
     */
    private OnClickListenerImpl mRechargeListener;
    private OnClickListenerImpl1 mAddUsedListener;
    private OnClickListenerImpl2 mViewApprovalListener;
    private OnClickListenerImpl3 mViewHistoryListener;
    /**
     * The root ConstraintLayout, slot 0 of the bindings array; it stays private because only its
     * tag is touched.
     */
    private final android.support.constraint.ConstraintLayout mboundView0;
    public final android.widget.TextView mobile;
    public final android.widget.TextView otherUsed;
    public final android.widget.Button recharge;
    public final android.widget.TextView remain;
    public final android.widget.TextView total;
    public final android.widget.TextView used;
    public final android.widget.Button viewApproval;
    public final android.widget.Button viewHistory;
    // dirty flags: 0x1 model changed, 0x2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Pulls 18 views out of the inflated hierarchy in one pass and casts each slot to its widget
     * type; the slot numbers must agree with sViewsWithIds and with how mapBindings numbers the
     * bound views. The 0 passed to super registers no observable fields, which is why
     * onFieldChange returns false.
     */
    public BudgetCenterItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.barrierManager = (android.widget.TextView) bindings[12];
        this.barrierMobile = (android.widget.TextView) bindings[13];
        this.barrierOtherUsed = (android.widget.TextView) bindings[17];
        this.barrierRemain = (android.widget.TextView) bindings[15];
        this.barrierTotal = (android.widget.TextView) bindings[14];
        this.barrierUsed = (android.widget.TextView) bindings[16];
        this.centerName = (android.widget.TextView) bindings[1];
        // Each bound view's tag is cleared once the view has been fetched; the barrier views are
        // found by id and skip this step.
        this.centerName.setTag(null);
        this.checkOtherUsed = (android.widget.Button) bindings[10];
        this.checkOtherUsed.setTag(null);
        this.manager = (android.widget.TextView) bindings[2];
        this.manager.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mobile = (android.widget.TextView) bindings[3];
        this.mobile.setTag(null);
        this.otherUsed = (android.widget.TextView) bindings[7];
        this.otherUsed.setTag(null);
        this.recharge = (android.widget.Button) bindings[8];
        this.recharge.setTag(null);
        this.remain = (android.widget.TextView) bindings[5];
        this.remain.setTag(null);
        this.total = (android.widget.TextView) bindings[4];
        this.total.setTag(null);
        this.used = (android.widget.TextView) bindings[6];
        this.used.setTag(null);
        this.viewApproval = (android.widget.Button) bindings[9];
        this.viewApproval.setTag(null);
        this.viewHistory = (android.widget.Button) bindings[11];
        this.viewHistory.setTag(null);
        // Stores this binding on the root view so later lookups from that view can find it.
        setRootTag(root);
        // The field starts with all bits set, so hasPendingBindings already reports true;
        // invalidateAll replaces that value with 0x2 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 is dropped; that is harmless
                // because 0x2 alone passes every 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry for setting a layout variable by numeric id. Only id 11 is accepted, the same
     * id setModel reports through notifyPropertyChanged; any other id returns false and changes
     * nothing. A non-BudgetItem object passed for id 11 throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 11 :
                setModel((com.jalvetix.smeclient.budget.vm.BudgetItem) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Accepts null, in which case executeBindings sets every text and listener to null and hides
     * all four buttons. Bit 0x1 is ORed in under the lock, so a concurrent reset in
     * executeBindings cannot wipe it.
     */
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetItem getModel() {
        return mModel;
    }

    /**
     * Always false, because no observable fields are registered and so there is no field change to
     * react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a setModel arriving mid-pass sets
        // a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double modelUsedBudget = 0.0;
        boolean modelNotUnderApproval = false;
        int modelOperableVisibility = 0;
        android.view.View.OnClickListener modelRechargeBudgetViewRecharge = null;
        android.view.View.OnClickListener modelAddUsedBudgetViewCheckOtherUsed = null;
        // Read once into a local so the whole pass uses one model even if setModel runs meanwhile.
        com.jalvetix.smeclient.budget.vm.BudgetItem model = mModel;
        boolean modelOperable = false;
        java.lang.String modelCenterName = null;
        boolean modelUnderApproval = false;
        int rechargeVisibility = 0;
        double modelRemainBudget = 0.0;
        double modelOtherUsedBudget = 0.0;
        android.view.View.OnClickListener modelViewApprovalViewViewApproval = null;
        double modelTotalBudget = 0.0;
        java.lang.String modelTotalBudgetText = null;
        java.lang.String modelRemainBudgetText = null;
        java.lang.String modelMobile = null;
        android.view.View.OnClickListener modelViewHistoryViewViewHistory = null;
        java.lang.String modelUsedBudgetText = null;
        int approvalVisibility = 0;
        java.lang.String modelManager = null;
        java.lang.String modelOtherUsedBudgetText = null;

        // Bits 0x1 and 0x2 both mean everything may have changed, so every model read happens
        // under this one mask.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model every local keeps its default: zero amounts, null texts and
                // listeners, and operable false.
                if (model != null) {
                    // read model.usedBudget
                    modelUsedBudget = model.getUsedBudget();
                    // read (model::rechargeBudget)::(model)
                    if (mRechargeListener == null) {
                        mRechargeListener = new OnClickListenerImpl();
                    }
                    // setValue returns null for a null model, so a view never gets a listener
                    // whose onClick would dereference null. Here the model is non-null, so the
                    // listener itself comes back.
                    modelRechargeBudgetViewRecharge = mRechargeListener.setValue(model);
                    // read (model::addUsedBudget)::(model)
                    if (mAddUsedListener == null) {
                        mAddUsedListener = new OnClickListenerImpl1();
                    }
                    modelAddUsedBudgetViewCheckOtherUsed = mAddUsedListener.setValue(model);
                    // read model.operable()
                    modelOperable = model.operable();
                    // read model.centerName
                    modelCenterName = model.getCenterName();
                    // read model.remainBudget
                    modelRemainBudget = model.getRemainBudget();
                    // read model.otherUsedBudget
                    modelOtherUsedBudget = model.getOtherUsedBudget();
                    // read (model::viewApproval)::(model)
                    if (mViewApprovalListener == null) {
                        mViewApprovalListener = new OnClickListenerImpl2();
                    }
                    modelViewApprovalViewViewApproval = mViewApprovalListener.setValue(model);
                    // read model.totalBudget
                    modelTotalBudget = model.getTotalBudget();
                    // read model.mobile
                    modelMobile = model.getMobile();
                    // read (model::viewOperationHistory)::(model)
                    if (mViewHistoryListener == null) {
                        mViewHistoryListener = new OnClickListenerImpl3();
                    }
                    modelViewHistoryViewViewHistory = mViewHistoryListener.setValue(model);
                    // read model.manager
                    modelManager = model.getManager();
                }
            // The operable branch sets bits 0x8, 0x20 and 0x200, and the other branch sets 0x4,
            // 0x10 and 0x100. Only 0x20 and 0x200 are read later, so these bits decide whether
            // approval state is fetched at all.
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelOperable) {
                    dirtyFlags |= 0x8L | 0x20L | 0x200L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L | 0x100L;
                }
            }
            // All four amounts go through the same formatter, including when the model is null and
            // the amount is still 0.0.
            modelUsedBudgetText = com.jalvetix.util.PriceDiscountFormat.getPrice(modelUsedBudget);
            modelOperableVisibility = (modelOperable) ? (View.VISIBLE) : (View.GONE);
            modelRemainBudgetText = com.jalvetix.util.PriceDiscountFormat.getPrice(modelRemainBudget);
            modelOtherUsedBudgetText = com.jalvetix.util.PriceDiscountFormat.getPrice(modelOtherUsedBudget);
            modelTotalBudgetText = com.jalvetix.util.PriceDiscountFormat.getPrice(modelTotalBudget);
        }
        // approval state is only read when the item is operable
        if ((dirtyFlags & 0x220L) != 0) {
                // Example: operable true and underApproval false give modelUnderApproval false and
                // then modelNotUnderApproval true. When operable is false both reads are skipped
                // and both values stay false.
                if (model != null) {
                    // read model.underApproval()
                    modelUnderApproval = model.underApproval();
                }
            // 0x20 is a bit only the operable branch sets, so the negation is computed only when
            // rechargeShown will use it.
            if ((dirtyFlags & 0x20L) != 0) {
                // read !(model.underApproval())
                modelNotUnderApproval = !(modelUnderApproval);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both flags fall back to false when the item is not operable. When it is operable,
            // recharge needs the item not under approval and approval needs it under approval, so
            // the two are never true together.
            boolean rechargeShown = (modelOperable) ? (modelNotUnderApproval) : (false);
            boolean approvalShown = (modelOperable) ? (modelUnderApproval) : (false);
            // Bits 0x40 through 0x800 record which way each choice went; nothing later in this
            // method reads them.
            if ((dirtyFlags & 0x3L) != 0) {
                if (rechargeShown) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (approvalShown) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            // Example: operable true and underApproval true give recharge GONE and viewApproval
            // VISIBLE. GONE also removes the button from layout, so it takes no space.
            rechargeVisibility = (rechargeShown) ? (View.VISIBLE) : (View.GONE);
            approvalVisibility = (approvalShown) ? (View.VISIBLE) : (View.GONE);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Every view is written on each pass even if its value did not change, because one bit
            // covers the whole model. A null listener clears any earlier click handler on that
            // button.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.centerName, modelCenterName);
            this.checkOtherUsed.setOnClickListener(modelAddUsedBudgetViewCheckOtherUsed);
            this.checkOtherUsed.setVisibility(rechargeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.manager, modelManager);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobile, modelMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.otherUsed, modelOtherUsedBudgetText);
            this.recharge.setOnClickListener(modelRechargeBudgetViewRecharge);
            this.recharge.setVisibility(rechargeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remain, modelRemainBudgetText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.total, modelTotalBudgetText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.used, modelUsedBudgetText);
            this.viewApproval.setOnClickListener(modelViewApprovalViewViewApproval);
            this.viewApproval.setVisibility(approvalVisibility);
            this.viewHistory.setOnClickListener(modelViewHistoryViewViewHistory);
            // viewHistory depends only on operable, whatever the approval state.
            this.viewHistory.setVisibility(modelOperableVisibility);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model whose action runs on click. executeBindings overwrites it on every pass,
         * so one instance serves the row across model changes.
         */
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            // Returning null for a null model makes the caller pass null to setOnClickListener, so
            // onClick below never runs with a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's rechargeBudget handler.
            this.value.rechargeBudget(arg0); 
        }
    }
    /**
     * Follows the same pattern as OnClickListenerImpl, forwarding clicks to addUsedBudget; it is
     * wired to the checkOtherUsed button.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addUsedBudget(arg0); 
        }
    }
    /**
     * Follows the same pattern, forwarding to viewApproval; it is wired to the viewApproval
     * button, which is visible only while the item is operable and under approval.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewApproval(arg0); 
        }
    }
    /**
     * Follows the same pattern, forwarding to viewOperationHistory; it is wired to the viewHistory
     * button.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetItem value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.budget.vm.BudgetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewOperationHistory(arg0); 
        }
    }
    /**
     * Uses the default binding component that DataBindingUtil provides; the overloads below differ
     * only in whether a parent and a component are supplied.
     */
    public static BudgetCenterItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetCenterItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for it; with attachToRoot
        // false the parent only supplies layout parameters.
        return android.databinding.DataBindingUtil.<BudgetCenterItemBinding>inflate(inflater, R.layout.budget_center_item, root, attachToRoot, bindingComponent);
    }
    public static BudgetCenterItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetCenterItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout_ attributes on the XML root are not applied, and then
        // validates and binds the result through bind.
        return bind(inflater.inflate(R.layout.budget_center_item, null, false), bindingComponent);
    }
    public static BudgetCenterItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetCenterItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker string, otherwise RuntimeException is
        // thrown. A view from another layout is therefore rejected before any cast in the
        // constructor can fail.
        if (!"layout/budget_center_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BudgetCenterItemBinding(bindingComponent, view);
    }
}
