/*
 * Binds a ReimburseMenuHandler to the reimbursement booking screen, turning its submit, save and
 * add methods into click listeners on two buttons and an image. The screen also hosts three
 * included sub-layouts, each with its own binding. Invalidation, pending checks and binding passes
 * are all passed down to those three. setMenuHandle sets a dirty bit and requests a rebind;
 * executeBindings then reuses or lazily creates one listener object per action, points it at the
 * current handler and attaches it. The dirty flags and the three cached listener objects are the
 * state kept across passes.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler;

public class ActivityReimburseBookBinding extends ViewDataBinding {

    /**
     * Ten slots in total, matching the array size later passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds;
        static {
            // The view in slot 2 hosts three included layouts whose bindings go into slots 5, 6
            // and 7, in the order of the names and layout resources listed.
            sIncludes.setIncludes(2, 
                new String[] {"view_reimburse_applicant", "view_reimburse_business", "view_reimburse_summary"},
                new int[] {5, 6, 7},
                new int[] {R.layout.view_reimburse_applicant,R.layout.view_reimburse_business,R.layout.view_reimburse_summary});
        sViewsWithIds = new SparseIntArray();
        // Slots 8 and 9 are found by view id because nothing is bound to them.
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.toolbar_title, 9);
    }

    /**
     * Null until setMenuHandle receives a handler. While it is null, no click listeners are
     * attached.
     */
    private ReimburseMenuHandler mMenuHandle;
    /**
     * Each of the three listener fields is created on first use and then reused; later passes only
     * replace its handler reference.
     */
    private OnClickListenerImpl2 mMenuHandleAddAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMenuHandleSaveAndroidViewViewOnClickListener;
    private OnClickListenerImpl mMenuHandleSubmitAndroidViewViewOnClickListener;
    /**
     * 0x1 marks a handler change and 0x2 a full invalidate. Starting at -1 keeps every bit set
     * until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mRootLayout;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    private final AppCompatImageView mAddImageView;

    private final LinearLayout mContentLayout;

    /**
     * Child bindings of the included layouts. Each keeps its own dirty state and is driven from
     * this binding's invalidate, pending check and binding pass.
     */
    private final ViewReimburseApplicantBinding mApplicantBinding;

    private final ViewReimburseBusinessBinding mBusinessBinding;

    private final ViewReimburseSummaryBinding mSummaryBinding;

    private final Button mSubmitButton;

    private final Button mSaveButton;

    public ActivityReimburseBookBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mAddImageView = (AppCompatImageView) bindings[1];
        this.mAddImageView.setTag(null);
        this.mContentLayout = (LinearLayout) bindings[2];
        this.mContentLayout.setTag(null);
        this.mApplicantBinding = (ViewReimburseApplicantBinding) bindings[5];
        // Registers this binding as the child's container, so a rebind the child requests is
        // routed through this binding.
        setContainedBinding(this.mApplicantBinding);
        this.mBusinessBinding = (ViewReimburseBusinessBinding) bindings[6];
        setContainedBinding(this.mBusinessBinding);
        this.mSummaryBinding = (ViewReimburseSummaryBinding) bindings[7];
        setContainedBinding(this.mSummaryBinding);
        this.mSubmitButton = (Button) bindings[3];
        this.mSubmitButton.setTag(null);
        this.mSaveButton = (Button) bindings[4];
        this.mSaveButton.setTag(null);
        // The toolbar and its title keep their tags because they were found by id rather than by
        // binding tag.
        this.toolbar = (Toolbar) bindings[8];
        this.toolbarTitle = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which still passes the 0x3 mask, so the listeners
                // are reattached on the next pass.
                mDirtyFlags = 2L;
        }
        // The children are invalidated before requestRebind, so the single scheduled pass also
        // refreshes all three included layouts.
        mApplicantBinding.invalidateAll();
        mBusinessBinding.invalidateAll();
        mSummaryBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included layout counts as pending here. The children are checked in
        // the same order in which they are bound.
        if (mApplicantBinding.hasPendingBindings()) {
            return true;
        }
        if (mBusinessBinding.hasPendingBindings()) {
            return true;
        }
        if (mSummaryBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // 10 is the id that setVariable routes to setMenuHandle. Other ids return false, so
            // the caller knows this layout does not take them.
            case 10 :
                setMenuHandle((ReimburseMenuHandler) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setMenuHandle(ReimburseMenuHandler MenuHandle) {
        this.mMenuHandle = MenuHandle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public ReimburseMenuHandler getMenuHandle() {
        return mMenuHandle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock, so a setMenuHandle call racing this pass sets a new
            // bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener menuHandleSubmitAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener menuHandleSaveAndroidViewViewOnClickListener = null;
        // A single local copy, so all three listeners in this pass are bound to the same handler.
        com.jalvetix.smeclient.reimburse.book.vm.ReimburseMenuHandler menuHandle = mMenuHandle;
        android.view.View.OnClickListener menuHandleAddAndroidViewViewOnClickListener = null;
        com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding.OnClickListenerImpl menuHandleSubmitAndroidViewView = null;
        com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding.OnClickListenerImpl1 menuHandleSaveAndroidViewView = null;
        com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding.OnClickListenerImpl2 menuHandleAddAndroidViewView = null;

        // Either the 0x1 or the 0x2 bit triggers listener work. With neither, the listeners on the
        // views are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null handler, all three local listener references stay null, so the block
            // below passes null to setOnClickListener and detaches any earlier listeners.
            if (menuHandle != null) {
                // read menuHandle::submit
                if (mMenuHandleSubmitAndroidViewViewOnClickListener == null) {
                    menuHandleSubmitAndroidViewView = new com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding.OnClickListenerImpl();
                    mMenuHandleSubmitAndroidViewViewOnClickListener = menuHandleSubmitAndroidViewView;
                } else {
                    menuHandleSubmitAndroidViewView = mMenuHandleSubmitAndroidViewViewOnClickListener;
                }
                // setValue returns this same object for a non-null handler, so the view gets the
                // cached listener pointed at the new handler. Reusing one object per action avoids
                // allocating on every rebind.
                menuHandleSubmitAndroidViewViewOnClickListener = menuHandleSubmitAndroidViewView.setValue(menuHandle);
                // read menuHandle::save
                if (mMenuHandleSaveAndroidViewViewOnClickListener == null) {
                    menuHandleSaveAndroidViewView = new com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding.OnClickListenerImpl1();
                    mMenuHandleSaveAndroidViewViewOnClickListener = menuHandleSaveAndroidViewView;
                } else {
                    menuHandleSaveAndroidViewView = mMenuHandleSaveAndroidViewViewOnClickListener;
                }
                menuHandleSaveAndroidViewViewOnClickListener = menuHandleSaveAndroidViewView.setValue(menuHandle);
                // read menuHandle::add
                if (mMenuHandleAddAndroidViewViewOnClickListener == null) {
                    menuHandleAddAndroidViewView = new com.jalvetix.sme.dongfeng.databinding.ActivityReimburseBookBinding.OnClickListenerImpl2();
                    mMenuHandleAddAndroidViewViewOnClickListener = menuHandleAddAndroidViewView;
                } else {
                    menuHandleAddAndroidViewView = mMenuHandleAddAndroidViewViewOnClickListener;
                }
                menuHandleAddAndroidViewViewOnClickListener = menuHandleAddAndroidViewView.setValue(menuHandle);
            }
        }
        // Uses the same mask, so the views are updated only in a pass that recomputed the
        // listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            // When given a non-null listener, setOnClickListener also makes the view clickable.
            this.mAddImageView.setOnClickListener(menuHandleAddAndroidViewViewOnClickListener);
            this.mSubmitButton.setOnClickListener(menuHandleSubmitAndroidViewViewOnClickListener);
            this.mSaveButton.setOnClickListener(menuHandleSaveAndroidViewViewOnClickListener);
        }
        // Runs on every pass regardless of this binding's flags. Each child decides from its own
        // flags whether it has work to do.
        executeBindingsOn(mApplicantBinding);
        executeBindingsOn(mBusinessBinding);
        executeBindingsOn(mSummaryBinding);
    }

    public static ActivityReimburseBookBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseBookBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the booking layout and attaches it to root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivityReimburseBookBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_book, root, attachToRoot, bindingComponent);
    }
    public static ActivityReimburseBookBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseBookBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the tag and binds the view.
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.activity_reimburse_book, null, false), bindingComponent);
    }
    public static ActivityReimburseBookBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityReimburseBookBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from this layout carries a different tag, and binding it is refused
        // with a RuntimeException.
        if (!"layout/activity_reimburse_book_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReimburseBookBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to submit on the stored handler. executeBindings calls setValue only with a
     * non-null handler, so this object is attached only while it holds one.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ReimburseMenuHandler value;
        public OnClickListenerImpl setValue(ReimburseMenuHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight to setOnClickListener,
            // which clears the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.submit(arg0) ;
        }
    }
    /**
     * Same pattern as above, forwarding clicks to save; it serves the save button.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ReimburseMenuHandler value;
        public OnClickListenerImpl1 setValue(ReimburseMenuHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.save(arg0) ;
        }
    }
    /**
     * Same pattern again, forwarding clicks to add; it serves the add image rather than a button.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ReimburseMenuHandler value;
        public OnClickListenerImpl2 setValue(ReimburseMenuHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.add(arg0) ;
        }
    }
}
