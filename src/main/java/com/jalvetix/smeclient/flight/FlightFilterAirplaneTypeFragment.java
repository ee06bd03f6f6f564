package com.jalvetix.smeclient.flight;

import android.support.v4.app.Fragment;

/**
 * 机型筛选
 */
public class FlightFilterAirplaneTypeFragment extends Fragment {
}
