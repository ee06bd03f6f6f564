/*
 * Connects the views of the expense claim search dialog layout to a ReimburseParamItem model and a
 * ReimburseParamItemHandler. Data goes from the model to the views in executeBindings, which reads
 * and clears the bit flags in mDirtyFlags under the object lock and updates only the parts those
 * bits mark. Data goes back from the views to the model through InverseBindingListener fields,
 * each copying one widget's text or checked state into the matching model setter. setModel and
 * setHandle set dirty bits and request a rebind, and the data binding framework then runs
 * executeBindings. Clicks reach the handler through four small listener classes, and instances
 * come from the static inflate and bind methods.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler;
import com.jalvetix.smeclient.widget.ClearableEditText;
import com.jalvetix.smeclient.widget.ClearableTextView;

/**
 * Each instance belongs to one inflated dialog root. The bit layout of mDirtyFlags is shared by
 * setModel, setHandle, invalidateAll, onChangeModel and executeBindings, so a new bit has to be
 * added to all of them consistently.
 */
public class ExpensesClaimSearchDialogBinding extends ViewDataBinding {

    /**
     * Stays null because the layout includes no other binding layouts. It is passed straight to
     * mapBindings in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that carry an id but no binding expression, with the slot each one takes in the
     * bindings array. Only title is listed, at slot 19.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Each public view field is final and is filled once in the constructor from a fixed slot of
     * the mapBindings array. Changing the layout therefore means changing these slot numbers.
     */
    public final RadioButton allRadio;
    public final ClearableEditText applyNumberEdit;
    public final ClearableEditText arriveEdit;
    public final ClearableTextView departmentText;
    public final ClearableEditText expensesAccountNumberEdit;
    public final RadioButton lockRadio;

    /**
     * Slot 0 of the bindings array, which is the dialog's root view itself.
     */
    private final LinearLayout rootLayout;

