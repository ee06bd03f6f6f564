/*
 * Shows an untitled dialog listing the given strings, one row each. Tapping a row forwards the
 * click to the caller's listener and then closes the dialog.
 */
package com.jalvetix.smeclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.common.BaseListAdapter;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.util.Util;

import java.util.Arrays;

public class GenderDialogPicker extends Dialog {

    /**
     * Arrays.asList wraps the given array as the adapter's data, so row positions match array
     * indices in the listener.
     */
    public GenderDialogPicker(final Context context, String[] genders, final AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gender_picker, null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = (ListView) view.findViewById(R.id.list);
        // Rows are 42 dp tall with an 8 dp left inset, converted to pixels once per dialog.
        final int itemHeight = Util.dp2Px(context, 42);
        final int itemPaddingLeft = Util.dp2Px(context, 8);
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(context) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new TextView is built for every row; its AbsListView layout params fix the row
                // height and the text is centered vertically.
                TextView tv = new TextView(context);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(itemPaddingLeft, 0, 0, 0);
                tv.setText(getItem(position));
                return tv;
            }
        };
        adapter.setData(Arrays.asList(genders));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional, and the dialog is dismissed either way, after the
                // callback returns.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
    }
}
