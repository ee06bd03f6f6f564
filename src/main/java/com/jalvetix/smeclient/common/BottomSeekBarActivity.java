/*
 * The range goes in through the intent extras, is clamped and given to the DoubleEndSeekBar. Each
 * thumb move is snapped to the 50 grid in mStart and mEnd, and showRange relabels. Confirm returns
 * both values; cancel or back ends with no data and the default cancelled result.
 */
package com.jalvetix.smeclient.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.widget.DoubleEndSeekBar;

/**
 * Activity styled as a bottom sheet that picks a price range with a two-ended seek bar. It takes
 * "extra_sort_title" and the current ends "select_filter_range_start"/"select_filter_range_end"
 * and returns the chosen ends under the same two keys. The bar runs from 0 to 850 in steps of 50;
 * an end above 800 means no limit (the hotel lists turn it into 800..10000).
 */
public class BottomSeekBarActivity extends Activity implements View.OnClickListener {

    private static final int MAX = 850;
    private static final int STEP = 50;
    /**
     * An end above this value stands for "no upper limit" both in the label and in what the caller
     * gets back.
     */
    private static final int UNLIMITED_FROM = 800;

    private int mStart;
    private int mEnd;
    private TextView mRangeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_seek_bar_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        Intent intent = getIntent();
        // Values above MAX are cut to MAX and a missing end becomes MAX, which reads as unlimited;
        // negative values are passed on unchanged.
        mStart = Math.min(intent.getIntExtra("select_filter_range_start", 0), MAX);
        mEnd = Math.min(intent.getIntExtra("select_filter_range_end", MAX), MAX);

        ((TextView) findViewById(R.id.title_text)).setText(intent.getStringExtra("extra_sort_title"));
        mRangeText = (TextView) findViewById(R.id.range_text);
        DoubleEndSeekBar seekBar = (DoubleEndSeekBar) findViewById(R.id.range_option_bar);
        seekBar.setMaxValue(MAX);
        seekBar.setLowValue(mStart);
        seekBar.setHighValue(mEnd);
        seekBar.setOnProgressChangedListener(new DoubleEndSeekBar.OnProgressChangedListener() {
            @Override
            public void onMaxProgressChanged(int maxProgress) {
                // Rounds down to the grid up to 800 and keeps the exact value above 800: 437
                // becomes 400, while 830 gives 800 + 30 = 830, so the end stays above 800 and
                // still reads as unlimited.
                mEnd = maxProgress / STEP * STEP + (maxProgress > UNLIMITED_FROM ? maxProgress % STEP : 0);
                showRange();
            }

            @Override
            public void onMinProgressChanged(int minProgress) {
                // The start always rounds down, so 437 becomes 400 and 850 stays 850.
                mStart = minProgress / STEP * STEP;
                showRange();
            }

            @Override
            public void onProgressStart(int minProgress, int maxProgress) {
            }

            @Override
            public void onProgressEnd(int minProgress, int maxProgress) {
            }
        });
        showRange();
        findViewById(R.id.cancel_text).setOnClickListener(this);
        findViewById(R.id.confirm_text).setOnClickListener(this);
    }

    private void showRange() {
        String end = mEnd > UNLIMITED_FROM ? getString(R.string.infinite_info) : "¥" + mEnd;
        // The start is capped at 800 only in the label; a start of 850 shows as ¥800 but is
        // returned as 850.
        mRangeText.setText("¥" + Math.min(mStart, UNLIMITED_FROM) + " - " + end);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_text) {
            Intent data = new Intent();
            data.putExtra("select_filter_range_start", mStart);
            data.putExtra("select_filter_range_end", mEnd);
            // Only confirm sets a result; without it the caller gets RESULT_CANCELED and no data.
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
