/*
 * Holds the rows for a ListView: setData swaps in a fresh list and then tells the view to redraw,
 * and getCount, getItem and getItemId all read that one list, so the count and the items always
 * agree.
 */
package com.jalvetix.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's ListView adapters: holds the context and the rows; subclasses build the row
 * views in getView. The row id is the row's position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;

    /**
     * Starts empty, so getCount is 0 before the first setData.
     */
    protected List<T> data = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows a copy of the given rows (null shows none), so later changes to the caller's list
     * reach the screen only through another setData.
     */
    public void setData(List<? extends T> data) {
        this.data = new ArrayList<T>();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it reach the screen only after
     * notifyDataSetChanged.
     */
    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
