/*
 * Binds one budget approval log row to its views, built from the budget_log_item layout through
 * the static inflate and bind factories. Two variables feed it: a CompanyBudgetApproval model that
 * fills the texts, colour and visibilities, and a Handler that receives clicks on the attachment
 * and approval views. Each setter records a dirty bit (0x1 handler, 0x2 model, 0x4 full refresh)
 * and requests a rebind. executeBindings then takes and clears those bits under the object lock
 * and refreshes only the view groups whose bits were set.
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

import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.BudgetApprovalLogAdapter;

public class BudgetLogItemBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included layouts and no views that exist only by id, so
     * mapBindings returns just the ten tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView createDate;
    public final android.widget.TextView number;
    public final android.widget.TextView operator;
    public final android.widget.TextView status;
    public final android.widget.TextView type;
    /**
     * The row's root layout, at index 0 of the mapped views; it only has its tag cleared and is
     * not otherwise bound.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    private final android.widget.TextView mboundView9;
    // variables
    private BudgetApprovalLogAdapter.Handler mHandler;
    private CompanyBudgetApproval mModel;
    // listeners
    private OnClickListenerImpl mHandlerViewApprovalAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerViewAttachmentAndroidViewViewOnClickListener;
    // runtime
    private long mDirtyFlags = -1;
    // getters
    public BudgetApprovalLogAdapter.Handler getHandler() {
        return mHandler;
    }

    public CompanyBudgetApproval getModel() {
        return mModel;
    }

    public BudgetLogItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the ten tagged views of the layout into an array indexed by their binding
        // position; the casts below depend on the layout keeping those positions.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.createDate = (android.widget.TextView) bindings[1];
        // Each view's tag is cleared once it has been captured, so layout tags do not stay on the
        // views.
        this.createDate.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.number = (android.widget.TextView) bindings[5];
        this.number.setTag(null);
        this.operator = (android.widget.TextView) bindings[4];
        this.operator.setTag(null);
        this.status = (android.widget.TextView) bindings[6];
        this.status.setTag(null);
        this.type = (android.widget.TextView) bindings[3];
        this.type.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all views from whatever
        // handler and model are set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning the full-refresh bit instead of OR-ing it still works, because the 0x5 and
            // 0x6 masks in executeBindings both include 0x4 and so cover the handler and model
            // bits it replaces.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any unprocessed bit, whether from a setter or invalidateAll, counts as a pending
            // bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Generic entry point keyed by binding ids: 8 routes to setHandler and 11 to setModel, and
        // any other id returns false to say this layout has no such variable.
        switch (variableId) {
            case 8:
                setHandler((BudgetApprovalLogAdapter.Handler) variable);
                return true;
            case 11:
                setModel((CompanyBudgetApproval) variable);
                return true;
        }
        return false;
    }

    public void setHandler(BudgetApprovalLogAdapter.Handler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change to property observers, then schedules a rebind instead of updating
        // views directly.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setModel(CompanyBudgetApproval Model) {
        this.mModel = Model;
        synchronized (this) {
            // Setting a model, including null, schedules a model refresh; a null model resets the
            // row to the defaults computed in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The variables are plain objects and no observable fields are registered, so no field
        // change ever forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and triggers another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalvetix.budget.domain.BudgetOperationType modelDataType = null;
        java.lang.String resourcesGetStringTextViewNumberGetResourcesGetString = null;
        java.lang.String mboundView7AndroidStringReimbursementPerson = null;
        int rejectedStatusColor = 0;
        int attachmentVisibility = 0;
        int reimbursePersonVisibility = 0;
        int approvalVisibility = 0;
        java.lang.String modelRealValueNumberResourcesGetString = null;
        int modelOtherPropertyDataType = 0;
        java.lang.String modelCreateDate = null;
        java.lang.String modelOtherPropertyOrderType = null;
        java.lang.String modelOtherPropertyReimburseEmpName = null;
        BudgetApprovalLogAdapter.Handler handler = mHandler;
        java.lang.String numberStringBuilderNumberBalance = null;
        double modelPriceAfter = 0.0;
        java.lang.String modelEmployeeName = null;
        double modelRealValue = 0;
        com.jalvetix.budget.domain.CompanyBudgetApproval model = mModel;
        java.lang.String modelDataTypeTypeName = null;
        boolean rejected = false;
        com.jalvetix.budget.domain.CompanyBudgetApproval.OtherProperty modelOtherProperty = null;
        android.view.View.OnClickListener handlerViewApprovalAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener handlerViewAttachmentAndroidViewViewOnClickListener = null;
        boolean modelFileUrlJavaLangObjectNull = false;
        boolean showApproval = false;
        boolean reimburseEmpNameJavaLangObjectNull = false;
        java.lang.String modelFileUrl = null;
        java.lang.String modelStatusName = null;

        // Mask 0x5 rebuilds the click listeners when the handler changed or on a full refresh;
        // with a null handler both locals stay null and the clicks are cleared further down.
        if ((dirtyFlags & 0x5L) != 0) {


                if (handler != null) {
                    // read handler::viewApproval
                    if (mHandlerViewApprovalAndroidViewViewOnClickListener == null) {
                        mHandlerViewApprovalAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue points the shared wrapper at the current handler and returns it, so
                    // one instance serves every rebind.
                    handlerViewApprovalAndroidViewViewOnClickListener = mHandlerViewApprovalAndroidViewViewOnClickListener.setValue(handler);
                    // read handler::viewAttachment
                    if (mHandlerViewAttachmentAndroidViewViewOnClickListener == null) {
                        mHandlerViewAttachmentAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    handlerViewAttachmentAndroidViewViewOnClickListener = mHandlerViewAttachmentAndroidViewViewOnClickListener.setValue(handler);
                }

        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null model every local keeps its default, for example 0 for the other
                // property data type and false for rejected.
                if (model != null) {
                    // read model
                    modelDataType = model.getDataType();
                    modelCreateDate = model.getCreateDate();
                    modelEmployeeName = model.getEmployeeName();
                    modelOtherProperty = model.getOtherProperty();
                    modelRealValue = model.realValue();
                    modelPriceAfter = model.getPriceAfter();
                    modelFileUrl = model.getFileUrl();
                    rejected = model.rejected();
                    modelStatusName = model.getStatusName();
                }
                if (rejected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }


                if (modelDataType != null) {
                    // read model.dataType.typeName
                    modelDataTypeTypeName = modelDataType.typeName;
                }
                // With no other property the data type stays 0, the order type text is null and
                // the reimburse name is null, which hides the reimbursement line below.
                if (modelOtherProperty != null) {
                    // read model.otherProperty.dataType
                    modelOtherPropertyDataType = modelOtherProperty.getDataType();
                    // read model.otherProperty.orderType
                    modelOtherPropertyOrderType = modelOtherProperty.getOrderType();
                    // read model.otherProperty.reimburseEmpName
                    modelOtherPropertyReimburseEmpName = modelOtherProperty.getReimburseEmpName();
                }

                // The amount label and, further down, the balance label come from the number
                // view's resources, so they follow the device locale.
                resourcesGetStringTextViewNumberGetResourcesGetString = number.getResources().getString(R.string.amount);
                modelFileUrlJavaLangObjectNull = modelFileUrl == null;

                // rejected entries are shown in the theme red
                if (rejected) {
                    // Example: a rejected entry gets df_theme_red for its status text, and any
                    // other entry, or a null model, gets black_text_color.
                    rejectedStatusColor = getColorFromResource(status, R.color.df_theme_red);
                } else {
                    rejectedStatusColor = getColorFromResource(status, R.color.black_text_color);
                }
                if (modelFileUrlJavaLangObjectNull) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }

                // Approval view is shown only when the other property data type is below 3; for
                // example 2 shows it and 3 hides it, and a missing other property counts as 0 and
                // so shows it.
                showApproval = 3 > modelOtherPropertyDataType;
                reimburseEmpNameJavaLangObjectNull = modelOtherPropertyReimburseEmpName == null;

                // Built even when the name is null, giving the label followed by "null", but the
                // view is then made invisible at the same time.
                mboundView7AndroidStringReimbursementPerson = mboundView7.getResources().getString(R.string.reimbursement_person) + modelOtherPropertyReimburseEmpName;

                // Example: with realValue 120.5 this yields the amount label plus "120.5" and four
                // spaces, which separate the amount from the balance appended next.
                modelRealValueNumberResourcesGetString = resourcesGetStringTextViewNumberGetResourcesGetString + modelRealValue + "    ";

                // The attachment view is removed from the layout when the model has no file URL
                // and shown otherwise.
                attachmentVisibility = modelFileUrlJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
                if (showApproval) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
                if (reimburseEmpNameJavaLangObjectNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
                approvalVisibility = showApproval ? android.view.View.VISIBLE : android.view.View.GONE;
                // INVISIBLE rather than GONE, so the reimbursement line keeps its space in the row
                // even without a name.
                reimbursePersonVisibility = reimburseEmpNameJavaLangObjectNull ? android.view.View.INVISIBLE : android.view.View.VISIBLE;

                // Continuing the example, with priceAfter 879.5 the number view shows the amount
                // label, "120.5", the spaces, the balance label, then "879.5".
                numberStringBuilderNumberBalance = modelRealValueNumberResourcesGetString + number.getResources().getString(R.string.balance) + modelPriceAfter;

        }

        // Applies every model-derived text, colour and visibility in one pass, so the row never
        // mixes values from two different models.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.createDate, modelCreateDate);
            TextViewBindingAdapter.setText(this.mboundView2, modelOtherPropertyOrderType);
            this.mboundView7.setVisibility(reimbursePersonVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, mboundView7AndroidStringReimbursementPerson);
            this.mboundView8.setVisibility(attachmentVisibility);
            this.mboundView9.setVisibility(approvalVisibility);
            TextViewBindingAdapter.setText(this.number, numberStringBuilderNumberBalance);
            TextViewBindingAdapter.setText(this.operator, modelEmployeeName);
            TextViewBindingAdapter.setText(this.status, modelStatusName);
            this.status.setTextColor(rejectedStatusColor);
            TextViewBindingAdapter.setText(this.type, modelDataTypeTypeName);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Passing a null listener clears any click handling left by an earlier handler, since
            // setValue returns null for a null handler.
            this.mboundView8.setOnClickListener(handlerViewAttachmentAndroidViewViewOnClickListener);
            this.mboundView9.setOnClickListener(handlerViewApprovalAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BudgetApprovalLogAdapter.Handler value;
        public OnClickListenerImpl setValue(BudgetApprovalLogAdapter.Handler value) {
            this.value = value;
            // Returning null when given no handler lets the caller hand that null straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's viewApproval; setValue must already have
            // been given a non-null handler.
            value.viewApproval(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BudgetApprovalLogAdapter.Handler value;
        public OnClickListenerImpl1 setValue(BudgetApprovalLogAdapter.Handler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding as the approval listener, but calls viewAttachment for clicks on the
            // attachment view.
            value.viewAttachment(arg0);
        }
    }
    public static BudgetLogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; attachToRoot is passed through to DataBindingUtil
        // along with the parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static BudgetLogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (BudgetLogItemBinding)DataBindingUtil.<BudgetLogItemBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.budget_log_item, root, attachToRoot, bindingComponent);
    }
    public static BudgetLogItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static BudgetLogItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind, which checks the root
        // tag before building the binding.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.budget_log_item, null, false), bindingComponent);
    }
    public static BudgetLogItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static BudgetLogItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag written into the layout identifies it; a view from any other layout fails
        // here with its actual tag in the message.
        if (!"layout/budget_log_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BudgetLogItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
