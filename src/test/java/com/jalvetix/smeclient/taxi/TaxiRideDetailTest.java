/*
 * Opens the order list and waits for exactly two rows. It opens the second row's detail screen,
 * and once the completed status text appears anywhere in that screen, checks that the operations
 * layout is gone.
 */
package com.jalvetix.smeclient.taxi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A ride's detail (the committed data binding: needs android/databinding/DataBinderMapper on
 * the build, which waits for every binding class it names).
 */
public class TaxiRideDetailTest extends TaxiTestBase {

    /**
     * Depth-first search of a view tree. It returns true if this view or any descendant is a
     * TextView whose text equals the string exactly. Non-text leaves, and groups with no match,
     * give false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void completedRideCannotBeCancelledFromItsDetail() {
        TaxiOrderListActivity list = Robolectric.buildActivity(TaxiOrderListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.taxi_order_list);
        // Waits for the adapter to report two rows; row 1 is the ride the test expects to be
        // completed.
        until(() -> lv.getAdapter().getCount() == 2);
        lv.getAdapter().getView(1, null, lv).performClick();
        HeyCarsOrderDetailActivity detail = next(list, HeyCarsOrderDetailActivity.class);
        // Searches from the content root because the status is found by its text, not by an id.
        until(() -> shows(detail.findViewById(android.R.id.content), "已完成"));
        assertEquals(View.GONE, detail.findViewById(R.id.taxi_order_detail_ops_layout).getVisibility());
    }
}
