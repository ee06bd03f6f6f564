/*
 * Popup activity for choosing whether the train list sorts by departure time or by duration. It
 * reads the current SortType from the "select_sort_type" extra and checks the matching radio
 * button. The first check the user makes returns the chosen type under the same key with RESULT_OK
 * and closes the menu.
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
import com.jalvetix.smeclient.train.TrainTicketActivity;

public class TrainSortPopMenu extends PopMenuBase {

    private RadioGroup mRadioGroup;
    private LinearLayout layout;

    private TrainTicketActivity.SortType sortType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_sort_pop_menu);
        initData();
        initView();
    }

    private void initData() {
        sortType = (TrainTicketActivity.SortType) getIntent().getSerializableExtra("select_sort_type");

    }

    private void initView() {
        if (sortType == TrainTicketActivity.SortType.TIME) {
            ((RadioButton) findViewById(R.id.radio_time_sort)).setChecked(true);
        } else if (sortType == TrainTicketActivity.SortType.DURATION) {
            ((RadioButton) findViewById(R.id.radio_duration_sort)).setChecked(true);
        }

        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        layout = (LinearLayout) findViewById(R.id.pop_layout);
        // An empty listener makes the layout clickable, so taps on it are swallowed and have no
        // effect.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.radio_time_sort:
                        sortType = TrainTicketActivity.SortType.TIME;
                        break;

                    case R.id.radio_duration_sort:
                        sortType = TrainTicketActivity.SortType.DURATION;
                        break;

                    // An unrecognised id leaves sortType as passed in, and that value is returned.
                    default:
                        break;
                }
                
                Intent intent = new Intent();
                // This is the same key initData reads, so the caller gets the choice back under
                // "select_sort_type".
                intent.putExtra("select_sort_type", sortType);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
    }
}
