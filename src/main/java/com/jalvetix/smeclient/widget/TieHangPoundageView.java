/*
 * A linear layout that wraps an inflated poundage layout; its text view shows whatever fee string
 * is passed to setPoundage.
 */
package com.jalvetix.smeclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

public class TieHangPoundageView extends LinearLayout implements View.OnClickListener {

    private TextView mPoundageTextView;

    public TieHangPoundageView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added, so the layout's root becomes a single child of
        // this view.
        addView(inflate(context ,R.layout.tiehang_poundage_layout, null));
        mPoundageTextView = (TextView)findViewById(R.id.poundage_text_view);
    }

    public void setPoundage(String poundage){
        mPoundageTextView.setText(poundage);
    }

    @Override
    public void onClick(View v) {

    }
}
