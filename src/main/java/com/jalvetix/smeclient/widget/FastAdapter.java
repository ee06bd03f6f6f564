/*
 * Adapts a list to a list widget through one row layout. getView inflates a row only when no
 * recycled row is offered, tags it with a VH, and passes the holder and the item to the subclass's
 * setItemData. VH caches each view it finds by id, so a recycled row skips findViewById on later
 * binds.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill each row through {@link VH}.
 */
public abstract class FastAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final int mLayoutId;
	/**
	 * Kept by reference, so changes made to the caller's list show after notifyDataSetChanged;
	 * null becomes an empty list with a count of 0.
	 */
	private final List<T> mData;

	public FastAdapter(Context context, int layoutId, List<T> data) {
		mContext = context;
		mLayoutId = layoutId;
		mData = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void setItemData(VH holder, T item);

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
			holder = new VH(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the VH that was set when this adapter inflated it.
			holder = (VH) convertView.getTag();
		}
		setItemData(holder, getItem(position));
		return convertView;
	}

	/** Holds a row and the views looked up in it. */
	public static class VH {
		private final View mItemView;
		private final SparseArray<View> mViews = new SparseArray<>();

		VH(View itemView) {
			mItemView = itemView;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int id) {
			View view = mViews.get(id);
			if (view == null) {
				view = mItemView.findViewById(id);
				mViews.put(id, view);
			}
			return (V) view;
		}

		public VH setText(int id, CharSequence text) {
			TextView textView = getView(id);
			textView.setText(text);
			// Returns this so several setText calls can be chained inside setItemData.
			return this;
		}
	}
}
