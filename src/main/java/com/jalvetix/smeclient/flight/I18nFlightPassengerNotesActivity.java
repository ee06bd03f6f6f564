/*
 * Shows fixed passenger notes for international flights under the title "注意事项". The notes string
 * resource is parsed as HTML, so its markup shows as styled text in the notes view instead of raw
 * tags.
 */
package com.jalvetix.smeclient.flight;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BaseActivity;

public class I18nFlightPassengerNotesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i18n_flight_passenger_notes);
        TextView tv = (TextView) findViewById(R.id.notes);
        tv.setText(Html.fromHtml(getString(R.string.i18n_flight_passenger_notes)));
    }

    @Override
    protected String getActionBarTitle() {
        return "注意事项";
    }
}
