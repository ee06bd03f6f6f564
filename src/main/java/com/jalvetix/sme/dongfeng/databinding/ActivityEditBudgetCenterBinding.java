/*
 * Binds the budget-center edit layout to a BudgetCenter model and a BudgetCenterEditHandler. It
 * copies model fields into the text views and uses model.belongDep() to hide or disable views, and
 * three inverse listeners write user edits back into the model. Setters and model notifications
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * and refreshes only the matching view groups: 0x1 for the model, 0x2 for the handler, 0x4 for the
 * initial pass from invalidateAll. Click listeners are cached objects that forward clicks to
 * whichever handler was last bound.
 */
package com.jalvetix.sme.dongfeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.budget.vm.BudgetCenter;
import com.jalvetix.smeclient.budget.vm.BudgetCenterEditHandler;
import com.jalvetix.smeclient.widget.ClearableTextView;

public class ActivityEditBudgetCenterBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Lists the views that have ids but no binding expressions, giving their slots 8 to 13 in the
	 * array mapBindings fills. Slots 0 to 7 are the bound views, whose tags the constructor
	 * clears.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.barrier, 8);
		sViewsWithIds.put(R.id.background, 9);
		sViewsWithIds.put(R.id.barrier_name, 10);
		sViewsWithIds.put(R.id.barrier_manager, 11);
		sViewsWithIds.put(R.id.barrier_mobile, 12);
		sViewsWithIds.put(R.id.barrier_threshold, 13);
	}

	// views
	public final View background;
	public final View barrier;
	public final TextView barrierBelong;
	public final TextView barrierManager;
	public final TextView barrierMobile;
	public final TextView barrierName;
	public final TextView barrierThreshold;
	public final AppCompatEditText centerName;
	private final ConstraintLayout mboundView0;
	// variables
	@Nullable
	private BudgetCenterEditHandler mHandler;
	@Nullable
	private BudgetCenter mModel;
	// listeners
	private OnClickListenerImpl mHandlerChooseManagerAndroidViewViewOnClickListener;
	private OnClickListenerImpl1 mHandlerChooseBelongAndroidViewViewOnClickListener;
	private OnClickListenerImpl2 mHandlerCreateBudgetItemAndroidViewViewOnClickListener;
	// Inverse Binding Event Handlers
	private InverseBindingListener centerNameandroidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
            // Inverse of model.centerName
            String centerNameandroidTextAttrChanged = TextViewBindingAdapter
                    .getTextString(centerName);
            // model
            BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setCenterName(centerNameandroidTextAttrChanged);
            }
        }
    };
	/**
	 * Same pattern for the ClearableTextView in slot 3, which writes into model.belong.
	 */
	private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
            // Inverse of model.belong
            String mboundView3androidTextAttrChanged = TextViewBindingAdapter
                    .getTextString(mboundView3);
            // model
            BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setBelong(mboundView3androidTextAttrChanged);
            }
        }
    };
	/**
	 * Same pattern for the editable field in slot 6, which writes into model.threshold.
	 */
	private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
            // Inverse of model.threshold
            String mboundView6androidTextAttrChanged = TextViewBindingAdapter
                    .getTextString(mboundView6);
            // model
            BudgetCenter model = mModel;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {

                model.setThreshold(mboundView6androidTextAttrChanged);
            }
        }
    };
	private final TextView mboundView4;
	private final TextView mboundView5;
	private final ClearableTextView mboundView3;
	private final AppCompatEditText mboundView6;
	public final Button submit;
	// End Of Views

	private long mDirtyFlags = -1;

	public ActivityEditBudgetCenterBinding(DataBindingComponent bindingComponent, View root) {
		// The final argument reserves one observable slot, used as local field id 0 for the model
		// in setModel and onFieldChange.
		super(bindingComponent, root, 1);
		// Fourteen slots cover indices 0 to 13: the eight tagged views plus the six ids in
		// sViewsWithIds.
		final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
		this.background = (android.view.View) bindings[9];
		this.barrier = (android.view.View) bindings[8];
		this.barrierBelong = (android.widget.TextView) bindings[2];
		this.barrierBelong.setTag(null);
		this.barrierManager = (android.widget.TextView) bindings[11];
		this.barrierMobile = (android.widget.TextView) bindings[12];
		this.barrierName = (android.widget.TextView) bindings[10];
		this.barrierThreshold = (android.widget.TextView) bindings[13];
		this.centerName = (android.support.v7.widget.AppCompatEditText) bindings[1];
		this.centerName.setTag(null);
		this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView3 = (com.jalvetix.smeclient.widget.ClearableTextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (android.widget.TextView) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (android.widget.TextView) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView6 = (android.support.v7.widget.AppCompatEditText) bindings[6];
		this.mboundView6.setTag(null);
		this.submit = (android.widget.Button) bindings[7];
		this.submit.setTag(null);
		// setRootTag links the root view to this binding. invalidateAll schedules the first pass,
		// which only installs the text watchers until a model or handler is set.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replaces the flags rather than OR-ing them in, so pending model or handler bits are
			// dropped. The 0x4 pass still refreshes both groups, because their masks 0x5 and 0x6
			// include 0x4.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Returns true while any dirty bit is waiting for executeBindings to consume it.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Ids 8 and 11 are the same ids passed to notifyPropertyChanged for the handler and the
		// model. Any other id returns false, meaning this binding has no such variable.
		switch (variableId) {
			case 8 : {
				setHandler((BudgetCenterEditHandler) variable);
				return true;
			}
			case 11 : {
				setModel((BudgetCenter) variable);
				return true;
			}
		}
		return false;
	}

	public void setHandler(@Nullable BudgetCenterEditHandler Handler) {
		this.mHandler = Handler;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(8);
		super.requestRebind();
	}
	@Nullable
	public BudgetCenterEditHandler getHandler() {
		return mHandler;
	}
	public void setModel(@Nullable BudgetCenter Model) {
		// Moves observation slot 0 from the previous model to the new one, so only the current
		// model's notifications reach onFieldChange. A null model just removes the registration.
		updateRegistration(0, Model);
		this.mModel = Model;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(11);
		super.requestRebind();
	}
	@Nullable
	public BudgetCenter getModel() {
		return mModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeModel((BudgetCenter) object, fieldId);
		}
		return false;
	}
	/**
	 * Only fieldId 0, a change to the whole object, marks the model bit and returns true.
	 * Notifications for any other field id return false and set no bits.
	 */
	private boolean onChangeModel(BudgetCenter Model, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Flags are copied and cleared under the lock, so a setter that runs during this pass sets
		// fresh bits and gets another pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String modelBelong = null;
		android.view.View.OnClickListener handlerChooseManagerAndroidViewViewOnClickListener = null;
		boolean modelBelongDep = false;
		java.lang.String modelManagerMobile = null;
		android.view.View.OnClickListener handlerChooseBelongAndroidViewViewOnClickListener = null;
		boolean modelBelongDepJavaLangBooleanFalse = false;
		java.lang.String modelThreshold = null;
		android.view.View.OnClickListener handlerCreateBudgetItemAndroidViewViewOnClickListener = null;
		BudgetCenterEditHandler handler = null;
		java.lang.String modelManager = null;
		java.lang.String modelCenterName = null;
		BudgetCenter model = null;
		int modelBelongDepViewGONEViewVISIBLE = 0;

		handler = mHandler;
		model = mModel;

		// 0x6 means the handler changed or this is the initial pass. With a null handler all three
		// listeners stay null, and the views end up with no click listeners.
		if ((dirtyFlags & 0x6L) != 0) {



				if (handler != null) {
					// read handler::chooseManager
					handlerChooseManagerAndroidViewViewOnClickListener = (((mHandlerChooseManagerAndroidViewViewOnClickListener == null) ? (mHandlerChooseManagerAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerChooseManagerAndroidViewViewOnClickListener).setValue(handler));
					// read handler::chooseBelong
					handlerChooseBelongAndroidViewViewOnClickListener = (((mHandlerChooseBelongAndroidViewViewOnClickListener == null) ? (mHandlerChooseBelongAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerChooseBelongAndroidViewViewOnClickListener).setValue(handler));
					// read handler::createBudgetItem
					handlerCreateBudgetItemAndroidViewViewOnClickListener = (((mHandlerCreateBudgetItemAndroidViewViewOnClickListener == null) ? (mHandlerCreateBudgetItemAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandlerCreateBudgetItemAndroidViewViewOnClickListener).setValue(handler));
				}


		}
		// 0x5 means the model changed or this is the initial pass. With a null model every string
		// stays null and belongDep stays false, so the belong views remain visible and centerName
		// enabled.
		if ((dirtyFlags & 0x5L) != 0) {



				if (model != null) {
					// read model.belong
					modelBelong = model.getBelong();
					// read model.threshold
					modelThreshold = model.getThreshold();
					// read model.managerMobile
					modelManagerMobile = model.getManagerMobile();
					// read model.belongDep()
					modelBelongDep = model.belongDep();
					// read model.centerName
					modelCenterName = model.getCenterName();
					// read model.manager
					modelManager = model.getManager();
				}
			if((dirtyFlags & 0x5L) != 0) {
				if(modelBelongDep) {
						dirtyFlags |= 0x10L;
				}
				else {
						dirtyFlags |= 0x8L;
				}
			}


				// read !model.belongDep()
				modelBelongDepJavaLangBooleanFalse = !modelBelongDep;
				// read model.belongDep() ? View.GONE : View.VISIBLE
				modelBelongDepViewGONEViewVISIBLE = ((modelBelongDep) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
		}
		// Pushes the values read above into the views. The name, belong and threshold fields are
		// editable, so setting their text can also fire the inverse listeners.
		if ((dirtyFlags & 0x5L) != 0) {

			this.barrierBelong.setVisibility(modelBelongDepViewGONEViewVISIBLE);
			this.centerName.setEnabled(modelBelongDepJavaLangBooleanFalse);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.centerName, modelCenterName);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelBelong);
			this.mboundView3.setVisibility(modelBelongDepViewGONEViewVISIBLE);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelManager);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelManagerMobile);
			android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelThreshold);
		}
		// The watchers are attached only on passes that include bit 0x4, which only invalidateAll
		// sets.
		if ((dirtyFlags & 0x4L) != 0) {

			android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.centerName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, centerNameandroidTextAttrChanged);
			android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
			android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
		}
		// Installs the listeners chosen above; they are null when no handler is bound.
		if ((dirtyFlags & 0x6L) != 0) {

			this.mboundView3.setOnClickListener(handlerChooseBelongAndroidViewViewOnClickListener);
			this.mboundView4.setOnClickListener(handlerChooseManagerAndroidViewViewOnClickListener);
			this.submit.setOnClickListener(handlerCreateBudgetItemAndroidViewViewOnClickListener);
		}
	}
	// Listener Stub Implementations
	public static class OnClickListenerImpl implements android.view.View.OnClickListener{
		private BudgetCenterEditHandler value;
		/**
		 * Stores the handler and returns this listener, or null when the handler is null, so the
		 * view gets no listener. The same instance is reused on every pass, so the object a view
		 * holds keeps forwarding to the latest handler.
		 */
		public OnClickListenerImpl setValue(BudgetCenterEditHandler value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			// Forwards the click to the handler held at the time of the click.
			this.value.chooseManager(arg0);
		}
	}
	/**
	 * Same pattern as OnClickListenerImpl, forwarding to chooseBelong.
	 */
	public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
		private BudgetCenterEditHandler value;
		public OnClickListenerImpl1 setValue(BudgetCenterEditHandler value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.chooseBelong(arg0);
		}
	}
	/**
	 * Same pattern, forwarding submit clicks to createBudgetItem.
	 */
	public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
		private BudgetCenterEditHandler value;
		public OnClickListenerImpl2 setValue(BudgetCenterEditHandler value) {
			this.value = value;
			return value == null ? null : this;
		}
		@Override
		public void onClick(android.view.View arg0) {
			this.value.createBudgetItem(arg0);
		}
	}
	// Static Methods
	public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Uses the default binding component; the four-argument overload does the real inflation.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (ActivityEditBudgetCenterBinding)DataBindingUtil.<ActivityEditBudgetCenterBinding>inflate(inflater, R.layout.activity_edit_budget_center, root, attachToRoot, bindingComponent);
	}
	public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	public static ActivityEditBudgetCenterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent, then checks the root's tag in bind.
		return bind(inflater.inflate(R.layout.activity_edit_budget_center, null, false), bindingComponent);
	}
	public static ActivityEditBudgetCenterBinding bind(android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static ActivityEditBudgetCenterBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
		// The layout's root view carries this layout tag, so any other view is rejected with a
		// RuntimeException instead of being mapped wrongly.
		if (!"layout/activity_edit_budget_center_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ActivityEditBudgetCenterBinding(bindingComponent, view);
	}
}
