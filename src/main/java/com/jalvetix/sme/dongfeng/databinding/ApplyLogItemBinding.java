/*
 * Binds one operation-log row: an OperationLogDTO supplies the operator name, which is shown in
 * two text views, the content text and a shortened operation time. setModel stores the model, sets
 * a dirty bit and requests a rebind. When bit 1 or the full-invalidation bit 2 is set,
 * executeBindings clears the bits and recomputes every text. The model is not observed, so changes
 * inside it appear only after setModel is called again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.reimburse.domain.OperationLogDTO;
import com.jalvetix.sme.dongfeng.R;

public class ApplyLogItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView applyLogDate;
    public final TextView applyLogDetail;
    public final TextView applyLogName;
    private OperationLogDTO mModel;
    /**
     * Bit 1 marks a new model and bit 2 a full invalidation. Bits 4 to 32 are set only on
     * executeBindings' local copy, to choose how the time is formatted.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final TextView operator;

    static {
        sIncludes = null;
        // No view here has an id without a binding, so only the five bound views are mapped.
        sViewsWithIds = null;
    }

    public ApplyLogItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields: the model is never registered for change notification.
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.applyLogDate = (TextView) bindings[4];
        this.applyLogDate.setTag(null);
        this.applyLogDetail = (TextView) bindings[3];
        this.applyLogDetail.setTag(null);
        this.applyLogName = (TextView) bindings[1];
        this.applyLogName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.operator = (TextView) bindings[2];
        this.operator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // 11 is the only variable id this layout declares; any other id returns false.
            case 11:
                setModel((OperationLogDTO) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(OperationLogDTO Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public OperationLogDTO getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can mark this binding dirty.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OperationLogDTO Model = this.mModel;
        String modelContent = null;
        String modelOperationTime = null;
        boolean modelOperationTimeNull = false;
        String modelOperator = null;
        boolean modelOperationTimeLengthLESSModelOperationT = false;
        String modelOperationTimeSubstring = null;
        String stringModelOperationTime = null;
        // With a null model all three strings stay null, and every text view is cleared.
        if ((dirtyFlags & 3) != 0 && Model != null) {
            modelContent = Model.content();
            modelOperator = Model.getOperator();
            modelOperationTime = Model.getOperationTime();
        }
        if ((dirtyFlags & 3) != 0) {
            // Bit 32 records a null time and bit 16 a non-null one; only the non-null case
            // measures the length below.
            if (modelOperationTime == null) {
                modelOperationTimeNull = true;
            } else {
                modelOperationTimeNull = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (modelOperationTimeNull) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
        }
        if ((dirtyFlags & 16) != 0) {
            int i;
            if (modelOperationTime == null) {
                i = 0;
            } else {
                i = modelOperationTime.length();
            }
            // A time shorter than 19 characters is treated like a null time and shown unchanged.
            // This means the substring below runs only on strings of at least 19 characters, which
            // is more than the 16 it needs.
            if (19 > i) {
                modelOperationTimeLengthLESSModelOperationT = true;
            } else {
                modelOperationTimeLengthLESSModelOperationT = false;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            if (modelOperationTimeNull) {
                modelOperationTimeNull = true;
            } else {
                modelOperationTimeNull = modelOperationTimeLengthLESSModelOperationT;
            }
            if ((dirtyFlags & 3) != 0) {
                // Bit 8 means the time is shown as it is; bit 4 means it is cut.
                if (modelOperationTimeNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        if ((dirtyFlags & 4) != 0 && modelOperationTime != null) {
            // Keeps the characters at indices 5 through 15. For example, a 19-character value
            // ABCDEFGHIJKLMNOPQRS is shown as FGHIJKLMNOP.
            modelOperationTimeSubstring = modelOperationTime.substring(5, 16);
        }
        if ((dirtyFlags & 3) != 0) {
            if (modelOperationTimeNull) {
                // Null or short times pass through unchanged, so a null time leaves the date view
                // empty.
                stringModelOperationTime = modelOperationTime;
            } else {
                stringModelOperationTime = modelOperationTimeSubstring;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.applyLogDate, stringModelOperationTime);
            TextViewBindingAdapter.setText(this.applyLogDetail, modelContent);
            TextViewBindingAdapter.setText(this.applyLogName, modelOperator);
            // The operator name is written to both applyLogName and operator.
            TextViewBindingAdapter.setText(this.operator, modelOperator);
        }
    }

    public static ApplyLogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ApplyLogItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ApplyLogItemBinding) DataBindingUtil.inflate(inflater, R.layout.apply_log_item, root, attachToRoot, bindingComponent);
    }

    public static ApplyLogItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ApplyLogItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.apply_log_item, null, false), bindingComponent);
    }

    public static ApplyLogItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ApplyLogItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this exact tag, including an untagged one, makes bind throw
        // RuntimeException.
        if ("layout/apply_log_item_0".equals(view.getTag())) {
            return new ApplyLogItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
