/*
 * Shows a form without a title, bound to a ReimburseParamItem built from searchParam.clone()
 * rather than from searchParam itself. The caller's parameter is left alone while the user edits.
 * When the handler reports a result, the dialog first dismisses itself and then hands the result
 * to the caller's callback. The context is cast to BaseActivity, so it must be an activity of that
 * type.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvetix.reimburse.param.ReimburseListParam;
import com.jalvetix.sme.dongfeng.databinding.ExpensesClaimSearchDialogBinding;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.OnReturn;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItem;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseParamItemHandler;

public class ReimburseListSearchDialog extends Dialog {
	
	public ReimburseListSearchDialog(Context context,
								   ReimburseListParam searchParam, final OnReturn<ReimburseListParam> callback) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExpensesClaimSearchDialogBinding binding = ExpensesClaimSearchDialogBinding.inflate(LayoutInflater.from(context));
        binding.setModel(new ReimburseParamItem(searchParam.clone()));
        binding.setHandle(new ReimburseParamItemHandler(binding.getModel(), (BaseActivity)context, new OnReturn<ReimburseListParam>() {
			@Override
			public void onComplete(ReimburseListParam result) {
				dismiss();
				callback.onComplete(result);
			}
		}));
        addContentView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
