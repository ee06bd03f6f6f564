/*
 * Lays out every item of a BaseAdapter as a plain child of a vertical LinearLayout, so the list
 * takes its full height and never scrolls by itself. setAdapter stores the adapter, registers a
 * DataSetObserver and draws once. Each later notifyDataSetChanged on that adapter rebuilds all
 * rows through drawList, and item views are never recycled.
 */
package com.jalvetix.smeclient.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvetix.utils.Logger;

/**
 * <pre>
 * 禁止滚动的列表
 * </pre>
 */
public class NoScrollableListView extends LinearLayout {


    private BaseAdapter adapter;
    private EditText mTravelPurposeEditText;

    public NoScrollableListView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public NoScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                // 添加一个观测器，当 adapter 的数据改变时刷新列表数据
                drawList();
            }
        });
        drawList();
    }


    private void drawList() {

        Logger.e("drawList() -- start");

        // Clearing first means a redraw replaces the old rows instead of appending to them; with
        // no adapter set the layout simply ends up empty.
        removeAllViews();

        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null for convertView and parent means the adapter must build a fresh
                // view for every row on every redraw.
                View itemView = adapter.getView(i, null, null);
                Logger.e("drawList() -- itemView is " + itemView);
                // Each row fills the width and takes only the height its content needs.
                addView(itemView,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Callback shape for taps and removals on a row, carrying the parent, the row view, its
     * position and its id.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, long id);

        void onItemRemove(ViewGroup parent, View view, int position, long id);
    }

}
