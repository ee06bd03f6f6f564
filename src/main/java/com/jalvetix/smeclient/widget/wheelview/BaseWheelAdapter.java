/*
 * Holds a wheel's item list and produces its rows. getView asks the subclass's bindView for the
 * row, then lets the parent WheelView style it as selected or plain.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a {@link WheelView}: holds the wheel's data and lets a subclass build each row.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();

	public void setData(List<T> list) {
		// The list is kept by reference, and null becomes an empty list. The notification makes
		// the wheel rebind its rows.
		mList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions, including any position on an empty list, give null rather than
		// throwing.
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = bindView(position, convertView, parent);
		if (parent instanceof WheelView) {
			((WheelView) parent).styleRow(position, view);
		}
		return view;
	}

	protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
