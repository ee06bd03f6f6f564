/*
 * Binds the view_reimburse_share_item layout to one ShareDetail, filling five text views from its
 * employee name, department, fee-belong detail, share percent and share cost. setShare and change
 * notifications from the registered ShareDetail set dirty bit 0x1, invalidateAll sets 0x2, and
 * executeBindings consumes both under the instance lock. It can stand alone through inflate and
 * bind, or be the included child of the order binding, which runs its pending bindings.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.View;

import com.jalvetix.sme.dongfeng.R;

public class ViewReimburseShareItemBinding extends android.databinding.ViewDataBinding {

    /**
     * The layout includes no other layouts and has no id-only views, so both lookup tables are
     * null.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    private static final android.util.SparseIntArray sViewsWithIds =
        null;
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView dep;
    public final android.widget.TextView feeBelong;
    public final android.widget.TextView partner;
    public final android.widget.TextView percent;
    public final android.widget.TextView total;
    // variables
    private com.jalvetix.smeclient.reimburse.book.vm.ShareDetail mShare;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Six bound slots cover the root LinearLayout and five TextViews, each with its tag cleared
     * after lookup; one observable slot is reserved for the share.
     */
    public ViewReimburseShareItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dep = (android.widget.TextView) bindings[2];
        this.dep.setTag(null);
        this.feeBelong = (android.widget.TextView) bindings[3];
        this.feeBelong.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.partner = (android.widget.TextView) bindings[1];
        this.partner.setTag(null);
        this.percent = (android.widget.TextView) bindings[4];
        this.percent.setTag(null);
        this.total = (android.widget.TextView) bindings[5];
        this.total.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x2 matches the 0x3 test in executeBindings, so all five texts are rewritten on the
        // next pass.
        synchronized(this) {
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
        if (14 == variableId) {
            setShare((com.jalvetix.smeclient.reimburse.book.vm.ShareDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Re-registers slot 0 on the new ShareDetail so its change notifications arrive in
     * onFieldChange, then marks 0x1 and requests a rebind.
     */
    public void setShare(com.jalvetix.smeclient.reimburse.book.vm.ShareDetail Share) {
        updateRegistration(0, Share);
        this.mShare = Share;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.book.vm.ShareDetail getShare() {
        return mShare;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShare((com.jalvetix.smeclient.reimburse.book.vm.ShareDetail) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the share dirty; any other field id returns false and causes no
     * rebind.
     */
    private boolean onChangeShare(com.jalvetix.smeclient.reimburse.book.vm.ShareDetail Share, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shareEmployeeName = null;
        java.lang.String shareEmployeeDepartment = null;
        java.lang.String shareFeeBelongDetail = null;
        java.lang.String shareSharePercent = null;
        com.jalvetix.smeclient.reimburse.book.vm.ShareDetail share = mShare;
        java.lang.String shareShareCost = null;


        if ((dirtyFlags & 0x3L) != 0) {



                if (share != null) {
                    // read Share.employeeName
                    shareEmployeeName = share.getEmployeeName();
                    // read Share.employeeDepartment
                    shareEmployeeDepartment = share.getEmployeeDepartment();
                    // read Share.feeBelongDetail
                    shareFeeBelongDetail = share.getFeeBelongDetail();
                    // read Share.sharePercent
                    shareSharePercent = share.getSharePercent();
                    // read Share.shareCost
                    shareShareCost = share.getShareCost();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dep, shareEmployeeDepartment);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.feeBelong, shareFeeBelongDetail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.partner, shareEmployeeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.percent, shareSharePercent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.total, shareShareCost);
        }
    }
    public static ViewReimburseShareItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseShareItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewReimburseShareItemBinding>inflate(inflater, R.layout.view_reimburse_share_item, root, attachToRoot, bindingComponent);
    }
    public static ViewReimburseShareItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseShareItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_reimburse_share_item, null, false), bindingComponent);
    }
    public static ViewReimburseShareItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewReimburseShareItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/view_reimburse_share_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewReimburseShareItemBinding(bindingComponent, view);
    }
}
