/*
 * Shows a bottom-docked, single-choice list of options passed in by Intent extras: a title, an
 * option array and the currently chosen option. Each option row is tagged with its own text.
 * Tapping a row highlights it and finishes with RESULT_OK, returning that text under the same key
 * it was given in. Cancel finishes without setting a result.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import java.util.ArrayList;

public class CommonBottomPopupWindow extends Activity implements View.OnClickListener {

    /**
     * May be null, in which case no row starts highlighted.
     */
    private String mCurrentSelectedType;
    private String mTitle;
    private String[] mSortTypes;

    private TextView mCancelText;
    private LinearLayout mSortTypesLayout;
    /**
     * Holds only the option rows, not the dividers, so updateSelectedStatus can find each row's
     * text and image.
     */
    private ArrayList<View> mTypeItemViews = new ArrayList<View>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_popup_windows_layout);

        // Full width, content height and bottom gravity make the activity's window sit like a
        // sheet at the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("extra_sort_title");
        mSortTypes = intent.getStringArrayExtra("extra_sort_types");
        mCurrentSelectedType = intent.getStringExtra("extra_selected_sort_type");
    }

    private void initView() {
        TextView titleView = (TextView) super.findViewById(R.id.title_text);
        titleView.setText(mTitle);

        mCancelText = (TextView) super.findViewById(R.id.cancel_text);
        mCancelText.setOnClickListener(this);
        mSortTypesLayout = (LinearLayout) super.findViewById(R.id.sort_types_layout);

        addSortTypesView();
    }

    private void addSortTypesView() {
        // With no options, only the title and the cancel button are shown.
        if (mSortTypes.length == 0) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        for (String sortType : mSortTypes) {

            View typeItemView = inflater.inflate(R.layout.common_popup_window_item_layout, null);
            View itemLayout = typeItemView.findViewById(R.id.popup_window_item);

            TextView typeText = (TextView) typeItemView.findViewById(R.id.type_text);
            typeText.setText(sortType);

            ImageView selectedImage = (ImageView) typeItemView.findViewById(R.id.type_selected_image);
            if ((mCurrentSelectedType != null) && (mCurrentSelectedType.equals(sortType))) {
                typeText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
                selectedImage.setVisibility(View.VISIBLE);
            } else {
                typeText.setTextColor(getResources().getColor(R.color.default_text_color));
                selectedImage.setVisibility(View.GONE);
            }

            // The tag carries the option text back to onClick, which reads it as a String.
            itemLayout.setTag(sortType);
            itemLayout.setOnClickListener(this);
            mSortTypesLayout.addView(typeItemView);
            // A gray divider is added after every row, including the last one.
            mSortTypesLayout.addView(inflater.inflate(R.layout.common_diver_line_gray, null));

            mTypeItemViews.add(typeItemView);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        case R.id.cancel_text:
            finish();
            break;

        case R.id.popup_window_item:
            String typeName = (String) v.getTag();
            // The rows are restyled just before the result is set and the activity closes.
            updateSelectedStatus(typeName);

            Intent intent = new Intent();
            intent.putExtra("extra_selected_sort_type", typeName);
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
    }

    private void updateSelectedStatus(String selectedType) {
        for (View typeItemView : mTypeItemViews) {
            TextView typeText = (TextView) typeItemView.findViewById(R.id.type_text);
            ImageView selectedImage = (ImageView) typeItemView.findViewById(R.id.type_selected_image);

            // Matching uses the displayed text, so if the same option appears twice, every copy is
            // highlighted.
            if (typeText.getText().toString().equals(selectedType)) {
                typeText.setTextColor(getResources().getColor(R.color.popup_window_item_selected_color));
                selectedImage.setVisibility(View.VISIBLE);
            } else {
                typeText.setTextColor(getResources().getColor(R.color.default_text_color));
                selectedImage.setVisibility(View.GONE);
            }
        }
    }
}
