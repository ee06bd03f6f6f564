package com.jalvetix.smeclient.flight;

import android.support.v4.app.Fragment;

/**
 * 航空公司筛选
 */
public class FlightFilterFlightCompanyFragment extends Fragment {
}
