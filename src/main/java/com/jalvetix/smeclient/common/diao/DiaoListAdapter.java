/*
 * Backs a sectioned list with one flat row list. String rows are section labels, drawn through
 * getIndexView and not clickable, and DiaoListItem rows are entries drawn through getContentView.
 * getItemViewType gives the two kinds separate recycling pools, so each draw method only gets
 * views of its own kind back. Positions map straight to the row list, and the row index is the
 * item id.
 */
package com.jalvetix.smeclient.common.diao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DiaoListView. Its rows are section labels (String) and entries (DiaoListItem);
 * the screen draws each kind through getIndexView and getContentView.
 */
public abstract class DiaoListAdapter extends BaseAdapter {

    private List<Object> data = new ArrayList<Object>();

    public abstract View getIndexView(String name, View convertView);

    public abstract View getContentView(DiaoListItem item, View convertView);

    public void setData(List<Object> items) {
        // Copies the list, so later changes to the caller's list show only after another setData.
        data = new ArrayList<Object>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep label views and entry views in separate recycling pools, so a label's
        // view is never passed to getContentView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a label and type 1 an entry; this must match getView's branch.
        return data.get(position) instanceof DiaoListItem ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Labels are disabled, so tapping one fires no item click.
        return data.get(position) instanceof DiaoListItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = data.get(position);
        if (item instanceof DiaoListItem) {
            return getContentView((DiaoListItem) item, convertView);
        }
        // Any row that is not a DiaoListItem is drawn as a label through String.valueOf, so a null
        // row shows "null".
        return getIndexView(String.valueOf(item), convertView);
    }
}
