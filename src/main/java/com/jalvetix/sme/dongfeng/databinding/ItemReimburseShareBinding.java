/*
 * Binds one reimbursement share row to a ShareItem model and a ShareItemHandler. Model values go
 * to the row's text views, hints, enabled states and visibilities, and view events go back out:
 * clicks and percent edits reach the handler, and typed percent text is written back into the
 * share. Setters and change callbacks record what changed as bits in mDirtyFlags and ask for a
 * rebind. executeBindings then takes and clears those bits and reapplies only the groups whose
 * inputs changed. Handler bit 0x2 drives the listeners, share bit 0x1 drives the displayed values,
 * and bit 0x4, set by invalidateAll, drives both.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

/**
 * Holds the row's views and its two variables. Every view write happens inside executeBindings, so
 * callers change the row only through setShare, setHandler or setVariable.
 */
public class ItemReimburseShareBinding extends android.databinding.ViewDataBinding  {

    /**
     * Stays null, so mapBindings is told that this layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 10 to 17 of the bindings array so mapBindings can find views that
        // have ids but no bound expressions. Slots 0 to 9 hold the views that expressions write
        // to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.employee_name_layout, 11);
        sViewsWithIds.put(R.id.fee_dep_layout, 12);
        sViewsWithIds.put(R.id.banner_fee_dep, 13);
        sViewsWithIds.put(R.id.fee_project_layout, 14);
        sViewsWithIds.put(R.id.banner_fee_project, 15);
        sViewsWithIds.put(R.id.percent_layout, 16);
        sViewsWithIds.put(R.id.share_price_layout, 17);
    }
    // views
    public final android.widget.TextView bannerFeeDep;
    public final android.widget.TextView bannerFeeProject;
    public final android.widget.TextView clearDep;
    public final android.widget.TextView clearProject;
    public final android.widget.TextView employeeDepText;
    public final android.widget.RelativeLayout employeeNameLayout;
    public final android.widget.TextView employeeNameText;
    public final android.widget.RelativeLayout feeDepLayout;
    public final android.widget.TextView feeDepText;
    public final android.widget.RelativeLayout feeProjectLayout;
    public final android.widget.TextView feeProjectText;
    /**
     * Root LinearLayout from slot 0. It is kept only so its tag can be cleared in the constructor.
     */
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler mHandler;
    /**
     * The listener wrappers are created lazily on the first binding pass that has a handler, then
     * reused. Later passes only swap the handler they point at.
     */
    private OnClickListenerImpl5 mChooseDepartmentListener;
    private OnClickListenerImpl3 mClearDepartmentListener;
    private OnClickListenerImpl2 mChooseProjectListener;
    private OnClickListenerImpl1 mClearProjectListener;
    private OnClickListenerImpl4 mChooseEmployeeListener;
    private OnClickListenerImpl mDeleteShareListener;
    public final android.widget.RelativeLayout percentLayout;
    public final android.widget.EditText percentText;
    private OnTextChangedImpl mPercentTextChanged;
    public final android.widget.TextView removeSelf;
    private com.jalvetix.smeclient.reimburse.book.vm.ShareItem mShare;
    public final android.widget.RelativeLayout sharePriceLayout;
    public final android.widget.TextView sharePriceText;
    public final android.widget.TextView title;
    /**
     * Two-way path for the percent field. It reads the EditText's current text and stores it
     * through share.setSharePercent, so typing updates the model without a rebind.
     */
    private android.databinding.InverseBindingListener percentTextattrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of share.sharePercent
            //         is share.setSharePercent((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(percentText);
            // localize variables for thread safety
            // share != null
            boolean shareJavaLangObjectNull = false;
            // share
            com.jalvetix.smeclient.reimburse.book.vm.ShareItem share = mShare;
            // share != null
            shareJavaLangObjectNull = (share) != (null);
            // share.sharePercent = callbackArg_0
            if (shareJavaLangObjectNull) {
                // With no share bound, the typed text is dropped and not stored anywhere.
                share.setSharePercent(callbackArg_0);
            }
        }
    };
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x4.
     * Either way, hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Expects a root whose tag was checked by bind or set up by DataBindingUtil. It looks up all
     * 18 views once and then schedules the first full binding pass.
     */
    public ItemReimburseShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument, 1, reserves one observed-object slot. setShare uses it as local field
        // id 0 for the share.
        super(bindingComponent, root, 1);
        // Produces an 18-slot array, indexed as laid out in sViewsWithIds plus slots 0 to 9 for
        // the expression-bound views.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.bannerFeeDep = (android.widget.TextView) bindings[13];
        this.bannerFeeProject = (android.widget.TextView) bindings[15];
        // Tags on expression-bound views are cleared after lookup. The other views (banners,
        // layouts, title) keep their tags.
        this.clearDep = (android.widget.TextView) bindings[4];
        this.clearDep.setTag(null);
        this.clearProject = (android.widget.TextView) bindings[6];
        this.clearProject.setTag(null);
        this.employeeDepText = (android.widget.TextView) bindings[3];
        this.employeeDepText.setTag(null);
        this.employeeNameLayout = (android.widget.RelativeLayout) bindings[11];
        this.employeeNameText = (android.widget.TextView) bindings[2];
        this.employeeNameText.setTag(null);
        this.feeDepLayout = (android.widget.RelativeLayout) bindings[12];
        this.feeDepText = (android.widget.TextView) bindings[5];
        this.feeDepText.setTag(null);
        this.feeProjectLayout = (android.widget.RelativeLayout) bindings[14];
        this.feeProjectText = (android.widget.TextView) bindings[7];
        this.feeProjectText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.percentLayout = (android.widget.RelativeLayout) bindings[16];
        this.percentText = (android.widget.EditText) bindings[8];
        this.percentText.setTag(null);
        this.removeSelf = (android.widget.TextView) bindings[1];
        this.removeSelf.setTag(null);
        this.sharePriceLayout = (android.widget.RelativeLayout) bindings[17];
        this.sharePriceText = (android.widget.TextView) bindings[9];
        this.sharePriceText.setTag(null);
        this.title = (android.widget.TextView) bindings[10];
        // Stores this binding on the root view so it can be looked up later from the view.
        setRootTag(root);
        // Sets bit 0x4 so the first executeBindings fills both the listener group and the value
        // group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces all pending bits with 0x4 rather than OR-ing. This is enough because both
        // masks, 0x6 and 0x5, include 0x4, so every group is rebound.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including bits for a null share or handler,
            // because null values are still written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than the two handled here, so a caller can tell that this
        // layout has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case 8 :
                setHandler((com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler) variable);
                break;
            case 14 :
                setShare((com.jalvetix.smeclient.reimburse.book.vm.ShareItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x2 only. The next pass therefore rebuilds listeners but does not re-read the
     * share's values.
     */
    public void setHandler(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler getHandler() {
        return mHandler;
    }
    /**
     * Sets bit 0x1 only. Example: setShare alone leaves dirty at 0x1, and 0x1 & 0x6 is 0 while 0x1
     * & 0x5 is 1, so only texts, hints, enabled states and visibilities are rewritten.
     */
    public void setShare(com.jalvetix.smeclient.reimburse.book.vm.ShareItem Share) {
        // Moves the change observer from any previous share to this one, in slot 0, so later
        // changes reported by this share reach onFieldChange.
        updateRegistration(0, Share);
        this.mShare = Share;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.book.vm.ShareItem getShare() {
        return mShare;
    }

    /**
     * Called when the observed object reports a change. Slot 0 is the only slot registered, so any
     * other id returns false and nothing is rebound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShare((com.jalvetix.smeclient.reimburse.book.vm.ShareItem) object, fieldId);
        }
        return false;
    }
    /**
     * Marks the share's values as dirty and returns true so a rebind is requested.
     */
    private boolean onChangeShare(com.jalvetix.smeclient.reimburse.book.vm.ShareItem Share, int fieldId) {
        switch (fieldId) {
            // Only field id 0 is handled. Changes reported under any other field id return false
            // and leave the views as they are.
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
        // Takes a snapshot of the bits and clears them under the lock. Changes that arrive during
        // this pass set fresh bits and get their own pass, instead of being lost when the pass
        // finishes.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field commands
        int shareDeletableViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener handlerDeleteShareListener = null;
        java.lang.String shareCostBelongDepartment = null;
        java.lang.String feeDepHint = null;
        java.lang.String shareEmployeeDepartment = null;
        int shareFeeProjectCleanableViewVISIBLEViewGONE = 0;
        int shareFeeDepartmentCleanableViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener handlerClearProjectListener = null;
        java.lang.String employeeNameHint = null;
        com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler handler = mHandler;
        android.view.View.OnClickListener handlerChooseProjectListener = null;
        android.view.View.OnClickListener handlerClearDepartmentListener = null;
        android.view.View.OnClickListener handlerChooseEmployeeListener = null;
        java.lang.String percentHint = null;
        java.lang.String shareSharePercent = null;
        java.lang.String shareShareCost = null;
        java.lang.String shareCostBelongProject = null;
        java.lang.String feeProjectHint = null;
        boolean shareEditable = false;
        android.view.View.OnClickListener handlerChooseDepartmentListener = null;
        boolean shareFeeProjectCleanable = false;
        com.jalvetix.smeclient.reimburse.book.vm.ShareItem share = mShare;
        java.lang.String shareEmployee = null;
        boolean shareDeletable = false;
        boolean shareEditableForHints = false;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged handlerSharePercentChangedListener = null;
        boolean shareFeeDepartmentCleanable = false;

        // Mask 0x6 is handler or full invalidation. With a null handler every listener local stays
        // null, and the views below get their listeners cleared.
        if ((dirtyFlags & 0x6L) != 0) {
                if (handler != null) {
                    // read handler::deleteShare
                    handlerDeleteShareListener = (((mDeleteShareListener == null) ? (mDeleteShareListener = new OnClickListenerImpl()) : mDeleteShareListener).setValue(handler));
                    // read handler::clearBelongProject
                    handlerClearProjectListener = (((mClearProjectListener == null) ? (mClearProjectListener = new OnClickListenerImpl1()) : mClearProjectListener).setValue(handler));
                    // read handler::chooseBelongProject
                    handlerChooseProjectListener = (((mChooseProjectListener == null) ? (mChooseProjectListener = new OnClickListenerImpl2()) : mChooseProjectListener).setValue(handler));
                    // read handler::clearBelongDepartment
                    handlerClearDepartmentListener = (((mClearDepartmentListener == null) ? (mClearDepartmentListener = new OnClickListenerImpl3()) : mClearDepartmentListener).setValue(handler));
                    // read handler::chooseEmployee
                    handlerChooseEmployeeListener = (((mChooseEmployeeListener == null) ? (mChooseEmployeeListener = new OnClickListenerImpl4()) : mChooseEmployeeListener).setValue(handler));
                    // read handler::chooseBelongDepartment
                    handlerChooseDepartmentListener = (((mChooseDepartmentListener == null) ? (mChooseDepartmentListener = new OnClickListenerImpl5()) : mChooseDepartmentListener).setValue(handler));
                    // read handler::afterSharePercentChanged
                    handlerSharePercentChangedListener = (((mPercentTextChanged == null) ? (mPercentTextChanged = new OnTextChangedImpl()) : mPercentTextChanged).setValue(handler));
                }
        }
        // Mask 0x5 is share or full invalidation. With a null share every string stays null and
        // every boolean false, so the clear buttons and delete button become GONE, the fields are
        // disabled and hints are removed.
        if ((dirtyFlags & 0x5L) != 0) {



                if (share != null) {
                    // read share::getCostBelongDepartment
                    shareCostBelongDepartment = share.getCostBelongDepartment();
                    // read share::getEmployeeDepartment
                    shareEmployeeDepartment = share.getEmployeeDepartment();
                    // read share::getEmployee
                    shareEmployee = share.getEmployee();
                    // read share::deletable
                    shareDeletable = share.deletable();
                    // read share::getShareCost
                    shareShareCost = share.getShareCost();
                    // read share::editable
                    shareEditable = share.editable();
                    // read share::editable
                    shareEditableForHints = share.editable();
                    // read share::feeDepartmentCleanable
                    shareFeeDepartmentCleanable = share.feeDepartmentCleanable();
                    // read share::feeProjectCleanable
                    shareFeeProjectCleanable = share.feeProjectCleanable();
                    // read share::getCostBelongProject
                    shareCostBelongProject = share.getCostBelongProject();
                    // read share::getSharePercent
                    shareSharePercent = share.getSharePercent();
                }
            // Bits 0x8 through 0x10000 record which branch each condition took. They are set only
            // in this local copy, and mDirtyFlags stays unchanged.
            if ((dirtyFlags & 0x5L) != 0) {
                if(shareDeletable) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(shareEditable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(shareEditableForHints) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(shareFeeDepartmentCleanable) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(shareFeeProjectCleanable) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // read share.deletable ? View.VISIBLE : View.GONE
            shareDeletableViewVISIBLEViewGONE = ((shareDeletable) ? (View.VISIBLE) : (View.GONE));
            // read share.editable ? R.string.choose_fee_belong_project : null
            feeProjectHint = ((shareEditable) ? (feeProjectText.getResources().getString(R.string.choose_fee_belong_project)) : (null));
            // read share.editable ? R.string.choose_fee_belong_depart : null
            feeDepHint = ((shareEditableForHints) ? (feeDepText.getResources().getString(R.string.choose_fee_belong_depart)) : (null));
            // read share.editable ? R.string.choose_guest : null
            employeeNameHint = ((shareEditableForHints) ? (employeeNameText.getResources().getString(R.string.choose_guest)) : (null));
            // read share.editable ? R.string.input_fen_tan_rate : null
            percentHint = ((shareEditableForHints) ? (percentText.getResources().getString(R.string.input_fen_tan_rate)) : (null));
            // read share.feeDepartmentCleanable ? View.VISIBLE : View.GONE
            shareFeeDepartmentCleanableViewVISIBLEViewGONE = ((shareFeeDepartmentCleanable) ? (View.VISIBLE) : (View.GONE));
            // read share.feeProjectCleanable ? View.VISIBLE : View.GONE
            shareFeeProjectCleanableViewVISIBLEViewGONE = ((shareFeeProjectCleanable) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // Listeners are rebound only when the handler bits are dirty. A share change alone
            // leaves the existing listeners in place.
            this.clearDep.setOnClickListener(handlerClearDepartmentListener);
            this.clearProject.setOnClickListener(handlerClearProjectListener);
            this.employeeNameText.setOnClickListener(handlerChooseEmployeeListener);
            this.feeDepText.setOnClickListener(handlerChooseDepartmentListener);
            this.feeProjectText.setOnClickListener(handlerChooseProjectListener);
            // One text watcher carries both callbacks. On-text-changed goes to the handler, and
            // the inverse listener writes the text back into the share. Both are installed
            // together, so a null handler removes the handler callback while the inverse listener
            // stays.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.percentText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, handlerSharePercentChangedListener, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, percentTextattrChanged);
            this.removeSelf.setOnClickListener(handlerDeleteShareListener);
        }
        // View values are rewritten only when the share bits are dirty.
        if ((dirtyFlags & 0x5L) != 0) {
            this.clearDep.setVisibility(shareFeeDepartmentCleanableViewVISIBLEViewGONE);
            this.clearProject.setVisibility(shareFeeProjectCleanableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.employeeDepText, shareEmployeeDepartment);
            // All four input fields follow editable() together. Clicks on a disabled view do not
            // reach its listener, so a read-only share also blocks the choose actions.
            this.employeeNameText.setEnabled(shareEditable);
            // A null hint clears any hint shown earlier, so non-editable rows show no prompt text.
            this.employeeNameText.setHint(employeeNameHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.employeeNameText, shareEmployee);
            this.feeDepText.setEnabled(shareEditable);
            this.feeDepText.setHint(feeDepHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeDepText, shareCostBelongDepartment);
            this.feeProjectText.setEnabled(shareEditable);
            this.feeProjectText.setHint(feeProjectHint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeProjectText, shareCostBelongProject);
            this.percentText.setEnabled(shareEditable);
            this.percentText.setHint(percentHint);
            // Setting text on percentText can fire its text watcher. That runs the handler
            // callback and the inverse listener, which stores the same value back into the share.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.percentText, shareSharePercent);
            // The delete control is shown only when deletable() is true. Otherwise it is GONE and
            // takes no space in the row.
            this.removeSelf.setVisibility(shareDeletableViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sharePriceText, shareShareCost);
        }
    }

    /**
     * Inflates into the given parent using the default binding component.
     */
    public static ItemReimburseShareBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReimburseShareBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which handles the layout params from the parent and the
        // optional attachment.
        return (ItemReimburseShareBinding)android.databinding.DataBindingUtil.<ItemReimburseShareBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share, root, attachToRoot, bindingComponent);
    }
    public static ItemReimburseShareBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then goes through bind. The root's layout params
     * therefore come from no parent.
     */
    public static ItemReimburseShareBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.item_reimburse_share, null, false), bindingComponent);
    }
    public static ItemReimburseShareBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReimburseShareBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, or an untagged one, throws
        // instead of returning a binding mapped to the wrong views.
        if (!"layout/item_reimburse_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReimburseShareBinding(bindingComponent, view);
    }

    /**
     * Wraps a handler as an on-text-changed callback, so the same instance can be reused when the
     * handler changes.
     */
    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value;

        public OnTextChangedImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value) {
            this.value = value;
            // Returns null for a null handler so the caller would install no callback. In
            // executeBindings the handler has already been checked as non-null.
            return value == null ? null : this;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Passes the text, start, before and count arguments to the handler unchanged.
            value.afterSharePercentChanged(arg0, arg1, arg2, arg3);
        }
    }

    /**
     * Click wrapper for the fee department text. It forwards the clicked view to the handler's
     * choose-department method.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value;

        public OnClickListenerImpl5 setValue(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.chooseBelongDepartment(arg0);
        }
    }

    /**
     * Click wrapper for the employee name text. It forwards to chooseEmployee.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value;

        public OnClickListenerImpl4 setValue(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.chooseEmployee(arg0);
        }
    }

    /**
     * Click wrapper for the department clear button, which is only visible when
     * feeDepartmentCleanable() is true.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value;

        public OnClickListenerImpl3 setValue(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.clearBelongDepartment(arg0);
        }
    }

    /**
     * Click wrapper for the fee project text. It forwards to chooseBelongProject.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value;

        public OnClickListenerImpl2 setValue(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.chooseBelongProject(arg0);
        }
    }

    /**
     * Click wrapper for the project clear button, whose visibility follows feeProjectCleanable().
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value;

        public OnClickListenerImpl1 setValue(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.clearBelongProject(arg0);
        }
    }

    /**
     * Click wrapper for the remove control at slot 1. It forwards to deleteShare and is reachable
     * only while deletable() keeps that control visible.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value;

        public OnClickListenerImpl setValue(com.jalvetix.smeclient.reimburse.book.vm.ShareItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Uses whichever handler the last setValue stored. Wrappers are reused, so after
            // setHandler and a rebind, clicks go to the new handler.
            value.deleteShare(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): share
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
