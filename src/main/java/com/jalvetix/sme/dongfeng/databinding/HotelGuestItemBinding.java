/*
 * Binds one hotel order guest to a single CheckBox that is the whole layout. Four variables set
 * four dirty bits: 0x1 checked, 0x2 handler, 0x4 model, 0x8 available, plus 0x10 for a full
 * rebind. executeBindings applies each view property only when its own bit or 0x10 is set. Nothing
 * is observed, so a change inside the model shows only after setModel is called again. The handler
 * is wrapped in a reusable listener that receives the box's checked-state changes.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalvetix.hotel.domain.HotelOrderGuestItem;
import com.jalvetix.smeclient.order.vm.HotelGuestItemHandler;

public class HotelGuestItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the layout's only view is the root CheckBox at slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.CheckBox mboundView0;
    // variables
    private Boolean mChecked;
    private com.jalvetix.smeclient.order.vm.HotelGuestItemHandler mHandler;
    private com.jalvetix.hotel.domain.HotelOrderGuestItem mModel;
    private Boolean mAvailable;
    // listeners
    private OnCheckedChangeListenerImpl mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public HotelGuestItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 reserves no observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.CheckBox) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 passes each mask in executeBindings (0x11, 0x12, 0x14 and 0x18), so every
                // property is applied again.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 3 :
                setAvailable((Boolean) variable);
                break;
            case 4 :
                setChecked((Boolean) variable);
                break;
            case 8 :
                setHandler((HotelGuestItemHandler) variable);
                break;
            case 11 :
                setModel((HotelOrderGuestItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps: store the value, set its bit under the lock, notify
     * observers with its variable id, then schedule a rebind.
     */
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public Boolean getChecked() {
        return mChecked;
    }
    public void setHandler(@Nullable HotelGuestItemHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public HotelGuestItemHandler getHandler() {
        return mHandler;
    }
    public void setModel(@Nullable HotelOrderGuestItem Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public HotelOrderGuestItem getModel() {
        return mModel;
    }
    public void setAvailable(@Nullable Boolean Available) {
        this.mAvailable = Available;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public Boolean getAvailable() {
        return mAvailable;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot decides which blocks run. Example: after only setAvailable(false) the flags
        // are 0x8. Only 0x18 matches, so setEnabled(false) runs and the text, checked state and
        // listener stay untouched.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean checked = mChecked;
        java.lang.String modelGuestName = null;
        android.widget.CompoundButton.OnCheckedChangeListener handlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        com.jalvetix.smeclient.order.vm.HotelGuestItemHandler handler = mHandler;
        com.jalvetix.hotel.domain.HotelOrderGuestItem model = mModel;
        boolean androidDatabindingDynamicUtilSafeUnboxChecked = false;
        java.lang.Boolean available = mAvailable;
        boolean androidDatabindingDynamicUtilSafeUnboxAvailable = false;

        if ((dirtyFlags & 0x11L) != 0) {


                // read safeUnbox(checked)
                androidDatabindingDynamicUtilSafeUnboxChecked = android.databinding.DynamicUtil.safeUnbox(checked);
        }
        if ((dirtyFlags & 0x12L) != 0) {

                // A null handler leaves the listener local null, and the listener is removed
                // further down.
                if (handler != null) {
                    // read handler::onGuestChecked
                    handlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener = (((mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener == null) ? (mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mHandlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {

                // A null model leaves the name null, which clears the box's label.
                if (model != null) {
                    // read model.guestName
                    modelGuestName = model.getGuestName();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {


                // read safeUnbox(available)
                androidDatabindingDynamicUtilSafeUnboxAvailable = android.databinding.DynamicUtil.safeUnbox(available);
        }
        // batch finished
        if ((dirtyFlags & 0x11L) != 0) {

            // This runs before the listener is installed in the same pass. On the first bind the
            // initial state therefore does not reach the handler. On later passes the listener
            // from an earlier pass is still attached, so a changed checked value does reach
            // onGuestChecked. The adapter skips the call when the state is already equal.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView0, androidDatabindingDynamicUtilSafeUnboxChecked);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView0.setEnabled(androidDatabindingDynamicUtilSafeUnboxAvailable);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // The CheckBox is a TextView, so the guest name becomes its own label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, modelGuestName);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Installs only the handler's listener and no inverse listener. Checked-state edits by
            // the user are not written back into the checked variable.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView0, (android.widget.CompoundButton.OnCheckedChangeListener)handlerOnGuestCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener, (InverseBindingListener)null);
        }
    }
    // Listener Stub Implementations
    public static class OnCheckedChangeListenerImpl implements android.widget.CompoundButton.OnCheckedChangeListener{
        private HotelGuestItemHandler value;
        public OnCheckedChangeListenerImpl setValue(HotelGuestItemHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onGuestChecked(arg0, arg1); 
        }
    }
    @NonNull
    public static HotelGuestItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HotelGuestItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HotelGuestItemBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.hotel_guest_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HotelGuestItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HotelGuestItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.hotel_guest_item, null, false), bindingComponent);
    }
    @NonNull
    public static HotelGuestItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HotelGuestItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other view throws RuntimeException
        // before a binding is created.
        if (!"layout/hotel_guest_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HotelGuestItemBinding(bindingComponent, view);
    }
}
