/*
 * Popup activity for filtering trains by type: ALL, DONGCHE or PASS_STATION. It reads the current
 * TrainTypeFilter from the "select_filter" extra and checks the radio button that matches its
 * filter type. A check by the user builds a new filter for that type and returns it under the same
 * key with RESULT_OK, then closes.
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
import com.jalvetix.smeclient.popmemus.filter.TrainTypeFilter;

public class TrainTypeFilterPopMenu extends PopMenuBase {

    private RadioGroup mRadioGroup;
    private LinearLayout layout;

    private TrainTypeFilter mSelectFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_type_pop_menu);
        initData();
        initView();
    }

    private void initData() {
        mSelectFilter = (TrainTypeFilter) getIntent().getSerializableExtra("select_filter");

    }

    private void initView() {
        // mSelectFilter comes from the intent, so initData must have run. A type outside the three
        // listed leaves every button unchecked.
        TrainTypeFilter.TrainTypeFilterType filterType = mSelectFilter.getFilterType();
        if (filterType == TrainTypeFilter.TrainTypeFilterType.ALL) {
            ((RadioButton) findViewById(R.id.radio_all)).setChecked(true);
        } else if (filterType == TrainTypeFilter.TrainTypeFilterType.DONGCHE) {
            ((RadioButton) findViewById(R.id.radio_dg)).setChecked(true);
        } else if (filterType == TrainTypeFilter.TrainTypeFilterType.PASS_STATION) {
            ((RadioButton) findViewById(R.id.radio_exclude_pass)).setChecked(true);
        }

        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        layout = (LinearLayout) findViewById(R.id.pop_layout);
        // The empty listener makes the layout clickable, so taps on it are consumed without
        // action.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radio_all:
                        // A new TrainTypeFilter replaces the incoming one rather than changing it,
                        // so any other state the incoming filter held is not carried over.
                        mSelectFilter = new TrainTypeFilter(TrainTypeFilter.TrainTypeFilterType.ALL);
                        break;
                    case R.id.radio_dg:
                        mSelectFilter = new TrainTypeFilter(TrainTypeFilter.TrainTypeFilterType.DONGCHE);
                        break;
                    case R.id.radio_exclude_pass:
                        mSelectFilter = new TrainTypeFilter(TrainTypeFilter.TrainTypeFilterType.PASS_STATION);
                        break;

                    // For an unknown id, the filter that was passed in is returned unchanged.
                    default:
                        break;
                }

                Intent intent = new Intent();
                // This is the key initData reads, so the caller receives the new filter under
                // "select_filter".
                intent.putExtra("select_filter", mSelectFilter);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
    }
}
