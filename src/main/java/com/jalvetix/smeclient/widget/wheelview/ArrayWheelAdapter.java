/*
 * Builds each wheel row as a centred single-line TextView showing String.valueOf of the item, and
 * reuses a recycled TextView when one is offered.
 */
package com.jalvetix.smeclient.widget.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Shows each item of the wheel as one line of text (the item's toString()).
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

	private final Context mContext;

	public ArrayWheelAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine(true);
		// Each row is WheelView.itemHeight tall, which matches the wheel's measured height of
		// wheelSize rows.
		text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				WheelView.itemHeight(mContext)));
		// String.valueOf turns a null item, such as one for an out-of-range position, into the
		// text null.
		text.setText(String.valueOf(getItem(position)));
		return text;
	}
}
