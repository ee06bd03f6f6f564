/*
 * Backs the reimbursement list with a row list that the activity replaces, appends to or clears,
 * and it notifies the view after each change. Each row is drawn through a data-binding layout
 * whose binding is fetched back from a recycled view. A reused row is bound to a fresh
 * ReimburseItem and is not inflated again.
 */
package com.jalvetix.smeclient.reimburse.list;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvetix.reimburse.domain.ReimburseList;
import com.jalvetix.sme.dongfeng.databinding.ItemReimburseBinding;
import com.jalvetix.smeclient.reimburse.list.vm.ReimburseItem;

import java.util.ArrayList;
import java.util.List;

public class ReimburseListAdapter extends BaseAdapter {
	private List<ReimburseList> reimburses = new ArrayList<>();
	private Context context;

	public ReimburseListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later addData or clearData calls also
	 * change the caller's list.
	 */
	public void setData(List<ReimburseList> tripOrders) {
		this.reimburses = tripOrders;
		notifyDataSetChanged();
	}

	public void addData(List<ReimburseList> reimburses) {
		this.reimburses.addAll(reimburses);
		notifyDataSetChanged();
	}

	public void clearData() {
		this.reimburses.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reimburses.size();
	}

	@Override
	public ReimburseList getItem(int position) {
		return reimburses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ItemReimburseBinding binding;
		if (view == null) {
			binding = ItemReimburseBinding.inflate(LayoutInflater.from(context), parent, false);
			view = binding.getRoot();
		} else {
			binding = (ItemReimburseBinding) DataBindingUtil.getBinding(view);
		}
		binding.setItem(new ReimburseItem(reimburses.get(pos)));
		return view;
	}
}
