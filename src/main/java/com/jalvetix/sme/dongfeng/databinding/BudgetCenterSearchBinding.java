/*
 * Connects a search form layout to a BudgetSearch model and a BudgetSearchHandler using Android
 * data binding. Setting the model or the handler sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then copies five model strings into the text views and wires three click
 * listeners to handler methods, but only for the parts whose bits are set. User edits flow back
 * through inverse binding listeners that call model setters, while a whole-model notification from
 * the registered model marks the model bit for the next pass.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetSearch;
import com.jalvetix.smeclient.budget.vm.BudgetSearchHandler;

public class BudgetCenterSearchBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null for this argument and only fills the views of
     * this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lets the constructor find the title view by id rather than by binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the title view's id at slot 7 of the array that mapBindings fills, which is why the
        // constructor reads it from bindings[7].
        sViewsWithIds.put(R.id.title, 7);
    }
    // views
    public final com.jalvetix.smeclient.widget.ClearableTextView departmentText;
    /**
     * Shows and edits model.managerMobile: executeBindings writes that value here, and its inverse
     * listener writes edits back through setManagerMobile.
     */
    public final com.jalvetix.smeclient.widget.ClearableEditText expensesAccountNumberEdit;
    public final com.jalvetix.smeclient.widget.ClearableEditText keywordEdit;
    /**
     * Root LinearLayout, taken from bindings[0]; it carries no bound values of its own.
     */
    private final android.widget.LinearLayout mboundView0;
    public final com.jalvetix.smeclient.widget.ClearableEditText personNameEdit;
    /**
     * Shows model.year, and clicking it calls handler.chooseYear through OnClickListenerImpl1.
     */
    public final com.jalvetix.smeclient.widget.ClearableTextView reasonEdit;
    /**
     * Clicking it calls handler.search through OnClickListenerImpl2.
     */
    public final android.widget.LinearLayout searchButton;
    public final android.widget.TextView title;
    // variables
    private BudgetSearchHandler mHandler;
    /**
     * Read by executeBindings for the five texts and by every inverse listener, which writes user
     * edits into it.
     */
    private BudgetSearch mModel;
    // listeners
    private OnClickListenerImpl mHandlerChooseBelongAndroidViewViewOnClickListener;
    /**
     * The three listener objects are created on the first pass that has a non-null handler, then
     * reused; each later pass only swaps in the current handler with setValue.
     */
    private OnClickListenerImpl1 mHandlerChooseYearAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandlerSearchAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener departmentTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs on each text change in departmentText and copies the text into
        // model.setDepartmentName. When no model is set, the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of model.departmentName
            //         is model.setDepartmentName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(departmentText);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;



            // The field is first copied to a local so that the null check and the setter call use
            // the same reference even if setModel runs in between.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setDepartmentName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies expensesAccountNumberEdit's text into model.setManagerMobile on each change, doing
     * nothing while no model is set.
     */
    private android.databinding.InverseBindingListener expensesAccountNumberEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.managerMobile
            //         is model.setManagerMobile((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(expensesAccountNumberEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setManagerMobile(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies keywordEdit's text into model.setKeyword on each change, doing nothing while no model
     * is set.
     */
    private android.databinding.InverseBindingListener keywordEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.keyword
            //         is model.setKeyword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(keywordEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setKeyword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies personNameEdit's text into model.setManagerName on each change, doing nothing while
     * no model is set.
     */
    private android.databinding.InverseBindingListener personNameEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.managerName
            //         is model.setManagerName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(personNameEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setManagerName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Copies reasonEdit's text into model.setYear on each change, doing nothing while no model is
     * set.
     */
    private android.databinding.InverseBindingListener reasonEditandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.year
            //         is model.setYear((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(reasonEdit);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;


            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setYear(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * The 1 passed to super is the number of observed fields; the model is the only one, with
     * local id 0.
     */
    public BudgetCenterSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Collects the eight views of the layout into an array indexed by their binding positions,
        // from 0 for the root up to 7 for the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.departmentText = (com.jalvetix.smeclient.widget.ClearableTextView) bindings[3];
        // Each bound view's tag is cleared after mapping. The title view, found by id, keeps its
        // tag.
        this.departmentText.setTag(null);
        this.expensesAccountNumberEdit = (com.jalvetix.smeclient.widget.ClearableEditText) bindings[2];
        this.expensesAccountNumberEdit.setTag(null);
        this.keywordEdit = (com.jalvetix.smeclient.widget.ClearableEditText) bindings[5];
        this.keywordEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.personNameEdit = (com.jalvetix.smeclient.widget.ClearableEditText) bindings[1];
        this.personNameEdit.setTag(null);
        this.reasonEdit = (com.jalvetix.smeclient.widget.ClearableTextView) bindings[4];
        this.reasonEdit.setTag(null);
        this.searchButton = (android.widget.LinearLayout) bindings[6];
        this.searchButton.setTag(null);
        this.title = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Schedules the first full pass, which sets all texts and listeners and attaches the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. During the pass, 0x4 & 0x6 and 0x4 & 0x5 are both
                // non-zero, so this single bit runs every section of executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id leaves the binding unchanged and returns false, so the caller can tell
        // that this layout does not declare that variable.
        boolean variableSet = true;
        // 8: handler, 11: model
        if (8 == variableId) {
            setHandler((BudgetSearchHandler) variable);
        }
        else if (11 == variableId) {
            setModel((BudgetSearch) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before the flag is set. With only 0x2 set, executeBindings re-wires the
     * click listeners (0x2 & 0x6 is non-zero) but leaves the texts untouched (0x2 & 0x5 is zero).
     */
    public void setHandler(BudgetSearchHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public BudgetSearchHandler getHandler() {
        return mHandler;
    }
    public void setModel(BudgetSearch Model) {
        // Registers the new model under local id 0, which replaces any earlier registration, so
        // that its change notifications reach onFieldChange case 0. A null model just drops the
        // observation.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public BudgetSearch getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((BudgetSearch) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(BudgetSearch Model, int fieldId) {
        // Only fieldId 0 marks the model bit. Notifications about a single property return false
        // and set no flag, so they schedule no rebind from this method.
        switch (fieldId) {
            // 0: the whole model changed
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
        // The flags are copied and cleared under the lock, so a setter running during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.managerMobile
        java.lang.String modelManagerMobile = null;
        // handler::chooseBelong
        android.view.View.OnClickListener handlerChooseBelongAndroidViewViewOnClickListener = null;
        // handler::chooseYear
        android.view.View.OnClickListener handlerChooseYearAndroidViewViewOnClickListener = null;
        // model.managerName
        java.lang.String modelManagerName = null;
        // handler
        com.jalvetix.smeclient.budget.vm.BudgetSearchHandler handler = mHandler;
        // handler::search
        android.view.View.OnClickListener handlerSearchAndroidViewViewOnClickListener = null;
        // model.departmentName
        java.lang.String modelDepartmentName = null;
        // model
        com.jalvetix.smeclient.budget.vm.BudgetSearch model = mModel;
        // model.keyword
        java.lang.String modelKeyword = null;
        // model.year
        java.lang.String modelYear = null;

        // Runs when the handler changed (0x2) or on a full pass (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                handlerJavaLangObjectNull = (handler) != (null);
                // With a null handler, all three listener locals stay null, and the later block
                // sets null click listeners on the three views.
                if (handlerJavaLangObjectNull) {




                    if(mHandlerChooseBelongAndroidViewViewOnClickListener == null) { mHandlerChooseBelongAndroidViewViewOnClickListener = new OnClickListenerImpl(); }

                    // setValue returns the listener itself here, because the handler was already
                    // checked to be non-null.
                    handlerChooseBelongAndroidViewViewOnClickListener = mHandlerChooseBelongAndroidViewViewOnClickListener.setValue(handler);
                    if(mHandlerChooseYearAndroidViewViewOnClickListener == null) { mHandlerChooseYearAndroidViewViewOnClickListener = new OnClickListenerImpl1(); }

                    handlerChooseYearAndroidViewViewOnClickListener = mHandlerChooseYearAndroidViewViewOnClickListener.setValue(handler);
                    if(mHandlerSearchAndroidViewViewOnClickListener == null) { mHandlerSearchAndroidViewViewOnClickListener = new OnClickListenerImpl2(); }

                    handlerSearchAndroidViewViewOnClickListener = mHandlerSearchAndroidViewViewOnClickListener.setValue(handler);
                }
        }
        // Runs when the model changed (0x1) or on a full pass (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // model != null
                modelJavaLangObjectNull = (model) != (null);
                // With a null model, all five strings stay null, and each bound view is given null
                // text.
                if (modelJavaLangObjectNull) {


                    modelManagerMobile = model.getManagerMobile();
                    modelManagerName = model.getManagerName();
                    modelDepartmentName = model.getDepartmentName();
                    modelKeyword = model.getKeyword();
                    modelYear = model.getYear();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // departmentText opens chooseBelong, reasonEdit opens chooseYear, and searchButton
            // runs search.
            this.departmentText.setOnClickListener(handlerChooseBelongAndroidViewViewOnClickListener);
            this.reasonEdit.setOnClickListener(handlerChooseYearAndroidViewViewOnClickListener);
            this.searchButton.setOnClickListener(handlerSearchAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The order of these calls does not matter; each view gets exactly one model property.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.departmentText, modelDepartmentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expensesAccountNumberEdit, modelManagerMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.keywordEdit, modelKeyword);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personNameEdit, modelManagerName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reasonEdit, modelYear);
        }
        // Only a pass that includes 0x4 attaches the watchers. Each view gets just the inverse
        // listener, with the before, on and after callbacks left null.
        if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.departmentText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, departmentTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.expensesAccountNumberEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, expensesAccountNumberEditandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.keywordEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, keywordEditandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.personNameEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, personNameEditandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.reasonEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, reasonEditandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * onClick calls this handler without a null check. setValue(null) returns null, so for a
         * null handler the view is given no listener rather than this object.
         */
        private BudgetSearchHandler value;
        public OnClickListenerImpl setValue(BudgetSearchHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseBelong(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks go to chooseYear.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BudgetSearchHandler value;
        public OnClickListenerImpl1 setValue(BudgetSearchHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.chooseYear(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but clicks go to search.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private BudgetSearchHandler value;
        public OnClickListenerImpl2 setValue(BudgetSearchHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.search(arg0);
        }
    }
    /**
     * Uses the default binding component; the overload below passes the layout id to
     * DataBindingUtil.
     */
    public static BudgetCenterSearchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetCenterSearchBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BudgetCenterSearchBinding>inflate(inflater, R.layout.budget_center_search, root, attachToRoot, bindingComponent);
    }
    public static BudgetCenterSearchBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetCenterSearchBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.budget_center_search, null, false), bindingComponent);
    }
    public static BudgetCenterSearchBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BudgetCenterSearchBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's binding tag. A view from any other layout, or one
        // whose tag was changed, fails here with a RuntimeException that names the tag it found.
        if (!"layout/budget_center_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BudgetCenterSearchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
