/*
 * Entry screen for ground transport, with four buttons that each open a booking screen. The
 * airport and station transfers share TaxiForPlaneActivity and differ only in the "act_type"
 * extra, while charter and ride hailing open their own activities.
 */
package com.jalvetix.smeclient.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ground-transport home: airport or station transfer, charter by day, and ride hailing. The
 * booking screens opened from here join mTaxiActs, and TaxiOrderListActivity finishes them all
 * once an order is placed.
 */
public class TaxiMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it lives as long as the process and is the one list that every booking screen
     * shares.
     */
    public static List<Activity> mTaxiActs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_main);
        findViewById(R.id.taxi_main_plane).setOnClickListener(this);
        findViewById(R.id.taxi_main_train).setOnClickListener(this);
        findViewById(R.id.taxi_main_days).setOnClickListener(this);
        findViewById(R.id.taxi_main_taxi).setOnClickListener(this);
    }

    @Override
    protected String getActionBarTitle() {
        return "用车";
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.taxi_main_plane:
                // Both transfer buttons open the same activity; only the "act_type" value, "plane"
                // or "train", differs.
                startActivity(new Intent(this, TaxiForPlaneActivity.class).putExtra("act_type", "plane"));
                break;
            case R.id.taxi_main_train:
                startActivity(new Intent(this, TaxiForPlaneActivity.class).putExtra("act_type", "train"));
                break;
            case R.id.taxi_main_days:
                startActivity(new Intent(this, TaxiForDaysActivity.class));
                break;
            case R.id.taxi_main_taxi:
                startActivity(new Intent(this, TaxiActivity.class));
                break;
        }
    }
}
