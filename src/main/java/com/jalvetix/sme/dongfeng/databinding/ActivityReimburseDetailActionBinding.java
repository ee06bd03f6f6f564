/*
 * Connects the reimbursement action bar layout, a container plus seven buttons, to a
 * ReimburseDetailAction model and its Handler. Setting either variable sets a dirty bit and asks
 * for a rebind. executeBindings later reads those bits, pulls eight booleans from the model to
 * show or hide each view, and wraps the handler in one cached click listener per button. The model
 * is observed at slot 0, so its own change notifications also mark it dirty. The static inflate
 * and bind methods create the binding, and bind first checks the root view's layout tag.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Holds direct references to the eight views and the two bound variables. Flag updates happen
 * under a lock on this binding, and the views themselves change only inside executeBindings.
 */
public class ActivityReimburseDetailActionBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables stay null, so mapBindings runs with no included layouts and no extra id-only
     * views.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root of the layout, at binding index 0. Its visibility follows model.active(), so a
     * non-active model hides every button whatever its own flag says.
     */
    @NonNull
    public final android.support.constraint.ConstraintLayout action;
    @NonNull
    public final android.widget.Button agreeButton;
    @NonNull
    public final android.widget.Button editButton;
    @NonNull
    public final android.widget.Button lockButton;
    @NonNull
    public final android.widget.Button payButton;
    @NonNull
    public final android.widget.Button rejectButton;
    @NonNull
    public final android.widget.Button remarkButton;
    @NonNull
    public final android.widget.Button revertButton;
    // variables
    @Nullable
    private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction mModel;
    @Nullable
    private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler mHandle;
    /**
     * Each listener object is created on the first bind that has a handler and is afterwards only
     * re-pointed at the current handler. Note that the revert button uses the listener that calls
     * revokeApply.
     */
    private OnClickListenerImpl mHandleAgreeApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlePayApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleRemarkApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleLockApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandleEditApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHandleRejectApplyAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mHandleRevokeApplyAndroidViewViewOnClickListener;

    /**
     * Builds the binding over an already inflated view tree and schedules the first bind. It does
     * not read the model here.
     */
    public ActivityReimburseDetailActionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the number of observed field slots. Slot 0 holds the model and is filled by
        // updateRegistration in setModel.
        super(bindingComponent, root, 1);
        // mapBindings walks the tree under root and fills an array of 8 views by binding index.
        // The casts below assume a ConstraintLayout at index 0 and Buttons at 1 to 7; for example,
        // index 4 is the agree button and index 3 the revert button.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.action = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tag the view carried from the layout once it has been mapped.
        this.action.setTag(null);
        this.agreeButton = (android.widget.Button) bindings[4];
        this.agreeButton.setTag(null);
        this.editButton = (android.widget.Button) bindings[1];
        this.editButton.setTag(null);
        this.lockButton = (android.widget.Button) bindings[6];
        this.lockButton.setTag(null);
        this.payButton = (android.widget.Button) bindings[2];
        this.payButton.setTag(null);
        this.rejectButton = (android.widget.Button) bindings[5];
        this.rejectButton.setTag(null);
        this.remarkButton = (android.widget.Button) bindings[7];
        this.remarkButton.setTag(null);
        this.revertButton = (android.widget.Button) bindings[3];
        this.revertButton.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so the first pass sets visibility and listeners even before any
        // variable is set. With no model at that point, the container and every button end up
        // GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the "all" bit, contained in both masks used by executeBindings: 0x5 for
                // the model group and 0x6 for the handler group. Assigning it instead of OR-ing
                // loses nothing, because it already covers bits 0x1 and 0x2.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter call or model change until the next executeBindings clears the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setModel((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction) variable);
        }
        else if (7 == variableId) {
            setHandle((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the model, moves the observation at slot 0 onto it and sets bit 0x1. The views
     * change later in executeBindings, not here. Passing null stops the observation, and the next
     * pass hides everything.
     */
    public void setModel(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction Model) {
        // Moves the observation at slot 0 from the old model to this one, so later change
        // callbacks from it reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports variable 11 as changed to this binding's listeners. requestRebind then schedules
        // executeBindings instead of running it at once.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction getModel() {
        return mModel;
    }
    /**
     * The handler, unlike the model, is not observed. Only calling this setter rebinds the click
     * listeners, through bit 0x2.
     */
    public void setHandle(@Nullable com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler getHandle() {
        return mHandle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true. A change reported under any other field id is
     * ignored, so the buttons keep their state until a change under id 0 or a new setModel call.
     */
    private boolean onChangeModel(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction Model, int fieldId) {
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
        // Copying and clearing under the lock means a setter that runs during this pass sets a
        // fresh bit and gets its own rebind, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at false, 0 or null, so a null model or null handler falls through to
        // hidden views and cleared listeners.
        int modelEditableBooleanTrueModelPayableViewVISIBLEViewGONE = 0;
        boolean modelEditable = false;
        int modelPayableViewVISIBLEViewGONE = 0;
        boolean modelPayable = false;
        int modelLockableViewVISIBLEViewGONE = 0;
        boolean modelLockable = false;
        int modelActiveViewVISIBLEViewGONE = 0;
        // Reads the field once into a local, so the whole pass works with one model even if
        // setModel runs meanwhile.
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction model = mModel;
        int modelRejectableViewVISIBLEViewGONE = 0;
        int modelAgreeableViewVISIBLEViewGONE = 0;
        boolean modelAgreeable = false;
        // Read once for the same reason as the model, so all seven listeners point at the same
        // handler.
        com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler handle = mHandle;
        boolean modelActive = false;
        int modelRemarkableViewVISIBLEViewGONE = 0;
        boolean modelRemarkable = false;
        int modelRevertableViewVISIBLEViewGONE = 0;
        boolean modelRevertable = false;
        boolean modelRejectable = false;
        android.view.View.OnClickListener handleAgreeApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlePayApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleRemarkApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleLockApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleEditApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleRejectApplyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleRevokeApplyAndroidViewViewOnClickListener = null;

        // Entered when the model was set, the model reported a change, or everything was
        // invalidated. Example: setModel sets 0x1, and 0x1 & 0x5 = 0x1, so this block runs while
        // the listener block (mask 0x6) is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model all eight booleans stay false, so every visibility below
                // becomes GONE.
                if (model != null) {
                    // read model.editable
                    modelEditable = model.editable();
                    // read model.payable
                    modelPayable = model.payable();
                    // read model.lockable
                    modelLockable = model.lockable();
                    // read model.active
                    modelActive = model.active();
                    // read model.rejectable
                    modelRejectable = model.rejectable();
                    // read model.agreeable
                    modelAgreeable = model.agreeable();
                    // read model.remarkable
                    modelRemarkable = model.remarkable();
                    // read model.revertable
                    modelRevertable = model.revertable();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelEditable) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelPayable) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelLockable) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelActive) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelRejectable) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelAgreeable) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelRemarkable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(modelRevertable) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // Maps each flag to VISIBLE or GONE. A GONE button takes no space, so the buttons
                // still showing close up in the layout.
                if(modelPayable) {
                        modelPayableViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelPayableViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if(modelLockable) {
                        modelLockableViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelLockableViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if(modelActive) {
                        modelActiveViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelActiveViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if(modelRejectable) {
                        modelRejectableViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelRejectableViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if(modelAgreeable) {
                        modelAgreeableViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelAgreeableViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if(modelRemarkable) {
                        modelRemarkableViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelRemarkableViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if(modelRevertable) {
                        modelRevertableViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelRevertableViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // The edit button shows when the model is editable or, failing that, payable:
        // a claim that waits for payment shows both pay and edit.
        if ((dirtyFlags & 0x5L) != 0) {
                boolean modelEditableBooleanTrueModelPayable = modelEditable ? true : modelPayable;
            if((dirtyFlags & 0x5L) != 0) {
                if(modelEditableBooleanTrueModelPayable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // The combined value drives only editButton; payButton still follows payable on
                // its own.
                if(modelEditableBooleanTrueModelPayable) {
                        modelEditableBooleanTrueModelPayableViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                        modelEditableBooleanTrueModelPayableViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // Entered when the handler was set or everything was invalidated. A model change alone
        // leaves the current listeners in place.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null handler this block is skipped and every listener local stays null,
                // so the assignments further down clear the click listeners of all seven buttons.
                // Otherwise each listener is created on first use, stored in its field, and given
                // the handler through setValue.
                if (handle != null) {
                    // read handle::agreeApply
                    handleAgreeApplyAndroidViewViewOnClickListener = (((mHandleAgreeApplyAndroidViewViewOnClickListener == null) ? (mHandleAgreeApplyAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleAgreeApplyAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::payApply
                    handlePayApplyAndroidViewViewOnClickListener = (((mHandlePayApplyAndroidViewViewOnClickListener == null) ? (mHandlePayApplyAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlePayApplyAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::remarkApply
                    handleRemarkApplyAndroidViewViewOnClickListener = (((mHandleRemarkApplyAndroidViewViewOnClickListener == null) ? (mHandleRemarkApplyAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleRemarkApplyAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::lockApply
                    handleLockApplyAndroidViewViewOnClickListener = (((mHandleLockApplyAndroidViewViewOnClickListener == null) ? (mHandleLockApplyAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandleLockApplyAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::editApply
                    handleEditApplyAndroidViewViewOnClickListener = (((mHandleEditApplyAndroidViewViewOnClickListener == null) ? (mHandleEditApplyAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandleEditApplyAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::rejectApply
                    handleRejectApplyAndroidViewViewOnClickListener = (((mHandleRejectApplyAndroidViewViewOnClickListener == null) ? (mHandleRejectApplyAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandleRejectApplyAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::revokeApply
                    handleRevokeApplyAndroidViewViewOnClickListener = (((mHandleRevokeApplyAndroidViewViewOnClickListener == null) ? (mHandleRevokeApplyAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mHandleRevokeApplyAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        // Visibility is written only for the model group, so a change of handler alone never
        // touches visibility.
        if ((dirtyFlags & 0x5L) != 0) {

            // The container follows active() independently of the button flags. When it is GONE,
            // no button shows.
            this.action.setVisibility(modelActiveViewVISIBLEViewGONE);
            this.agreeButton.setVisibility(modelAgreeableViewVISIBLEViewGONE);
            // Uses the combined editable-or-payable value, not editable alone.
            this.editButton.setVisibility(modelEditableBooleanTrueModelPayableViewVISIBLEViewGONE);
            this.lockButton.setVisibility(modelLockableViewVISIBLEViewGONE);
            this.payButton.setVisibility(modelPayableViewVISIBLEViewGONE);
            this.rejectButton.setVisibility(modelRejectableViewVISIBLEViewGONE);
            this.remarkButton.setVisibility(modelRemarkableViewVISIBLEViewGONE);
            this.revertButton.setVisibility(modelRevertableViewVISIBLEViewGONE);
        }
        // Assigning a non-null listener to a button also marks the button clickable.
        if ((dirtyFlags & 0x6L) != 0) {

            this.agreeButton.setOnClickListener(handleAgreeApplyAndroidViewViewOnClickListener);
            this.editButton.setOnClickListener(handleEditApplyAndroidViewViewOnClickListener);
            this.lockButton.setOnClickListener(handleLockApplyAndroidViewViewOnClickListener);
            this.payButton.setOnClickListener(handlePayApplyAndroidViewViewOnClickListener);
            this.rejectButton.setOnClickListener(handleRejectApplyAndroidViewViewOnClickListener);
            this.remarkButton.setOnClickListener(handleRemarkApplyAndroidViewViewOnClickListener);
            // The revert button is wired to the handler's revokeApply, not to a method of its own
            // name.
            this.revertButton.setOnClickListener(handleRevokeApplyAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityReimburseDetailActionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReimburseDetailActionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout resource. The cast holds because
        // this resource belongs to this class.
        return (ActivityReimburseDetailActionBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_action, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityReimburseDetailActionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the two-argument overload, with the default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReimburseDetailActionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // still applies to this path.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_detail_action, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityReimburseDetailActionBinding bind(@NonNull android.view.View view) {
        // Uses the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReimburseDetailActionBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from any other layout throws a
        // RuntimeException here, so no binding is built over it with wrong casts.
        if (!"layout/activity_reimburse_detail_action_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReimburseDetailActionBinding(bindingComponent, view);
    }

    /**
     * Each listener class forwards a click to one Handler method. This one serves the revert
     * button and calls revokeApply.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value;
        /**
         * Stores the handler and returns this, or null for a null handler, so the result can go
         * straight into setOnClickListener.
         */
        public OnClickListenerImpl6 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is non-null here: executeBindings calls setValue only with a non-null handler,
            // so a button only ever holds this listener with a handler set.
            this.value.revokeApply(view);
        }
    }
    /**
     * Forwards clicks to rejectApply for the reject button, with the same setValue rule as the
     * other listeners.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value;
        public OnClickListenerImpl5 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.rejectApply(view);
        }
    }
    /**
     * Forwards clicks to editApply. The edit button shows whenever the model is editable or
     * payable.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value;
        public OnClickListenerImpl4 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.editApply(view);
        }
    }
    /**
     * Forwards clicks to lockApply for the lock button.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value;
        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.lockApply(view);
        }
    }
    /**
     * Forwards clicks to remarkApply for the remark button.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value;
        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.remarkApply(view);
        }
    }
    /**
     * Forwards clicks to payApply for the pay button, which shows only when the model is payable.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value;
        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.payApply(view);
        }
    }
    /**
     * Forwards clicks to agreeApply for the agree button, which shows only when the model is
     * agreeable.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value;
        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.detail.vm.ReimburseDetailAction.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.agreeApply(view);
        }
    }
}
