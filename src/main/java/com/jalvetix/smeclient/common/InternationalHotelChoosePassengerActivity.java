/*
 * Passenger-selection screen for booking an international hotel, built on ChoosePassengerActivity.
 * It reads the passenger limit from the Intent and rebinds the confirm button to open
 * InternationalBookConfirmActivity with the chosen passengers. A RESULT_OK from that screen is
 * returned unchanged to this activity's caller, and then this activity finishes.
 */
package com.jalvetix.smeclient.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.hotel.InternationalBookConfirmActivity;

public class InternationalHotelChoosePassengerActivity extends ChoosePassengerActivity {

    private static final int REQUEST_CONFIRM_PASSENGER = 0x1112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate so the limit and button listener set here replace the
        // inherited ones.
        initData();
        initView();
    }

    private void initData() {
        // The default limit is 9 when no extra is supplied.
        maxPassengerCount = getIntent().getIntExtra("extra.max-passenger-count", 9);
    }

    private void initView() {
        Button button = (Button) findViewById(R.id.confirm_button);
        button.setText("下一步");
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires at least one selected passenger; otherwise it shows a toast and does
                // not navigate.
                if (selectedPassengers.isEmpty()) {
                    Toast.makeText(InternationalHotelChoosePassengerActivity.this, "请选择乘客", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(InternationalHotelChoosePassengerActivity.this, InternationalBookConfirmActivity.class);
                    intent.putExtra("passengers", selectedPassengers);
                    startActivityForResult(intent, REQUEST_CONFIRM_PASSENGER);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful confirmation from the request started above closes this screen; other
        // results leave it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CONFIRM_PASSENGER) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
