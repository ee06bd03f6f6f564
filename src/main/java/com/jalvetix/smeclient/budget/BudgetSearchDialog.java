/*
 * Title-less dialog holding the budget search form. It binds a BudgetSearch model over the
 * caller's BudgetQueryParam, together with a BudgetSearchHandler that gets that same model and the
 * budget center activity. The content fills the width and wraps its height.
 */
package com.jalvetix.smeclient.budget;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvetix.budget.param.BudgetQueryParam;
import com.jalvetix.sme.dongfeng.databinding.BudgetCenterSearchBinding;
import com.jalvetix.smeclient.budget.vm.BudgetSearch;
import com.jalvetix.smeclient.budget.vm.BudgetSearchHandler;

public class BudgetSearchDialog extends Dialog {

    public BudgetSearchDialog(@NonNull BudgetCenterActivity context, BudgetQueryParam param) {
        super(context);
        // Android requires window features to be requested before any content is added, so this
        // call comes before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        BudgetCenterSearchBinding binding = BudgetCenterSearchBinding.inflate(LayoutInflater.from(context));
        binding.setModel(new BudgetSearch(param));
        // Reading the model back from the binding gives the handler the same BudgetSearch instance
        // the layout shows.
        binding.setHandler(new BudgetSearchHandler(binding.getModel(), context));

        addContentView(binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