    public final RadioButton passRadio;
    public final ClearableEditText personNameEdit;
    public final ClearableEditText reasonEdit;
    public final RadioButton rejectRadio;
    public final RadioButton revokeRadio;
    public final LinearLayout searchButton;
    public final LinearLayout status;
    public final ClearableTextView submitEndDateEdit;
    public final RadioButton submitRadio;
    public final ClearableTextView submitStartDateText;
    public final RadioButton tempRadio;
    public final TextView title;
    public final RadioButton toPayRadio;
    /**
     * The handler is not registered for observation, so replacing the handler's internals has no
     * effect here. Only a new setHandle call rebinds the click listeners.
     */
    private ReimburseParamItemHandler mHandle;
    /**
     * Observed under local field id 0 through updateRegistration in setModel, so change
     * notifications from the model reach onFieldChange.
     */
    private ReimburseParamItem mModel;
    /**
     * Copies allRadio's checked state into the model's noLimitStatus whenever the button toggles.
     * It is attached to allRadio only in the 0x4 pass of executeBindings.
     */
    private InverseBindingListener allRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.noLimitStatus
            //         is model.setNoLimitStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = allRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.setNoLimitStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model
            ReimburseParamItem model = mModel;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            // When no model is bound, the toggle is dropped. The view then shows a state the model
            // never receives, until the next model-driven rebind overwrites it.
            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setNoLimitStatus(modelIsChecked);
            }
        }
    };
    /**
     * Fires on every text edit in applyNumberEdit and stores the whole current text as the model's
     * applyCode, not just the changed part.
     */
    private InverseBindingListener applyNumberEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.applyCode
            //         is model.setApplyCode((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(applyNumberEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setApplyCode((String) callbackArg_0)
            java.lang.String modelApplyCode = null;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            // The model reference is read once into a local, so the null test and the setter call
            // always use the same object even if setModel runs in between.
            if (modelJavaLangObjectNull) {

                modelApplyCode = callbackArg_0;
                model.setApplyCode(modelApplyCode);
            }
        }
    };
    /**
     * Writes arriveEdit's text to the model's destination property on each edit. If no model is
     * bound, nothing is written.
     */
    private InverseBindingListener arriveEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.destination
            //         is model.setDestination((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(arriveEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.setDestination((String) callbackArg_0)
            java.lang.String modelDestination = null;
            // model
            ReimburseParamItem model = mModel;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelDestination = callbackArg_0;
                model.setDestination(modelDestination);
            }
        }
    };
    /**
     * departmentText is a ClearableTextView that is also clickable. Text placed in it, for example
     * by the department chooser or by clearing it, flows back to the model's belongDep here.
     */
    private InverseBindingListener departmentTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.belongDep
            //         is model.setBelongDep((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(departmentText);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.setBelongDep((String) callbackArg_0)
            java.lang.String modelBelongDep = null;
            // model
            ReimburseParamItem model = mModel;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelBelongDep = callbackArg_0;
                model.setBelongDep(modelBelongDep);
            }
        }
    };
    /**
     * Keeps the model's code property equal to expensesAccountNumberEdit's text.
     */
    private InverseBindingListener expensesAccountNumberEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.code
            //         is model.setCode((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(expensesAccountNumberEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setCode((String) callbackArg_0)
            java.lang.String modelCode = null;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelCode = callbackArg_0;
                model.setCode(modelCode);
            }
        }
    };
    /**
     * Mirrors lockRadio's checked state into the model's lockedStatus.
     */
    private InverseBindingListener lockRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.lockedStatus
            //         is model.setLockedStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = lockRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setLockedStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            // Each radio button has its own listener and its own boolean on the model. Whether
            // checking one button clears the others depends on the layout's grouping, and each
            // affected button then reports through its own listener.
            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setLockedStatus(modelIsChecked);
            }
        }
    };
    /**
     * Mirrors passRadio's checked state into the model's passStatus.
     */
    private InverseBindingListener passRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.passStatus
            //         is model.setPassStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = passRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setPassStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setPassStatus(modelIsChecked);
            }
        }
    };
    /**
     * Writes personNameEdit's text to the model's employeeName on each edit.
     */
    private InverseBindingListener personNameEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.employeeName
            //         is model.setEmployeeName((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(personNameEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setEmployeeName((String) callbackArg_0)
            java.lang.String modelEmployeeName = null;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelEmployeeName = callbackArg_0;
                model.setEmployeeName(modelEmployeeName);
            }
        }
    };
    /**
     * Writes reasonEdit's text to the model's reason on each edit.
     */
    private InverseBindingListener reasonEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.reason
            //         is model.setReason((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(reasonEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setReason((String) callbackArg_0)
            java.lang.String modelReason = null;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelReason = callbackArg_0;
                model.setReason(modelReason);
            }
        }
    };
    /**
     * Mirrors rejectRadio's checked state into the model's rejectedStatus.
     */
    private InverseBindingListener rejectRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.rejectedStatus
            //         is model.setRejectedStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = rejectRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setRejectedStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setRejectedStatus(modelIsChecked);
            }
        }
    };
    /**
     * Mirrors revokeRadio's checked state into the model's cancelledStatus. The view name and the
     * model property differ here.
     */
    private InverseBindingListener revokeRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.cancelledStatus
            //         is model.setCancelledStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = revokeRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setCancelledStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setCancelledStatus(modelIsChecked);
            }
        }
    };
    /**
     * The end date view is a ClearableTextView opened by a click. Its displayed text, whether set
     * by the date chooser or cleared, is copied back into the model's endDate.
     */
    private InverseBindingListener submitEndDateEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endDate
            //         is model.setEndDate((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(submitEndDateEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setEndDate((String) callbackArg_0)
            java.lang.String modelEndDate = null;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelEndDate = callbackArg_0;
                model.setEndDate(modelEndDate);
            }
        }
    };
    /**
     * Mirrors submitRadio's checked state into the model's submitStatus.
     */
    private InverseBindingListener submitRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.submitStatus
            //         is model.setSubmitStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = submitRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setSubmitStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setSubmitStatus(modelIsChecked);
            }
        }
    };
    /**
     * Copies the start date text back into the model's startDate. The same null-model rule applies
     * as in the other listeners.
     */
    private InverseBindingListener submitStartDateTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.startDate
            //         is model.setStartDate((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(submitStartDateText);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setStartDate((String) callbackArg_0)
            java.lang.String modelStartDate = null;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelStartDate = callbackArg_0;
                model.setStartDate(modelStartDate);
            }
        }
    };
    /**
     * Mirrors tempRadio's checked state into the model's tempStatus.
     */
    private InverseBindingListener tempRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.tempStatus
            //         is model.setTempStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = tempRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setTempStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setTempStatus(modelIsChecked);
            }
        }
    };
    /**
     * Mirrors toPayRadio's checked state into the model's toPayStatus.
     */
    private InverseBindingListener toPayRadioCheckedChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.toPayStatus
            //         is model.setToPayStatus((boolean) callbackArg_0)
            boolean callbackArg_0 = toPayRadio.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ReimburseParamItem model = mModel;
            // model.setToPayStatus((boolean) callbackArg_0)
            boolean modelIsChecked = false;
            // model != null
            modelJavaLangObjectNull = (model) != (null);

            if (modelJavaLangObjectNull) {

                modelIsChecked = callbackArg_0;
                model.setToPayStatus(modelIsChecked);
            }
        }
    };
    /**
     * Each cached click listener is created when executeBindings first sees a non-null handler.
     * After that it is reused and only repointed through setValue, so the views keep the same
     * listener objects across rebinds.
     */
    private OnClickListenerImpl1 mEndDateClickListener;
    private OnClickListenerImpl3 mConfirmClickListener;
    private OnClickListenerImpl mStartDateClickListener;
    private OnClickListenerImpl2 mBelongDepartmentClickListener;
    // 0x1: model, 0x2: handle, 0x4: initial binding of listeners
    private long mDirtyFlags = -1L;

    static {
        // No included layouts exist for this dialog.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 19 is the last of the 20 slots requested in the constructor.
        sViewsWithIds.put(R.id.title, 19);
    }

    /**
     * The 1 passed to super is the number of observable local fields, and only the model is
     * observed, under id 0. mapBindings fills 20 slots, indices 0 to 19, matching the highest slot
     * used below.
     */
    public ExpensesClaimSearchDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.allRadio = (RadioButton) bindings[6];
        // setTag(null) removes the binding marker tag that the layout carried, so the view's tag
        // is left free. title, at slot 19, was found by id rather than by tag and is therefore not
        // cleared.
        this.allRadio.setTag(null);
        this.applyNumberEdit = (ClearableEditText) bindings[15];
        this.applyNumberEdit.setTag(null);
        this.arriveEdit = (ClearableEditText) bindings[14];
        this.arriveEdit.setTag(null);
        this.departmentText = (ClearableTextView) bindings[3];
        this.departmentText.setTag(null);
        this.expensesAccountNumberEdit = (ClearableEditText) bindings[1];
        this.expensesAccountNumberEdit.setTag(null);
        this.lockRadio = (RadioButton) bindings[12];
        this.lockRadio.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passRadio = (RadioButton) bindings[9];
        this.passRadio.setTag(null);
        this.personNameEdit = (ClearableEditText) bindings[2];
        this.personNameEdit.setTag(null);
        this.reasonEdit = (ClearableEditText) bindings[4];
        this.reasonEdit.setTag(null);
        this.rejectRadio = (RadioButton) bindings[10];
        this.rejectRadio.setTag(null);
        this.revokeRadio = (RadioButton) bindings[11];
        this.revokeRadio.setTag(null);
        this.searchButton = (LinearLayout) bindings[18];
        this.searchButton.setTag(null);
        this.status = (LinearLayout) bindings[5];
        this.status.setTag(null);
        this.submitEndDateEdit = (ClearableTextView) bindings[17];
        this.submitEndDateEdit.setTag(null);
        this.submitRadio = (RadioButton) bindings[8];
        this.submitRadio.setTag(null);
        this.submitStartDateText = (ClearableTextView) bindings[16];
        this.submitStartDateText.setTag(null);
        this.tempRadio = (RadioButton) bindings[7];
        this.tempRadio.setTag(null);
        this.title = (TextView) bindings[19];
        this.toPayRadio = (RadioButton) bindings[13];
        this.toPayRadio.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass. That pass also
        // attaches the inverse listeners.
        invalidateAll();
    }

    /**
     * Sets mDirtyFlags to 0x4 only. Because executeBindings tests the masks 0x6, 0x5 and 0x4, all
     * of which contain 0x4, this single bit makes every block run, both the model and handle
     * blocks and the listener attachment.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true from a setter call or invalidateAll until the next executeBindings, which
     * clears the flags under the same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 7 and 11 are the variable ids this layout declares for handle and model. Any other id
     * returns false, so callers can tell the variable does not belong here. A value of the wrong
     * type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 7:
                setHandle((ReimburseParamItemHandler) variable);
                break;
            case 11:
                setModel((ReimburseParamItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x2 so that only the click-listener parts of executeBindings rerun. Passing null
     * clears all four click listeners on the next pass.
     */
    public void setHandle(ReimburseParamItemHandler Handle) {
        this.mHandle = Handle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Returns the last value passed to setHandle, or null before any call.
     */
    public ReimburseParamItemHandler getHandle() {
        return mHandle;
    }

    /**
     * updateRegistration stops observing the previous model and starts observing the new one, or
     * nothing if null, before the field is replaced. Bit 0x1 then makes the next pass reread every
     * model property.
     */
    public void setModel(ReimburseParamItem Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Returns the currently bound model, or null before setModel is called.
     */
    public ReimburseParamItem getModel() {
        return mModel;
    }

    /**
     * Called by the framework when an observed object reports a change. localFieldId 0 is the
     * model slot registered in setModel. Returning true asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((ReimburseParamItem) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0, which data binding uses to mean all properties, marks the model dirty. A
     * change notified for one specific property id returns false and does not refresh the views.
     */
    private boolean onChangeModel(ReimburseParamItem Model, int fieldId) {
        switch (fieldId) {
            case 0:
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags and zeroes them under the lock. A setter that runs during this
     * pass sets fresh bits, which leads to another pass instead of being lost. Masks: 0x6 means
     * the handle changed or this is the first binding, 0x5 the model changed or first binding, 0x4
     * first binding only.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelStartDate = null;
        java.lang.String modelDestination = null;
        java.lang.String modelReason = null;
        java.lang.String modelEmployeeName = null;
        android.view.View.OnClickListener handleConfirmAndroidViewViewOnClickListener = null;
        // The default 0 equals View.VISIBLE, but this value is applied only when the model block
        // below runs, and there it is recomputed.
        int statusVisibility = 0;
        boolean modelStatusSelectable = false;
        boolean modelCancelledStatus = false;
        boolean modelLockedStatus = false;
        boolean modelPassStatus = false;
        java.lang.String modelBelongDep = null;
        // The fields are read once into locals, so the whole pass works on one consistent pair of
        // model and handler.
        com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler handle = mHandle;
        java.lang.String modelCode = null;
        boolean modelNoLimitStatus = false;
        android.view.View.OnClickListener handleChooseStartDateAndroidViewViewOnClickListener = null;
        boolean modelTempStatus = false;
        boolean modelSubmitStatus = false;
        com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem model = mModel;
        boolean modelRejectedStatus = false;
        java.lang.String modelApplyCode = null;
        boolean modelToPayStatus = false;
        android.view.View.OnClickListener handleChooseEndDateAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handleChooseBelongDepartmentAndroidViewViewOnClickListener = null;
        java.lang.String modelEndDate = null;

        // If the handle is null, all four listener locals stay null, and the block at the end
        // calls setOnClickListener(null), which removes click handling from those views.
        if ((dirtyFlags & 0x6L) != 0) {


            if (handle != null) {
                // read handle::chooseStartDate
                OnClickListenerImpl handleChooseStartDateAndroidViewViewOnClickListenerValue;
                // Lazy creation: the first pass with a handler builds the listener, and later
                // passes only call setValue on the cached instance.
                if (mStartDateClickListener == null) {
                    handleChooseStartDateAndroidViewViewOnClickListenerValue = new OnClickListenerImpl();
                    mStartDateClickListener = handleChooseStartDateAndroidViewViewOnClickListenerValue;
                } else {
                    handleChooseStartDateAndroidViewViewOnClickListenerValue = mStartDateClickListener;
                }
                handleChooseStartDateAndroidViewViewOnClickListener = handleChooseStartDateAndroidViewViewOnClickListenerValue.setValue(handle);
                // read handle::chooseEndDate
                OnClickListenerImpl1 handleChooseEndDateAndroidViewViewOnClickListenerValue;
                if (mEndDateClickListener == null) {
                    handleChooseEndDateAndroidViewViewOnClickListenerValue = new OnClickListenerImpl1();
                    mEndDateClickListener = handleChooseEndDateAndroidViewViewOnClickListenerValue;
                } else {
                    handleChooseEndDateAndroidViewViewOnClickListenerValue = mEndDateClickListener;
                }
                handleChooseEndDateAndroidViewViewOnClickListener = handleChooseEndDateAndroidViewViewOnClickListenerValue.setValue(handle);
                // read handle::confirm
                OnClickListenerImpl3 handleConfirmAndroidViewViewOnClickListenerValue;
                if (mConfirmClickListener == null) {
                    handleConfirmAndroidViewViewOnClickListenerValue = new OnClickListenerImpl3();
                    mConfirmClickListener = handleConfirmAndroidViewViewOnClickListenerValue;
                } else {
                    handleConfirmAndroidViewViewOnClickListenerValue = mConfirmClickListener;
                }
                handleConfirmAndroidViewViewOnClickListener = handleConfirmAndroidViewViewOnClickListenerValue.setValue(handle);
                // read handle::chooseBelongDepartment
                OnClickListenerImpl2 handleChooseBelongDepartmentAndroidViewViewOnClickListenerValue;
                if (mBelongDepartmentClickListener == null) {
                    handleChooseBelongDepartmentAndroidViewViewOnClickListenerValue = new OnClickListenerImpl2();
                    mBelongDepartmentClickListener = handleChooseBelongDepartmentAndroidViewViewOnClickListenerValue;
                } else {
                    handleChooseBelongDepartmentAndroidViewViewOnClickListenerValue = mBelongDepartmentClickListener;
                }
                handleChooseBelongDepartmentAndroidViewViewOnClickListener = handleChooseBelongDepartmentAndroidViewViewOnClickListenerValue.setValue(handle);
            }
        }
        // If the model is null, every local keeps its default: strings null, booleans false. For
        // example, with setModel(null) all text views are cleared, all radio buttons are
        // unchecked, and statusSelectable is false, so the status row becomes GONE.
        if ((dirtyFlags & 0x5L) != 0) {


            // Every property is read on each model-dirty pass, not just the one that changed,
            // because the model is tracked only as a whole under field id 0.
            if (model != null) {
                // read model.rejectedStatus
                modelRejectedStatus = model.isRejectedStatus();
                // read model.statusSelectable
                modelStatusSelectable = model.isStatusSelectable();
                // read model.employeeName
                modelEmployeeName = model.getEmployeeName();
                // read model.destination
                modelDestination = model.getDestination();
                // read model.cancelledStatus
                modelCancelledStatus = model.isCancelledStatus();
                // read model.belongDep
                modelBelongDep = model.getBelongDep();
                // read model.submitStatus
                modelSubmitStatus = model.isSubmitStatus();
                // read model.reason
                modelReason = model.getReason();
                // read model.startDate
                modelStartDate = model.getStartDate();
                // read model.passStatus
                modelPassStatus = model.isPassStatus();
                // read model.lockedStatus
                modelLockedStatus = model.isLockedStatus();
                // read model.tempStatus
                modelTempStatus = model.isTempStatus();
                // read model.noLimitStatus
                modelNoLimitStatus = model.isNoLimitStatus();
                // read model.code
                modelCode = model.getCode();
                // read model.applyCode
                modelApplyCode = model.getApplyCode();
                // read model.toPayStatus
                modelToPayStatus = model.isToPayStatus();
                // read model.endDate
                modelEndDate = model.getEndDate();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelStatusSelectable) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read model.statusSelectable ? VISIBLE : GONE
            statusVisibility = ((modelStatusSelectable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs before the listener attachment below, so on the first pass, filling the views does
        // not trigger the inverse listeners and write the same values back into the model.
        if ((dirtyFlags & 0x5L) != 0) {

            // CompoundButtonBindingAdapter.setChecked only changes the button when the value
            // differs, and TextViewBindingAdapter.setText skips unchanged text. This keeps the
            // write-back listeners from firing on values that have not changed.
            CompoundButtonBindingAdapter.setChecked(this.allRadio, modelNoLimitStatus);
            TextViewBindingAdapter.setText(this.applyNumberEdit, modelApplyCode);
            TextViewBindingAdapter.setText(this.arriveEdit, modelDestination);
            TextViewBindingAdapter.setText(this.departmentText, modelBelongDep);
            TextViewBindingAdapter.setText(this.expensesAccountNumberEdit, modelCode);
            CompoundButtonBindingAdapter.setChecked(this.lockRadio, modelLockedStatus);
            CompoundButtonBindingAdapter.setChecked(this.passRadio, modelPassStatus);
            TextViewBindingAdapter.setText(this.personNameEdit, modelEmployeeName);
            TextViewBindingAdapter.setText(this.reasonEdit, modelReason);
            CompoundButtonBindingAdapter.setChecked(this.rejectRadio, modelRejectedStatus);
            CompoundButtonBindingAdapter.setChecked(this.revokeRadio, modelCancelledStatus);
            // GONE rather than INVISIBLE, so a model with statusSelectable false removes the whole
            // status radio row and the space it takes up.
            this.status.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(this.submitEndDateEdit, modelEndDate);
            CompoundButtonBindingAdapter.setChecked(this.submitRadio, modelSubmitStatus);
            TextViewBindingAdapter.setText(this.submitStartDateText, modelStartDate);
            CompoundButtonBindingAdapter.setChecked(this.tempRadio, modelTempStatus);
            CompoundButtonBindingAdapter.setChecked(this.toPayRadio, modelToPayStatus);
        }
        // Only invalidateAll sets 0x4, so these watchers and checked-change listeners are normally
        // attached once, on the first pass. No extra change callbacks are passed, only the inverse
        // listeners that feed the model.
        if ((dirtyFlags & 0x4L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.allRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.allRadioCheckedChanged);
            TextViewBindingAdapter.setTextWatcher(this.applyNumberEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.applyNumberEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.arriveEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.arriveEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.departmentText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.departmentTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.expensesAccountNumberEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.expensesAccountNumberEditandroidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.lockRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.lockRadioCheckedChanged);
            CompoundButtonBindingAdapter.setListeners(this.passRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.passRadioCheckedChanged);
            TextViewBindingAdapter.setTextWatcher(this.personNameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.personNameEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.reasonEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.reasonEditandroidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.rejectRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.rejectRadioCheckedChanged);
            CompoundButtonBindingAdapter.setListeners(this.revokeRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.revokeRadioCheckedChanged);
            TextViewBindingAdapter.setTextWatcher(this.submitEndDateEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.submitEndDateEditandroidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.submitRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.submitRadioCheckedChanged);
            TextViewBindingAdapter.setTextWatcher(this.submitStartDateText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, this.submitStartDateTextandroidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.tempRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.tempRadioCheckedChanged);
            CompoundButtonBindingAdapter.setListeners(this.toPayRadio, (android.widget.CompoundButton.OnCheckedChangeListener) null, this.toPayRadioCheckedChanged);
        }
        // Applied whenever the handler changes. A null handler leaves these locals null, which
        // removes the click listeners from the department, search, start date and end date views.
        if ((dirtyFlags & 0x6L) != 0) {

            this.departmentText.setOnClickListener(handleChooseBelongDepartmentAndroidViewViewOnClickListener);
            this.searchButton.setOnClickListener(handleConfirmAndroidViewViewOnClickListener);
            this.submitEndDateEdit.setOnClickListener(handleChooseEndDateAndroidViewViewOnClickListener);
            this.submitStartDateText.setOnClickListener(handleChooseStartDateAndroidViewViewOnClickListener);
        }
    }

    /**
     * Inflates into an optional parent with the default binding component.
     */
    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the dialog layout and creates the binding from its root.
        // attachToRoot decides whether the inflated view is added to root.
        return (ExpensesClaimSearchDialogBinding) DataBindingUtil.<ExpensesClaimSearchDialogBinding>inflate(inflater, R.layout.expenses_claim_search_dialog, root, attachToRoot, bindingComponent);
    }

    /**
     * For callers without a parent view, such as a dialog that sets the root as its content.
     */
    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ExpensesClaimSearchDialogBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so layout parameters from a parent are not applied, and then
        // goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.expenses_claim_search_dialog, null, false), bindingComponent);
    }

    /**
     * Wraps an already inflated view using the default binding component.
     */
    public static ExpensesClaimSearchDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root whose tag equals the layout marker string. Any other view, including one
     * with no tag, throws a RuntimeException instead of mapping the wrong views.
     */
    public static ExpensesClaimSearchDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/expenses_claim_search_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ExpensesClaimSearchDialogBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks on the start date view to the handler's chooseStartDate, passing along the
     * clicked view.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ReimburseParamItemHandler value;
        public OnClickListenerImpl setValue(ReimburseParamItemHandler value) {
            this.value = value;
            // Returning null for a null handler makes executeBindings set no listener at all,
            // rather than one whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseStartDate(arg0); 
        }
    }
    /**
     * Forwards end date clicks to chooseEndDate. It uses the same null-handler rule in setValue.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ReimburseParamItemHandler value;
        public OnClickListenerImpl1 setValue(ReimburseParamItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseEndDate(arg0); 
        }
    }
    /**
     * Attached to searchButton and forwards its clicks to the handler's confirm.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ReimburseParamItemHandler value;
        public OnClickListenerImpl3 setValue(ReimburseParamItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0); 
        }
    }
    /**
     * Attached to departmentText and forwards its clicks to chooseBelongDepartment.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ReimburseParamItemHandler value;
        public OnClickListenerImpl2 setValue(ReimburseParamItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because a listener is attached only after setValue returned
            // this for a non-null handler.
            this.value.chooseBelongDepartment(arg0); 
        }
    }
}
