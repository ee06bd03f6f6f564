/*
 * Popup activity where the user picks a hotel price range on a two-thumb seek bar. It reads the
 * current HotelPriceFilter from the "select_filter" extra and shows its bounds in two labels.
 * While the user drags, the labels move in steps of 100, and a high end above 9900 shows as
 * infinite. Only the submit button writes back: it snaps both thumbs by the same rule, stores them
 * in the filter and returns it under the same key with RESULT_OK.
 */
package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.popmemus.filter.HotelPriceFilter;
import com.jalvetix.smeclient.widget.DoubleEndSeekBar;
import com.jalvetix.util.Logger;

public class HotelPriceFilterPopMenu extends PopMenuBase implements View.OnClickListener {

    private DoubleEndSeekBar mPriceBar;

    /**
     * initData overwrites this default instance with the filter passed in the intent.
     */
    HotelPriceFilter mHotelFilter = new HotelPriceFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_price_filter_pop_menu);
        // initData must run first because initPriceRangeBar reads mHotelFilter.
        initData();
        initView();
    }

    private void initData() {
        mHotelFilter = (HotelPriceFilter) getIntent().getSerializableExtra("select_filter");
    }

    private void initView() {
        initPriceRangeBar();

        // 确定
        Button button = (Button) findViewById(R.id.submit_button);
        // Submit is the only path that sets a result. Leaving any other way keeps Android's
        // default RESULT_CANCELED.
        button.setOnClickListener(this);
    }

    private void initPriceRangeBar() {
        final TextView minValueText = (TextView) findViewById(R.id.min_text);
        final TextView maxValueText = (TextView) findViewById(R.id.max_text);
        // mHotelFilter.isMaxPrice()是true时，maxValueText的值为无穷
        if (mHotelFilter.isMaxPrice()) {
            maxValueText.setText(getResources().getString(R.string.infinite_info));
        } else {
            maxValueText.setText("￥" + mHotelFilter.getMaxPrice());
        }
        minValueText.setText("￥" + mHotelFilter.getMinPrice());
        DoubleEndSeekBar seekBar = (DoubleEndSeekBar) findViewById(R.id.range_option_bar);

        // Set the range
        seekBar.setMaxValue(10000);
        // The thumbs start at the stored prices on a scale topped at 10000, which is also the
        // value stored for an unbounded maximum.
        seekBar.setLowValue(mHotelFilter.getMinPrice());
        seekBar.setHighValue(mHotelFilter.getMaxPrice());
        /** on changing listener */
        seekBar.setOnProgressChangedListener(new DoubleEndSeekBar.OnProgressChangedListener() {

            // 以一百基准递增
            private int preMinValue = mHotelFilter.getMinPrice();
            // These hold the last value shown, so a label is rewritten only when the rounded value
            // changes.
            private int preMaxValue = mHotelFilter.getMaxPrice();

            @Override
            public void onProgressStart(int lowValue, int highValue) {

            }

            @Override
            public void onProgressEnd(int lowValue, int highValue) {


            }

            @Override
            public void onMinProgressChanged(int progress) {
                // Integer division truncates to a multiple of 100, so 1499 becomes 14 and then
                // 1400.
                int value = ((progress / 100) * 100);
                if (value != preMinValue) {
                    minValueText.setText("￥" + value);
                    preMinValue = value;
                }
            }

            @Override
            public void onMaxProgressChanged(int progress) {
                int value = 0;
                // This branch rewrites the label on every call without checking preMaxValue.
                if (progress > 9900) {
                    // 当progress为9901-10000时，最大值显示为无穷，
                    maxValueText.setText(getResources().getString(R.string.infinite_info));
                    value = 10000;
                    preMaxValue = value;
                } else {
                    // For example, 9900 stays at 9900 and shows as ￥9900, while 9901 takes the
                    // infinite branch above.
                    value = ((progress / 100) * 100);
                    if (value != preMaxValue) {
                        maxValueText.setText("￥" + value);
                        preMaxValue = value;
                    }
                }
            }
        });
        // Kept so that submit can read the final thumb positions.
        mPriceBar = seekBar;
    }



    /**
     * Uses the same rounding as the listener, so the stored prices match the labels. For example,
     * high 9950 becomes 10000 and low 250 becomes 200.
     */
    private void updatePriceFilterByPriceBar() {
        int highValue;
        // 当处于最大状态时，表示无穷
        if (mPriceBar.getHighValue() > 9900) {
            highValue = 10000;
        } else {
            highValue = (mPriceBar.getHighValue() / 100) * 100;
        }
        int lowValue = (mPriceBar.getLowValue() / 100) * 100;
        Logger.e("updatePriceFilterByPriceBar() -- lowValue is " + lowValue);
        Logger.e("updatePriceFilterByPriceBar() -- highValue is " + highValue);
        // This changes the filter object that arrived in the intent, and that same object is sent
        // back.
        mHotelFilter.setMinPrice(lowValue);
        mHotelFilter.setMaxPrice(highValue);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.submit_button:
                updatePriceFilterByPriceBar();
                Logger.e("OnClick() -- mHotelFilter is " + mHotelFilter);
                Intent intent = new Intent();
                // This is the same key initData reads, so the caller receives the filter back
                // under "select_filter".
                intent.putExtra("select_filter", mHotelFilter);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }

    }

}
