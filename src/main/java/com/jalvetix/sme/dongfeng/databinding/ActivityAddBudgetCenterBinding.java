/*
 * Binds an edit screen's views to a BudgetCenter model and a BudgetCenterEditHandler, in both
 * directions. Setting either variable sets a dirty bit under the object lock and asks for a
 * rebind. executeBindings then takes a snapshot of those bits, reads the model's getters and the
 * handler, and pushes text, visibility, hints, spinner entries and click listeners into the views.
 * Edits the user makes flow back through inverse binding listeners, which copy a field's text or
 * the spinner position into whatever model is current. The static inflate and bind methods build
 * an instance over the layout's root view, and the constructor forces one full binding pass.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ActivityAddBudgetCenterBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that carry no binding expressions to their slots, 12 to 19, in
     * the array mapBindings returns. Views in slots 0 to 11 are found by the layout's binding tags
     * instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier, 12);
        sViewsWithIds.put(R.id.background, 13);
        sViewsWithIds.put(R.id.barrier_type, 14);
        sViewsWithIds.put(R.id.barrier_name, 15);
        sViewsWithIds.put(R.id.barrier_manager, 16);
        sViewsWithIds.put(R.id.barrier_mobile, 17);
        sViewsWithIds.put(R.id.barrier_threshold, 18);
        sViewsWithIds.put(R.id.barrier_initial, 19);
    }
    /**
     * Clicking it calls the handler's addAttachment.
     */
    public final android.widget.TextView attach;
    public final android.view.View background;
    public final android.view.View barrier;
    public final android.widget.TextView barrierBelong;
    public final android.widget.TextView barrierInitial;
    public final android.widget.TextView barrierManager;
    public final android.widget.TextView barrierMobile;
    public final android.widget.TextView barrierName;
    public final android.widget.TextView barrierThreshold;
    public final android.widget.TextView barrierType;
    public final android.support.v7.widget.AppCompatEditText initial;
    /**
     * Slot 0 of the mapped array, the layout's root.
     */
    private final android.widget.LinearLayout rootLayout;
    /**
     * Shown only when model.attachment is non-null; clicking it calls viewAttachment.
     */
    private final android.widget.TextView viewAttachmentText;
    // views
    private final com.jalvetix.smeclient.widget.ClearableTextView belongView;
    /**
     * Two-way bound to model.centerName; its hint, touch focusability and click listener all
     * switch on model.belongDep().
     */
    private final android.support.v7.widget.AppCompatEditText centerNameView;
    private final android.widget.TextView managerView;
    private final android.widget.TextView managerMobileView;
    private final android.support.v7.widget.AppCompatEditText thresholdView;
    public final android.widget.Button submit;
    // variables
    private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler mHandler;
    /**
     * Also registered as observed field 0, so its change events reach onFieldChange.
     */
    private com.jalvetix.smeclient.budget.vm.BudgetCenter mModel;
    // listeners
    private OnClickListenerImpl mChooseManagerListener;
    private OnClickListenerImpl1 mAddAttachmentListener;
    private OnClickListenerImpl2 mChooseBelongListener;
    private OnClickListenerImpl3 mCreateBudgetItemListener;
    private OnClickListenerImpl4 mChooseDepartmentListener;
    private OnClickListenerImpl5 mViewAttachmentListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener belongTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.belong
            //         is model.setBelong((java.lang.String) callbackArg_0)
            String belongView1 = android.databinding.adapters.TextViewBindingAdapter.getTextString(belongView);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            // With no model set the edit is dropped; the view keeps its text but nothing is
            // stored.
            if (modelJavaLangObjectNull) {

                model.setBelong(((java.lang.String) belongView1));
            }
        }
    };
    /**
     * Copies centerNameView's text into model.centerName; skipped while no model is set.
     */
    private android.databinding.InverseBindingListener centerNameTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.centerName
            //         is model.setCenterName((java.lang.String) callbackArg_0)
            String centerNameView1 = android.databinding.adapters.TextViewBindingAdapter.getTextString(centerNameView);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setCenterName(((java.lang.String) centerNameView1));
            }
        }
    };
    /**
     * Copies the initial field's text into model.initialBudget; skipped while no model is set.
     */
    private android.databinding.InverseBindingListener initialTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.initialBudget
            //         is model.setInitialBudget((java.lang.String) callbackArg_0)
            String initialCallbackAttr = android.databinding.adapters.TextViewBindingAdapter.getTextString(initial);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setInitialBudget(((java.lang.String) initialCallbackAttr));
            }
        }
    };
    /**
     * Copies thresholdView's text into model.threshold; skipped while no model is set.
     */
    private android.databinding.InverseBindingListener thresholdTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.threshold
            //         is model.setThreshold((java.lang.String) callbackArg_0)
            String thresholdView1 = android.databinding.adapters.TextViewBindingAdapter.getTextString(thresholdView);
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setThreshold(((java.lang.String) thresholdView1));
            }
        }
    };
    /**
     * Its entries come from model.types, and its selected position is two-way bound to
     * model.selectedTypeIndex.
     */
    public final android.support.v7.widget.AppCompatSpinner type;
    /**
     * Stores the spinner's selected position in model.selectedTypeIndex after a selection; it is
     * attached as the spinner's item-selected listener only in a full pass.
     */
    private android.databinding.InverseBindingListener typeSelectedItemPositionAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.selectedTypeIndex
            //         is model.setSelectedTypeIndex((int) callbackArg_0)
            int typeCallbackAttr = type.getSelectedItemPosition();
            // localize variables for thread safety
            // model
            com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setSelectedTypeIndex(((int) typeCallbackAttr));
            }
        }
    };
    /**
     * Bit 0x1 means the model changed, 0x2 the handler changed, and 0x4 a full rebind, the only
     * bit that installs the text watchers and the selection listener. Higher bits are scratch
     * flags set inside a pass. The field starts as all ones, but the constructor's invalidateAll
     * replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 1 reserves one observed-field slot, which the model uses.
     */
    public ActivityAddBudgetCenterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Twenty slots: 0 to 11 for tagged views and 12 to 19 for the ids in sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.attach = ((android.widget.TextView) bindings[9]);
        // Once the view has been found, its binding tag is cleared and the view's tag is free for
        // other use.
        this.attach.setTag(null);
        this.background = ((android.view.View) bindings[13]);
        this.barrier = ((android.view.View) bindings[12]);
        this.barrierBelong = ((android.widget.TextView) bindings[2]);
        this.barrierBelong.setTag(null);
        this.barrierInitial = ((android.widget.TextView) bindings[19]);
        this.barrierManager = ((android.widget.TextView) bindings[16]);
        this.barrierMobile = ((android.widget.TextView) bindings[17]);
        this.barrierName = ((android.widget.TextView) bindings[15]);
        this.barrierThreshold = ((android.widget.TextView) bindings[18]);
        this.barrierType = ((android.widget.TextView) bindings[14]);
        this.initial = ((android.support.v7.widget.AppCompatEditText) bindings[8]);
        this.initial.setTag(null);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.viewAttachmentText = ((android.widget.TextView) bindings[10]);
        this.viewAttachmentText.setTag(null);
        this.belongView = ((com.jalvetix.smeclient.widget.ClearableTextView) bindings[3]);
        this.belongView.setTag(null);
        this.centerNameView = ((android.support.v7.widget.AppCompatEditText) bindings[4]);
        this.centerNameView.setTag(null);
        this.managerView = ((android.widget.TextView) bindings[5]);
        this.managerView.setTag(null);
        this.managerMobileView = ((android.widget.TextView) bindings[6]);
        this.managerMobileView.setTag(null);
        this.thresholdView = ((android.support.v7.widget.AppCompatEditText) bindings[7]);
        this.thresholdView.setTag(null);
        this.submit = ((android.widget.Button) bindings[11]);
        this.submit.setTag(null);
        this.type = ((android.support.v7.widget.AppCompatSpinner) bindings[1]);
        this.type.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets 0x4, so the first pass binds every view and installs the two-way listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x4 alone already selects every block, because the
                // 0x5, 0x6 and 0x7 masks all include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, a scratch bit included; each pass resets the field to
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 8: handler, 11: model
        if (8 == variableId) {
            setHandler((com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler) variable);
        }
        else if (11 == variableId) {
            setModel((com.jalvetix.smeclient.budget.vm.BudgetCenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The handler feeds only the click listeners (mask 0x6), plus the chooseDepartment listener
     * when belongDep() holds.
     */
    public void setHandler(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler handler) {
        this.mHandler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler getHandler() {
        return mHandler;
    }
    public void setModel(com.jalvetix.smeclient.budget.vm.BudgetCenter model) {
        // Moves the change subscription from the previous model to this one before storing it.
        // After that, notifications from the old model no longer mark this binding dirty.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.budget.vm.BudgetCenter getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.budget.vm.BudgetCenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.jalvetix.smeclient.budget.vm.BudgetCenter Model, int fieldId) {
        // Only field id 0 marks the model dirty. A change reported with any other id returns false
        // and triggers no rebind.
        switch (fieldId) {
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
        // Reading and clearing the bits under the lock means a setter called during this pass sets
        // fresh bits and causes another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelBelongDep = false;
        android.view.View.OnClickListener modelBelongDepModelChooseDepartmentListener = null;
        boolean modelBelongDepBarrierNameAndroidStringFillBudgetCenterNameCenterNameViewAndroidStringChooseDepart = false;
        int modelBelongDepInvisibleVisible = 0;
        int modelBelongDepBarrierBelongInvisibleVisible = 0;
        android.view.View.OnClickListener modelBelongDepVisibleInvisibleModelChooseDepartmentListener = null;
        // Handler and model are copied to locals, so the whole pass works with one pair even if a
        // setter runs meanwhile.
        com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler handler = mHandler;
        java.util.List<java.lang.String> modelTypes = null;
        android.view.View.OnClickListener handlerChooseManagerAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerChooseBelongAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerCreateBudgetItemAndroidViewViewOnClickListener = null;
        java.lang.String modelBelongDepCenterNameViewAndroidStringChooseDepartCenterNameViewAndroidStringFillBudgetCenterName = null;
        int modelSelectedTypeIndex = 0;
        com.jalvetix.smeclient.budget.vm.BudgetCenter model = mModel;
        android.view.View.OnClickListener handlerAddAttachmentAndroidViewViewOnClickListener = null;
        java.lang.String modelBelong = null;
        java.lang.String modelCenterName = null;
        java.lang.String modelAttachment = null;
        java.lang.String modelManager = null;
        android.view.View.OnClickListener handlerViewAttachmentAndroidViewViewOnClickListener = null;
        java.lang.String modelManagerMobile = null;
        java.lang.String modelThreshold = null;
        java.lang.String modelInitialBudget = null;
        int modelAttachmentNullVisibleInvisible = 0;
        boolean modelAttachmentNull = false;

        // Runs on a handler change or a full pass. With a null handler the listener locals stay
        // null, and the views below lose their click listeners.
        if ((dirtyFlags & 0x6L) != 0) {

                if (handler != null) {
                    // read handler::chooseManager
                    handlerChooseManagerAndroidViewViewOnClickListener = (((mChooseManagerListener == null) ? (mChooseManagerListener = new OnClickListenerImpl()) : mChooseManagerListener).setValue(handler));
                    // read handler::addAttachment
                    handlerAddAttachmentAndroidViewViewOnClickListener = (((mAddAttachmentListener == null) ? (mAddAttachmentListener = new OnClickListenerImpl1()) : mAddAttachmentListener).setValue(handler));
                    // read handler::chooseBelong
                    handlerChooseBelongAndroidViewViewOnClickListener = (((mChooseBelongListener == null) ? (mChooseBelongListener = new OnClickListenerImpl2()) : mChooseBelongListener).setValue(handler));
                    // read handler::createBudgetItem
                    handlerCreateBudgetItemAndroidViewViewOnClickListener = (((mCreateBudgetItemListener == null) ? (mCreateBudgetItemListener = new OnClickListenerImpl3()) : mCreateBudgetItemListener).setValue(handler));
                    // read handler::viewAttachment
                    handlerViewAttachmentAndroidViewViewOnClickListener = (((mViewAttachmentListener == null) ? (mViewAttachmentListener = new OnClickListenerImpl5()) : mViewAttachmentListener).setValue(handler));
                }
        }
        // Runs on any change. The inner 0x5 block reads the model's fields, while belongDep() is
        // read for handler-only passes too.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                    // With a null model every string stays null and the type index stays 0, so the
                    // views below are cleared and the spinner goes to position 0.
                    if (model != null) {
                        // read model.belong
                        modelBelong = model.getBelong();
                        // read model.threshold
                        modelThreshold = model.getThreshold();
                        // read model.managerMobile
                        modelManagerMobile = model.getManagerMobile();
                        // read model.initialBudget
                        modelInitialBudget = model.getInitialBudget();
                        // read model.types
                        modelTypes = model.getTypes();
                        // read model.centerName
                        modelCenterName = model.getCenterName();
                        // read model.selectedTypeIndex
                        modelSelectedTypeIndex = model.getSelectedTypeIndex();
                        // read model.attachment
                        modelAttachment = model.getAttachment();
                        // read model.manager
                        modelManager = model.getManager();
                    }


                    // read model.attachment == null
                    modelAttachmentNull = (modelAttachment) == (null);
                if((dirtyFlags & 0x5L) != 0) {
                    // Only the 0x10 scratch bit set in this pass is read again later; the others
                    // do not affect what gets bound.
                    if(modelAttachmentNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read model.attachment == null ? View.GONE : View.VISIBLE
                    modelAttachmentNullVisibleInvisible = ((modelAttachmentNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
                // Read outside the 0x5 block because the chooseDepartment listener needs it when
                // only the handler changed. A null model leaves it false.
                if (model != null) {
                    // read model.belongDep()
                    modelBelongDep = model.belongDep();
                }
            // Marks 0x10 when belongDep() is true; that bit decides whether the chooseDepartment
            // listener must be built.
            if((dirtyFlags & 0x7L) != 0) {
                if(modelBelongDep) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelBelongDep) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }

            // For example, belongDep() true hides barrierBelong and belongView, makes the name
            // field not focusable in touch mode, and uses the choose_depart hint. False shows both
            // views, makes the field typeable, and uses fill_budget_center_name.
            if ((dirtyFlags & 0x5L) != 0) {
                // read model.belongDep() ? View.GONE : View.VISIBLE
                modelBelongDepBarrierBelongInvisibleVisible = ((modelBelongDep) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read model.belongDep() ? View.GONE : View.VISIBLE
                modelBelongDepInvisibleVisible = ((modelBelongDep) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read model.belongDep() ? @string/choose_depart : @string/fill_budget_center_name
                modelBelongDepCenterNameViewAndroidStringChooseDepartCenterNameViewAndroidStringFillBudgetCenterName = ((modelBelongDep) ? (centerNameView.getResources().getString(R.string.choose_depart)) : (centerNameView.getResources().getString(R.string.fill_budget_center_name)));
                // read !model.belongDep()
                modelBelongDepBarrierNameAndroidStringFillBudgetCenterNameCenterNameViewAndroidStringChooseDepart = (!modelBelongDep);
            }
        }
        // Suppose setHandler alone leaves bit 0x2. Mask 0x7 still matches, so belongDep() is read.
        // If it is true, 0x10 is set and the listener is pointed at the new handler here.
        if ((dirtyFlags & 0x10L) != 0) {

                if (handler != null) {
                    // read handler::chooseDepartment
                    modelBelongDepVisibleInvisibleModelChooseDepartmentListener = (((mChooseDepartmentListener == null) ? (mChooseDepartmentListener = new OnClickListenerImpl4()) : mChooseDepartmentListener).setValue(handler));
                }
        }
        // The listener is null when belongDep() is false. Setting null removes any earlier click
        // listener from centerNameView.
        if ((dirtyFlags & 0x7L) != 0) {

                // read model.belongDep() ? handler::chooseDepartment : null
                modelBelongDepModelChooseDepartmentListener = ((modelBelongDep) ? (modelBelongDepVisibleInvisibleModelChooseDepartmentListener) : (null));
        }

        // Every handler-driven listener is assigned together, so a handler change or a null
        // handler updates all five views at once.
        if ((dirtyFlags & 0x6L) != 0) {

            this.attach.setOnClickListener(handlerAddAttachmentAndroidViewViewOnClickListener);
            this.viewAttachmentText.setOnClickListener(handlerViewAttachmentAndroidViewViewOnClickListener);
            this.belongView.setOnClickListener(handlerChooseBelongAndroidViewViewOnClickListener);
            this.managerView.setOnClickListener(handlerChooseManagerAndroidViewViewOnClickListener);
            this.submit.setOnClickListener(handlerCreateBudgetItemAndroidViewViewOnClickListener);
        }
        // Pushes every model value into the views. Text set here also reaches the text watchers,
        // which then write the same value back to the model.
        if ((dirtyFlags & 0x5L) != 0) {

            this.barrierBelong.setVisibility(modelBelongDepBarrierBelongInvisibleVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.initial, modelInitialBudget);
            this.viewAttachmentText.setVisibility(modelAttachmentNullVisibleInvisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.belongView, modelBelong);
            this.belongView.setVisibility(modelBelongDepInvisibleVisible);
            // When belongDep() holds, the field cannot be typed into in touch mode; a tap goes to
            // the chooseDepartment listener instead.
            this.centerNameView.setFocusableInTouchMode(modelBelongDepBarrierNameAndroidStringFillBudgetCenterNameCenterNameViewAndroidStringChooseDepart);
            this.centerNameView.setHint(modelBelongDepCenterNameViewAndroidStringChooseDepartCenterNameViewAndroidStringFillBudgetCenterName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.centerNameView, modelCenterName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.managerView, modelManager);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.managerMobileView, modelManagerMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thresholdView, modelThreshold);
            // Entries are set before the selected position, so the index refers to the new list.
            android.databinding.adapters.AbsSpinnerBindingAdapter.setEntries(this.type, modelTypes);
            android.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.type, modelSelectedTypeIndex);
        }
        // Only a full pass (0x4) attaches the watchers and the selection listener; setModel and
        // setHandler alone never reinstall them.
        if ((dirtyFlags & 0x4L) != 0) {

            // The before, on and after callbacks are null, so only the inverse listener reacts to
            // each text change.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.initial, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, initialTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.belongView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, belongTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.centerNameView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, centerNameTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.thresholdView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, thresholdTextAttrChanged);
            android.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.type, (android.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (android.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, typeSelectedItemPositionAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Under mask 0x7 because the listener depends on both the model's belongDep() and the
            // handler.
            this.centerNameView.setOnClickListener(modelBelongDepModelChooseDepartmentListener);
        }
    }
    /**
     * Uses the default DataBindingComponent.
     */
    public static ActivityAddBudgetCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddBudgetCenterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, attached to root when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityAddBudgetCenterBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_add_budget_center, root, attachToRoot, bindingComponent);
    }
    public static ActivityAddBudgetCenterBinding inflate(android.view.LayoutInflater inflater) {
        // Uses the default DataBindingComponent and no parent view.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddBudgetCenterBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds the resulting root through bind, which checks its
        // tag.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.activity_add_budget_center, null, false), bindingComponent);
    }
    public static ActivityAddBudgetCenterBinding bind(android.view.View view) {
        // Uses the default DataBindingComponent.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAddBudgetCenterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. Any other view, or a null tag, is rejected with a
        // RuntimeException.
        if (!"layout/activity_add_budget_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddBudgetCenterBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to the handler's chooseManager. setValue returns null for a null handler, so
     * the view gets no listener rather than one whose click would dereference null.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseManager(arg0); 
        }
    }
    /**
     * Forwards clicks to addAttachment. As with the other listeners, setValue yields null for a
     * null handler.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.addAttachment(arg0); 
        }
    }
    /**
     * Forwards clicks on belongView to chooseBelong.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseBelong(arg0); 
        }
    }
    /**
     * Forwards clicks on submit to createBudgetItem.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.createBudgetItem(arg0); 
        }
    }
    /**
     * Forwards clicks on centerNameView to chooseDepartment; it is bound only while
     * model.belongDep() is true.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl4 setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseDepartment(arg0); 
        }
    }
    /**
     * Forwards clicks on viewAttachmentText to viewAttachment.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value;
        public OnClickListenerImpl5 setValue(com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewAttachment(arg0); 
        }
    }
}
