/*
 * An empty Fragment subclass with no views or behaviour of its own.
 */
package com.jalvetix.smeclient.flight;

import android.support.v4.app.Fragment;

public class FlightFilterStartTimeFragment extends Fragment {
}
