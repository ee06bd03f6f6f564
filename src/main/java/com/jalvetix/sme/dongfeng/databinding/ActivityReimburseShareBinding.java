/*
 * Binds the reimbursement share screen: a Share model supplies the fee total, the apportioned and
 * unapportioned texts and whether the add and confirm controls are shown, while a ShareHandler
 * receives clicks on the close image, the add text and the confirm text. Each setter stores its
 * value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later reads and clears
 * those bits and updates only the views whose inputs changed. The Share is registered for change
 * notification, so its property changes also mark it dirty, but the handler is not observed. The
 * static bind and inflate methods create the binding only for a root tagged with this layout's
 * name.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.reimburse.book.vm.Share;
import com.jalvetix.smeclient.reimburse.book.vm.ShareHandler;

public class ActivityReimburseShareBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView addShareText;
    public final TextView apportionedText;
    public final ImageView closeImage;
    public final TextView confirm;
    public final LinearLayout details;
    public final LinearLayout detailsTitle;
    public final TextView feeTotalText;
    public final FrameLayout header;
    private Share mShare;
    private ShareHandler mHandler;
    /**
     * Bit 1 means the Share changed, bit 2 the handler and bit 4 a full invalidation; the
     * constructor's invalidateAll replaces the initial -1 with 4.
     */
    private long mDirtyFlags = -1;
    /**
     * Listener objects are kept across rebinds and only re-pointed at the current handler, so a
     * new handler does not allocate new listeners.
     */
    private OnClickListenerImpl2 mCloseClickListener;
    private OnClickListenerImpl1 mCreateClickListener;
    private OnClickListenerImpl mSubmitClickListener;
    private final LinearLayout mboundView0;
    public final ScrollView scrollView;
    public final LinearLayout shareInfoList;
    public final TextView unapportionedText;

    static {
        sIncludes = null;
        // Views that carry an id but no bound expression get indices 7 to 11, so mapBindings puts
        // them after the bound views 0 to 6; the array of 12 in the constructor must cover the
        // highest index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 7);
        sViewsWithIds.put(R.id.scroll_view, 8);
        sViewsWithIds.put(R.id.share_info_list, 9);
        sViewsWithIds.put(R.id.details_title, 10);
        sViewsWithIds.put(R.id.details, 11);
    }

    public ActivityReimburseShareBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields; setShare uses slot 0 for the Share.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.addShareText = (TextView) bindings[2];
        // Bound views have their tags cleared after mapping, so they no longer hold the markers
        // that mapBindings read.
        this.addShareText.setTag(null);
        this.apportionedText = (TextView) bindings[4];
        this.apportionedText.setTag(null);
        this.closeImage = (ImageView) bindings[1];
        this.closeImage.setTag(null);
        this.confirm = (TextView) bindings[6];
        this.confirm.setTag(null);
        this.details = (LinearLayout) bindings[11];
        this.detailsTitle = (LinearLayout) bindings[10];
        this.feeTotalText = (TextView) bindings[3];
        this.feeTotalText.setTag(null);
        this.header = (FrameLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scrollView = (ScrollView) bindings[8];
        this.shareInfoList = (LinearLayout) bindings[9];
        this.unapportionedText = (TextView) bindings[5];
        this.unapportionedText.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the views are filled even before any variable is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value 4 overlaps both masks 5 and 6 tested in executeBindings, so every view
            // update runs on the next pass.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Returns true only for the two variable ids this layout declares: 14 for the Share and 8 for
     * the handler. Any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 14:
                setShare((Share) variable);
                return true;
            case 8:
                setHandler((ShareHandler) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The handler is not registered through updateRegistration, so its listeners are rebound only
     * when this setter is called again.
     */
    public void setHandler(ShareHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public ShareHandler getHandler() {
        return this.mHandler;
    }

    public void setShare(Share Share) {
        // Registering before storing moves slot 0 to the new Share in place of the old one, and
        // its later changes come back through onFieldChange.
        updateRegistration(0, Share);
        this.mShare = Share;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public Share getShare() {
        return this.mShare;
    }

    /**
     * Only local field 0, the Share, is observed; every other slot returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShare((Share) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeShare(Share Share, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the Share dirty; any other id returns false and leaves the
            // flags unchanged.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        int addShareTextVISIBLE;
        String shareTotalCost;
        boolean shareEditable;
        int shareEditableAddShareTextVISIBLEConfir;
        String shareShared;
        boolean shareEditableCopy;
        String shareUnShared;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter called during binding
            // sets its bit again and gets a later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ShareHandler Handler = this.mHandler;
        Share Share = this.mShare;
        OnClickListenerImpl onClickListenerImpl = null;
        OnClickListenerImpl1 onClickListenerImpl1 = null;
        OnClickListenerImpl2 onClickListenerImpl2 = null;
        // With a null handler no listener is built, and the null locals then clear the click
        // listeners on all three views.
        if ((dirtyFlags & 6) != 0 && Handler != null) {
            OnClickListenerImpl submitImpl;
            if (this.mSubmitClickListener == null) {
                submitImpl = new OnClickListenerImpl();
                this.mSubmitClickListener = submitImpl;
            } else {
                submitImpl = this.mSubmitClickListener;
            }
            onClickListenerImpl = submitImpl.setValue(Handler);
            OnClickListenerImpl1 createImpl;
            if (this.mCreateClickListener == null) {
                createImpl = new OnClickListenerImpl1();
                this.mCreateClickListener = createImpl;
            } else {
                createImpl = this.mCreateClickListener;
            }
            onClickListenerImpl1 = createImpl.setValue(Handler);
            OnClickListenerImpl2 closeImpl;
            if (this.mCloseClickListener == null) {
                closeImpl = new OnClickListenerImpl2();
                this.mCloseClickListener = closeImpl;
            } else {
                closeImpl = this.mCloseClickListener;
            }
            onClickListenerImpl2 = closeImpl.setValue(Handler);
        }
        // Bit 1 or bit 4 is set here: the Share changed or everything was invalidated.
        if ((dirtyFlags & 5) != 0) {
            if (Share != null) {
                shareTotalCost = Share.getTotalCost();
                shareShared = Share.getShared();
                shareEditable = Share.editable();
                shareEditableCopy = Share.editable();
                shareUnShared = Share.getUnShared();
            } else {
                shareTotalCost = null;
                shareEditable = false;
                shareShared = null;
                shareEditableCopy = false;
                shareUnShared = null;
            }
            if ((dirtyFlags & 5) != 0) {
                if (shareEditable) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if ((dirtyFlags & 5) != 0) {
                if (shareEditableCopy) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE. For example, editable() returning true gives 0
            // and the control shows, while false gives 8 and it disappears from the layout.
            addShareTextVISIBLE = shareEditable ? 0 : 8;
            shareEditableAddShareTextVISIBLEConfir = shareEditableCopy ? 0 : 8;
        } else {
            shareTotalCost = null;
            shareShared = null;
            shareEditableAddShareTextVISIBLEConfir = 0;
            shareUnShared = null;
            addShareTextVISIBLE = 0;
        }
        // Click listeners are rewritten only when the handler changed or on full invalidation (bit
        // 2 or 4).
        if ((6 & dirtyFlags) != 0) {
            this.addShareText.setOnClickListener(onClickListenerImpl1);
            this.closeImage.setOnClickListener(onClickListenerImpl2);
            this.confirm.setOnClickListener(onClickListenerImpl);
        }
        // The add text and confirm text each take their visibility from one of the two editable()
        // results computed above.
        if ((dirtyFlags & 5) != 0) {
            this.addShareText.setVisibility(shareEditableAddShareTextVISIBLEConfir);
            TextViewBindingAdapter.setText(this.apportionedText, shareShared);
            this.confirm.setVisibility(addShareTextVISIBLE);
            TextViewBindingAdapter.setText(this.feeTotalText, shareTotalCost);
            TextViewBindingAdapter.setText(this.unapportionedText, shareUnShared);
        }
    }

    public static ActivityReimburseShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityReimburseShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityReimburseShareBinding) DataBindingUtil.inflate(inflater, R.layout.activity_reimburse_share, root, attachToRoot, bindingComponent);
    }

    public static ActivityReimburseShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityReimburseShareBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_reimburse_share, null, false), bindingComponent);
    }

    public static ActivityReimburseShareBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityReimburseShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted; any other view, including one
        // with no tag, makes bind throw RuntimeException.
        if ("layout/activity_reimburse_share_0".equals(view.getTag())) {
            return new ActivityReimburseShareBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Forwards clicks on the add text to createShare on the stored handler.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ShareHandler value;

        public OnClickListenerImpl1 setValue(ShareHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener, which clears the listener.
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.createShare(arg0);
        }
    }

    /**
     * Forwards clicks on the close image to closeShare on the stored handler.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private ShareHandler value;

        public OnClickListenerImpl2 setValue(ShareHandler value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.closeShare(arg0);
        }
    }

    /**
     * Forwards clicks on the confirm text to submitShare on the stored handler.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ShareHandler value;

        public OnClickListenerImpl setValue(ShareHandler value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.submitShare(arg0);
        }
    }
}
