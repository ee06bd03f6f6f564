/*
 * Popup activity for choosing whether the hotel list sorts by distance or by price. It reads the
 * current SortType from the "select_sort_type" extra and checks the matching radio button. As soon
 * as the user checks a button, it returns the chosen type under the same key with RESULT_OK and
 * closes, with no confirm step.
 */
package com.jalvetix.smeclient.popmemus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.hotel.HotelListActivity;
import com.jalvetix.util.Logger;

public class HotelSortPopMenu extends PopMenuBase {

    private RadioGroup mRadioGroup;
    private LinearLayout layout;
    private HotelListActivity.SortType sortType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_sort_pop_menu);
        initData();
        initView();
    }

    private void initData() {
        sortType = (HotelListActivity.SortType) getIntent().getSerializableExtra("select_sort_type");
    }

    private void initView() {
        if (sortType == HotelListActivity.SortType.DISTANCE) {
            ((RadioButton) findViewById(R.id.radio_distance_sort)).setChecked(true);
        } else if (sortType == HotelListActivity.SortType.PRICE) {
            ((RadioButton) findViewById(R.id.radio_price_sort)).setChecked(true);
        }

        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        layout = (LinearLayout) findViewById(R.id.pop_layout);

        // An empty click listener makes the layout clickable, so taps on it are consumed there and
        // do nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Logger.e("onCheckedChanged() -- start");
                switch (checkedId) {
                    case R.id.radio_distance_sort:
                        sortType = HotelListActivity.SortType.DISTANCE;
                        break;

                    case R.id.radio_price_sort:
                        sortType = HotelListActivity.SortType.PRICE;
                        break;

                    // An unknown id keeps the incoming sortType, which is still returned with
                    // RESULT_OK.
                    default:
                        break;
                }
                Logger.e("onCheckedChanged() -- sortType is " + sortType);
                Intent intent = new Intent();
                intent.putExtra("select_sort_type", sortType);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
    }
}
