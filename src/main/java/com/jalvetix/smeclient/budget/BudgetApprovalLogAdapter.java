/*
 * Fills RecyclerView rows with CompanyBudgetApproval entries through the generated
 * BudgetLogItemBinding, and LogViewHolder.bind does the per-row work. Handler wraps one approval
 * and offers click targets. One opens the approval's file in InvoiceImageViewer, and the other
 * opens BudgetApprovalDetailActivity with the whole approval as an extra.
 */
package com.jalvetix.smeclient.budget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvetix.budget.domain.CompanyBudgetApproval;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.databinding.BudgetLogItemBinding;
import com.jalvetix.smeclient.reimburse.detail.InvoiceImageViewer;

import java.util.List;

public class BudgetApprovalLogAdapter extends BaseQuickAdapter<CompanyBudgetApproval, LogViewHolder> {

    private static final int LAYOUT_ITEM = R.layout.budget_log_item;

    public BudgetApprovalLogAdapter(@Nullable List<CompanyBudgetApproval> data) {
        super(LAYOUT_ITEM, data);
    }

    @Override
    protected void convert(LogViewHolder holder, CompanyBudgetApproval log) {
        holder.bind(log);
    }

    @Override
    protected LogViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BudgetLogItemBinding binding = BudgetLogItemBinding.inflate(inflater, parent, false);
        return new LogViewHolder(binding);
    }

    /**
     * Holds one approval. Its methods take a View so they can serve as click handlers, and they
     * start activities from that view's context.
     */
    public static class Handler {

        private final CompanyBudgetApproval approval;

        public Handler(CompanyBudgetApproval approval) {
            this.approval = approval;
        }

        public void viewAttachment(View v) {
            Intent i = new Intent(v.getContext(), InvoiceImageViewer.class);
            // Key strings must match exactly what InvoiceImageViewer reads; the title and url keys
            // use different separators.
            i.putExtra("extra:title", "附件");
            i.putExtra("extra.url", approval.getFileUrl());
            v.getContext().startActivity(i);
        }

        public void viewApproval(View v) {
            Context context = v.getContext();
            Intent viewLog = new Intent(context, BudgetApprovalDetailActivity.class);
            viewLog.putExtra("title", "");
            // The approval travels as an extra, so it has to be Serializable or Parcelable for
            // putExtra to accept it.
            viewLog.putExtra("extra.approval", approval);
            context.startActivity(viewLog);
        }
    }
}
