/*
 * Fragment that registers as a click listener but ignores every click.
 */
package com.jalvetix.smeclient.flight;

import android.support.v4.app.Fragment;
import android.view.View;

public class FlightFilterAirportFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
