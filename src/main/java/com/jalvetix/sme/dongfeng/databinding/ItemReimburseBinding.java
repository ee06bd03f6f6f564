/*
 * Copies one ReimburseItem into the views of the item_reimburse row: its strings become TextView
 * text, its status colour id sets the status text colour, and two of its values decide whether the
 * rule marker and the trip city are visible. setItem and invalidateAll record what changed as bits
 * in mDirtyFlags and ask the base class for a rebind. executeBindings later takes and clears those
 * bits under the object lock, reads each getter once and writes every view in a single pass. The
 * static inflate and bind methods create the binding; bind checks the root tag first, and the
 * constructor ends with invalidateAll so the first pass writes everything.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvetix.sme.dongfeng.R;

/**
 * The public view fields are final and assigned once in the constructor from their mapBindings
 * slot; the private mboundView fields are reached only by slot index and are used only inside this
 * class.
 */
public class ItemReimburseBinding extends android.databinding.ViewDataBinding {

    /**
     * The layout has no included layouts, so mapBindings is given null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots for the views found by id rather than by binding tag; their slots
     * 17 and 18 come after the tagged slots 0 to 16, so the constructor asks mapBindings for 19
     * entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.apply_number_holder, 17);
        sViewsWithIds.put(R.id.route_title, 18);
    }
    // views
    public final android.widget.TextView advancedExpenses;
    public final android.widget.TextView applyNumber;
    public final android.widget.TextView applyNumberHolder;
    public final android.widget.TextView costBelong;
    public final android.widget.TextView estimatePrice;
    public final android.widget.TextView expensesClaimNumber;
    public final android.widget.TextView internalExpenses;
    public final android.widget.TextView invalidRuleStatus;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView10;
    private final android.widget.TextView mboundView11;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView8;
    public final android.widget.TextView personName;
    public final android.widget.TextView reason;
    public final android.widget.TextView routeTitle;
    public final android.widget.TextView totalExpenses;
    public final android.widget.TextView tripDate;
    // variables
    private com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem mItem;
    // bit 0: item changed, bit 1: everything invalidated
    private long mDirtyFlags = -1L;

    /**
     * Always returns false: the constructor registers zero observed fields with super, so only
     * setItem or invalidateAll can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * There is one variable and no finer split, so either bit 0 or bit 1 makes this pass recompute
     * and rewrite every bound view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a setItem that runs during
        // this pass sets new bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemEmployeeDep = null;
        java.lang.String itemReimburseCode = null;
        int itemStatusColor = 0;
        java.lang.String itemBusinessCode = null;
        java.lang.String itemStatus = null;
        java.lang.String itemPaidCost = null;
        java.lang.String itemTripCity = null;
        java.lang.String itemEmployeeName = null;
        boolean itemOverflowRule = false;
        int contextCompatGetColorContextItemStatusColor = 0;
        // The field is read once into a local, so every getter below reads the same item even if
        // setItem runs on another thread during the pass.
        com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem item = mItem;
        java.lang.String itemEstimatedCost = null;
        java.lang.String itemCompanyCost = null;
        java.lang.String itemCostBelongProject = null;
        java.lang.String itemTotalCost = null;
        java.lang.String itemOutReason = null;
        java.lang.String itemCostBelongDep = null;
        java.lang.String itemTripDay = null;
        java.lang.String itemTripTime = null;
        int itemOverflowRuleViewVISIBLEViewGONE = 0;
        boolean itemTripCityJavaLangObjectNull = false;
        int itemTripCityJavaLangObjectNullViewGONEViewVISIBLE = 0;

        // 0x3 is the item-changed bit together with the invalidate-all bit.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every string stays null and both booleans stay false, so the
                // text views get null text and the rule marker and trip city end up GONE.
                if (item != null) {
                    // read item.employeeDep
                    itemEmployeeDep = item.getEmployeeDep();
                    // read item.reimburseCode
                    itemReimburseCode = item.getReimburseCode();
                    // read item.statusColor
                    itemStatusColor = item.getStatusColor();
                    // read item.businessCode
                    itemBusinessCode = item.getBusinessCode();
                    // read item.status
                    itemStatus = item.getStatus();
                    // read item.paidCost
                    itemPaidCost = item.getPaidCost();
                    // read item.tripCity
                    itemTripCity = item.getTripCity();
                    // read item.employeeName
                    itemEmployeeName = item.getEmployeeName();
                    // read item.estimatedCost
                    itemEstimatedCost = item.getEstimatedCost();
                    // read item.companyCost
                    itemCompanyCost = item.getCompanyCost();
                    // read item.costBelongProject
                    itemCostBelongProject = item.getCostBelongProject();
                    // read item.totalCost
                    itemTotalCost = item.getTotalCost();
                    // read item.outReason
                    itemOutReason = item.getOutReason();
                    // read item.costBelongDep
                    itemCostBelongDep = item.getCostBelongDep();
                    // read item.overflowRule
                    itemOverflowRule = item.isOverflowRule();
                    // read item.tripDay
                    itemTripDay = item.getTripDay();
                    // read item.tripTime
                    itemTripTime = item.getTripTime();
                }
            // These bits change only the local copy and record which branch of overflowRule was
            // taken (0x8 true, 0x4 false); mDirtyFlags is not touched.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemOverflowRule) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read ContextCompat.getColor(getRoot().getContext(), item.statusColor)
                contextCompatGetColorContextItemStatusColor = android.support.v4.content.ContextCompat.getColor(getRoot().getContext(), itemStatusColor);


                // read (item.tripCity) == (null)
                itemTripCityJavaLangObjectNull = (itemTripCity) == (null);
            // read item.overflowRule ? View.VISIBLE : View.GONE
            itemOverflowRuleViewVISIBLEViewGONE = ((itemOverflowRule) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // As above, in the local copy only: 0x20 records a null trip city and 0x10 a non-null
            // one.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemTripCityJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read (item.tripCity) == (null) ? View.GONE : View.VISIBLE
                itemTripCityJavaLangObjectNullViewGONEViewVISIBLE = ((itemTripCityJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: an item with overflowRule true and tripCity null shows invalidRuleStatus, hides
        // mboundView11 and sets all sixteen texts from the getters read above.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.advancedExpenses, itemPaidCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.applyNumber, itemBusinessCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.costBelong, itemCostBelongDep);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.estimatePrice, itemEstimatedCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expensesClaimNumber, itemReimburseCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.internalExpenses, itemCompanyCost);
            // GONE takes the marker out of the layout entirely, so rows without an overflow rule
            // leave no gap where it would be.
            this.invalidRuleStatus.setVisibility(itemOverflowRuleViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, itemTripDay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, itemTripCity);
            // Only a null city hides this view; an empty string is not null, so it keeps the view
            // VISIBLE with blank text.
            this.mboundView11.setVisibility(itemTripCityJavaLangObjectNullViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemStatus);
            // The colour comes from resolving the item's colour resource id against the root
            // view's context when the values are computed.
            this.mboundView2.setTextColor(contextCompatGetColorContextItemStatusColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemEmployeeDep);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, itemCostBelongProject);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.personName, itemEmployeeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reason, itemOutReason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalExpenses, itemTotalCost);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tripDate, itemTripTime);
        }
    }

    /**
     * Maps the inflated tree into fields by slot, clears the binding tag on each view found by
     * tag, tags the root with this binding and then invalidates, so the first executeBindings
     * writes every view.
     */
    public ItemReimburseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 17 and 18 hold applyNumberHolder and routeTitle, found through sViewsWithIds;
        // executeBindings never writes them and the constructor does not clear their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.advancedExpenses = (android.widget.TextView) bindings[15];
        this.advancedExpenses.setTag(null);
        this.applyNumber = (android.widget.TextView) bindings[3];
        this.applyNumber.setTag(null);
        this.applyNumberHolder = (android.widget.TextView) bindings[17];
        this.costBelong = (android.widget.TextView) bindings[7];
        this.costBelong.setTag(null);
        this.estimatePrice = (android.widget.TextView) bindings[14];
        this.estimatePrice.setTag(null);
        this.expensesClaimNumber = (android.widget.TextView) bindings[1];
        this.expensesClaimNumber.setTag(null);
        this.internalExpenses = (android.widget.TextView) bindings[16];
        this.internalExpenses.setTag(null);
        this.invalidRuleStatus = (android.widget.TextView) bindings[4];
        this.invalidRuleStatus.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.personName = (android.widget.TextView) bindings[5];
        this.personName.setTag(null);
        this.reason = (android.widget.TextView) bindings[12];
        this.reason.setTag(null);
        this.routeTitle = (android.widget.TextView) bindings[18];
        this.totalExpenses = (android.widget.TextView) bindings[13];
        this.totalExpenses.setTag(null);
        this.tripDate = (android.widget.TextView) bindings[9];
        this.tripDate.setTag(null);
        // DataBindingUtil.getBinding finds this binding later through the tag set on the root
        // view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flags are replaced with bit 1 alone; that still passes the 0x3 test, so the next pass
     * rebinds everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set; the initial value of -1 makes it true before the first
     * pass, and executeBindings sets it back to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 9 is the only variable this layout accepts; passing an object of another type for it
     * throws ClassCastException, and any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 9 :
                setItem((com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The reference is stored before the lock is taken; then bit 0 is set, id 9 is notified and a
     * rebind is requested, so the views change when executeBindings runs rather than during this
     * call.
     */
    public void setItem(com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem getItem() {
        return mItem;
    }

    /**
     * With a parent, DataBindingUtil inflates the layout and creates this binding from the new
     * root, honouring attachToRoot.
     */
    public static ItemReimburseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemReimburseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemReimburseBinding)android.databinding.DataBindingUtil.<ItemReimburseBinding>inflate(inflater, com.jalvetix.sme.dongfeng.R.layout.item_reimburse, root, attachToRoot, bindingComponent);
    }
    public static ItemReimburseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind so the same root tag
     * check applies.
     */
    public static ItemReimburseBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.jalvetix.sme.dongfeng.R.layout.item_reimburse, null, false), bindingComponent);
    }
    public static ItemReimburseBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws RuntimeException when the root tag is not this layout's root tag, such as a view from
     * another layout or a view whose tag is null; equals on the literal cannot throw on a null
     * tag.
     */
    public static ItemReimburseBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_reimburse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReimburseBinding(bindingComponent, view);
    }
}
