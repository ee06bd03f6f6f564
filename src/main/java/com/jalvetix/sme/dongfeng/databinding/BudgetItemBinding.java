/*
 * Keeps one budget approval row's views in step with three bound variables: a handler for clicks,
 * a budget model for text, and an action-shown flag for which controls appear. Each setter stores
 * its value, sets its own bit in a shared dirty mask under the object's lock, and asks for a
 * rebind. executeBindings later takes and clears that mask, then refreshes only the view groups
 * whose bits are set. The handler's four actions reach the buttons and the attachment view through
 * reusable click listeners. The static inflate and bind methods are the ways in, and each ends in
 * the constructor.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;

public class BudgetItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four barrier view ids to slots 12 to 15 of the 16-slot array the constructor reads;
     * the other views fill slots 0 to 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_manager, 12);
        sViewsWithIds.put(R.id.barrier_mobile, 13);
        sViewsWithIds.put(R.id.barrier_total, 14);
        sViewsWithIds.put(R.id.barrier_remain, 15);
    }
    // views
    public final android.widget.Button appendLog;
    public final android.widget.TextView barrierManager;
    public final android.widget.TextView barrierMobile;
    public final android.widget.TextView barrierRemain;
    public final android.widget.TextView barrierTotal;
    public final android.widget.TextView centerName;
    public final android.widget.TextView manager;
    /**
     * The row's root view, at slot 0; it is private, so callers reach it through the base class
     * rather than a field.
     */
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.TextView attachmentView;
    public final android.widget.TextView mobile;
    public final android.widget.Button pass;
    public final android.widget.Button reject;
    public final android.widget.TextView remain;
    public final android.widget.TextView status;
    public final android.widget.TextView submitTime;
    public final android.widget.TextView total;
    // variables
    private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler mHandler;
    /**
     * Gives the text views their contents; it may be null, and so may the approval it holds.
     */
    private com.jalvetix.budget.domain.CompanyBudget mModel;
    /**
     * Stays a boxed Boolean so null can be stored; executeBindings treats null as false.
     */
    private java.lang.Boolean mActionShown;
    // listeners
    private OnClickListenerImpl appendLogListenerImpl;
    /**
     * These are made lazily on the first rebind with a non-null handler, then reused by pointing
     * them at each new handler.
     */
    private OnClickListenerImpl1 passListenerImpl;
    private OnClickListenerImpl2 rejectListenerImpl;
    private OnClickListenerImpl3 attachmentListenerImpl;
    // dirty flags: 0x1 handler, 0x2 model, 0x4 actionShown, 0x8 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Takes views from their slots in the mapped array, then marks everything dirty so the first
     * rebind fills every view.
     */
    public BudgetItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 16 here must match the largest slot index used below plus one, or the barrier slots
        // 12 to 15 would fall outside the array.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.appendLog = (android.widget.Button) bindings[9];
        // Clears the tag this view carried, so the tag no longer marks it for mapping; the barrier
        // views get no such call.
        this.appendLog.setTag(null);
        this.barrierManager = (android.widget.TextView) bindings[12];
        this.barrierMobile = (android.widget.TextView) bindings[13];
        this.barrierRemain = (android.widget.TextView) bindings[15];
        this.barrierTotal = (android.widget.TextView) bindings[14];
        this.centerName = (android.widget.TextView) bindings[1];
        this.centerName.setTag(null);
        this.manager = (android.widget.TextView) bindings[3];
        this.manager.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.attachmentView = (android.widget.TextView) bindings[11];
        this.attachmentView.setTag(null);
        this.mobile = (android.widget.TextView) bindings[4];
        this.mobile.setTag(null);
        this.pass = (android.widget.Button) bindings[7];
        this.pass.setTag(null);
        this.reject = (android.widget.Button) bindings[8];
        this.reject.setTag(null);
        this.remain = (android.widget.TextView) bindings[6];
        this.remain.setTag(null);
        this.status = (android.widget.TextView) bindings[10];
        this.status.setTag(null);
        this.submitTime = (android.widget.TextView) bindings[2];
        this.submitTime.setTag(null);
        this.total = (android.widget.TextView) bindings[5];
        this.total.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with the single invalidate bit, which every mask
        // test in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, dropping the single-variable bits, which the
                // invalidate bit makes redundant.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings, and again after any setter
     * or invalidateAll.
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
     * Each id is the one the matching setter passes to notifyPropertyChanged; an unknown id
     * changes nothing and returns false, and a value of the wrong type throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler) variable);
        }
        else if (11 == variableId) {
            setModel((com.jalvetix.budget.domain.CompanyBudget) variable);
        }
        else if (1 == variableId) {
            setActionShown((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting the same handler again still marks it dirty and rebinds; no equality check is made.
     */
    public void setHandler(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners before the rebind request, so they see the new value already
        // stored in the field.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler getHandler() {
        return mHandler;
    }
    public void setModel(com.jalvetix.budget.domain.CompanyBudget Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public com.jalvetix.budget.domain.CompanyBudget getModel() {
        return mModel;
    }
    public void setActionShown(java.lang.Boolean ActionShown) {
        this.mActionShown = ActionShown;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public java.lang.Boolean getActionShown() {
        return mActionShown;
    }

    /**
     * No bound variable is observable, so a field change never triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs the three view groups only where their masks hit; for example, after setModel alone the
     * flags are 0x2, so 0x9 and 0xc test zero and only the model texts and attachment visibility
     * are redone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending flags and clears them under one lock, so a setter running during this
        // pass sets its bit in the cleared field and triggers a new rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelLinkInfo = null;
        int actionShownViewVISIBLEViewGONE = 0;
        double recharge = 0.0;
        java.lang.String createDate = null;
        double deductOther = 0.0;
        com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler handler = mHandler;
        com.jalvetix.budget.domain.CompanyBudgetApproval budgetApproval = null;
        com.jalvetix.budget.domain.CompanyBudget model = mModel;
        int modelBudgetApprovalFileUrlIsNullViewGONEViewVISIBLE = 0;
        int actionShownViewGONEViewVISIBLE = 0;
        java.lang.String modelMasterName = null;
        android.view.View.OnClickListener handlerAppendLogAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerPassAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerRejectAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerViewAttachmentAndroidViewViewOnClickListener = null;
        java.lang.String modelBudgetApprovalStatusName = null;
        java.lang.Boolean actionShown = mActionShown;
        java.lang.String modelBudgetApprovalFileUrl = null;
        java.lang.String priceRecharge = null;
        java.lang.String priceDeductOther = null;
        java.lang.String modelName = null;

        // 0x9 is the handler bit plus the invalidate bit.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null handler all four listener locals stay null, so the later
                // setOnClickListener calls remove click handling instead of leaving old listeners.
                if (handler != null) {
                    // read handler::appendLog
                    handlerAppendLogAndroidViewViewOnClickListener = (appendLogListenerImpl == null ? (appendLogListenerImpl = new OnClickListenerImpl()).setValue(handler) : appendLogListenerImpl.setValue(handler));
                    // read handler::pass
                    handlerPassAndroidViewViewOnClickListener = (passListenerImpl == null ? (passListenerImpl = new OnClickListenerImpl1()).setValue(handler) : passListenerImpl.setValue(handler));
                    // read handler::reject
                    handlerRejectAndroidViewViewOnClickListener = (rejectListenerImpl == null ? (rejectListenerImpl = new OnClickListenerImpl2()).setValue(handler) : rejectListenerImpl.setValue(handler));
                    // read handler::viewAttachment
                    handlerViewAttachmentAndroidViewViewOnClickListener = (attachmentListenerImpl == null ? (attachmentListenerImpl = new OnClickListenerImpl3()).setValue(handler) : attachmentListenerImpl.setValue(handler));
                }
        }

        // 0xa is the model bit plus the invalidate bit; every value below keeps its default when
        // the model or its approval is null.
        if ((dirtyFlags & 0xaL) != 0) {



                if (model != null) {
                    // read model.linkInfo
                    modelLinkInfo = model.getLinkInfo();
                    // read model.masterName
                    modelMasterName = model.getMasterName();
                    // read model.budgetApproval
                    budgetApproval = model.getBudgetApproval();
                    // read model.name
                    modelName = model.getName();
                }


                // A null approval leaves both amounts at 0.0, which are still sent through
                // getPrice, and leaves the file URL null, which hides the attachment view.
                if (budgetApproval != null) {
                    // read model.budgetApproval.deductOther
                    deductOther = budgetApproval.getDeductOther();
                    // read model.budgetApproval.createDate
                    createDate = budgetApproval.getCreateDate();
                    // read model.budgetApproval.statusName
                    modelBudgetApprovalStatusName = budgetApproval.getStatusName();
                    // read model.budgetApproval.fileUrl
                    modelBudgetApprovalFileUrl = budgetApproval.getFileUrl();
                    // read model.budgetApproval.recharge
                    recharge = budgetApproval.getRecharge();
                }


                // read PriceDiscountFormat.getPrice(model.budgetApproval.deductOther)
                priceDeductOther = com.jalvetix.util.PriceDiscountFormat.getPrice(deductOther);


                // read model.budgetApproval.fileUrl == null
                boolean modelBudgetApprovalFileUrlIsNull = (modelBudgetApprovalFileUrl) == (null) ? true : false;
            // Records which visibility branch was taken, only in the local copy of the flags; the
            // field itself stays cleared.
            if((dirtyFlags & 0xaL) != 0) {
                if(modelBudgetApprovalFileUrlIsNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read PriceDiscountFormat.getPrice(model.budgetApproval.recharge)
                priceRecharge = com.jalvetix.util.PriceDiscountFormat.getPrice(recharge);


                // read model.budgetApproval.fileUrl == null ? View.GONE : View.VISIBLE
                modelBudgetApprovalFileUrlIsNullViewGONEViewVISIBLE = ((modelBudgetApprovalFileUrlIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // 0xc is the action-shown bit plus the invalidate bit; for example, true gives pass and
        // reject VISIBLE with append-log and status GONE, and false or null gives the reverse.
        if ((dirtyFlags & 0xcL) != 0) {
                // a null actionShown counts as false
                boolean safeUnboxActionShown = android.databinding.DynamicUtil.safeUnbox(actionShown);

                // As with the file URL, these bits mark the branch chosen in the local flags only.
                if((dirtyFlags & 0xcL) != 0) {
                    if(safeUnboxActionShown) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }

                // read actionShown ? View.VISIBLE : View.GONE
                actionShownViewVISIBLEViewGONE = ((safeUnboxActionShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read actionShown ? View.GONE : View.VISIBLE
                actionShownViewGONEViewVISIBLE = ((safeUnboxActionShown) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Listeners are attached before any text is set, but each group checks its own mask, so
        // the groups do not depend on one another's order.
        if ((dirtyFlags & 0x9L) != 0) {

            this.appendLog.setOnClickListener(handlerAppendLogAndroidViewViewOnClickListener);
            this.attachmentView.setOnClickListener(handlerViewAttachmentAndroidViewViewOnClickListener);
            this.pass.setOnClickListener(handlerPassAndroidViewViewOnClickListener);
            this.reject.setOnClickListener(handlerRejectAndroidViewViewOnClickListener);
        }
        // The status text is hidden exactly when pass and reject are shown, so one row never shows
        // both the decision buttons and the result.
        if ((dirtyFlags & 0xcL) != 0) {
            this.appendLog.setVisibility(actionShownViewGONEViewVISIBLE);
            this.pass.setVisibility(actionShownViewVISIBLEViewGONE);
            this.reject.setVisibility(actionShownViewVISIBLEViewGONE);
            this.status.setVisibility(actionShownViewGONEViewVISIBLE);
        }
        // Uses the same 0xa mask as the section that computed these values, so no view here is
        // given a default that was never computed.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.centerName, modelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.manager, modelMasterName);
            this.attachmentView.setVisibility(modelBudgetApprovalFileUrlIsNullViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobile, modelLinkInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remain, priceDeductOther);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.status, modelBudgetApprovalStatusName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.submitTime, createDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.total, priceRecharge);
        }
    }
    /**
     * Inflates the budget_item layout under the given parent with the default binding component.
     */
    public static BudgetItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BudgetItemBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.budget_item, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and no attaching, then goes through bind, so the root tag check
     * applies.
     */
    public static BudgetItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.budget_item, null, false), bindingComponent);
    }
    public static BudgetItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry the tag written for this layout, or a RuntimeException naming the actual
     * tag is thrown before any view lookup.
     */
    public static BudgetItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/budget_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BudgetItemBinding(bindingComponent, view);
    }
    /**
     * All four listener classes share one shape, holding one handler and forwarding the clicked
     * view to one handler method.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, which then clears the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The value is never null here when this object was installed through setValue's
            // result.
            this.value.reject(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.pass(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewAttachment(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetApprovalHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.appendLog(arg0); 
        }
    }
 }
