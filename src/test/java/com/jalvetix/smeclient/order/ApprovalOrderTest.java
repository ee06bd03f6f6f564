/*
 * Runs the assessor's approval screens against the server state, then reads the seeded orders
 * 98101, 98102 and 98103 back from server.state to check each decision. openFirst logs in as
 * ASSESSOR, turns the pager to a tab by its title, waits for that tab's list and clicks its first
 * data row. It returns the Intent the list started, and each decision test builds the matching
 * detail screen from it. The recreate test picks its expectation according to the flight order's
 * state at that moment.
 */
package com.jalvetix.smeclient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.apply.ApplyAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The assessor decides flight, train and hotel orders waiting for audit (seeded, status 14). */
public class ApprovalOrderTest extends ApplyAppTest {

    /** Opens the approval screen as MineActivity does, turns to the tab and opens the first waiting order. */
    private <F extends Fragment> Intent openFirst(Class<F> tab, String title) throws Exception {
        loginAs(ASSESSOR);
        ApprovalOrderListActivity approvals = Robolectric.buildActivity(ApprovalOrderListActivity.class).setup().get();
        ViewPager pager = approvals.findViewById(R.id.viewPager);
        // Selects the page whose title equals the argument; if no title matches, the pager stays
        // where it was.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        // The fragment is looked up among all attached fragments, not by pager position, and its
        // view must exist before the list is read.
        until(() -> find(approvals, tab) != null && find(approvals, tab).getView() != null);
        ListView lv = find(approvals, tab).getView().findViewById(R.id.list_view);
        // The count must exceed the header count so that at least one data row exists; with one
        // header, row becomes 1, the first order.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        int row = lv.getHeaderViewsCount();
        // A real row view is taken from the adapter, and the row index serves as both position and
        // id.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        return shadowOf(approvals).getNextStartedActivity();
    }

    /**
     * Returns the first attached fragment of the given type, or null while none is attached yet.
     */
    private static <F extends Fragment> F find(ApprovalOrderListActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Returns the live node held in server state, so reads made after a decision see the update.
     */
    private static ObjectNode order(String id) {
        return server.state.orders.get(id);
    }

    @Test
    public void flightOrderIsApproved() throws Exception {
        Intent next = openFirst(ApprovalFlightOrderFragment.class, "机票订单");
        ApprovalFlightOrderDetailActivity detail = Robolectric.buildActivity(ApprovalFlightOrderDetailActivity.class, next).setup().get();
        detail.findViewById(R.id.order_approve_button).performClick();
        until(detail::isFinishing);
        // Approval must clear waitAudit and set status 5.
        assertFalse(order("98101").path("waitAudit").asBoolean());
        assertEquals("5", order("98101").path("status").asText());
    }

    @Test
    public void trainOrderIsRejectedWithReason() throws Exception {
        Intent next = openFirst(ApprovalTrainOrderFragment.class, "车票订单");
        ActivityController<ApprovalTrainOrderDetailActivity> c = Robolectric.buildActivity(ApprovalTrainOrderDetailActivity.class, next).setup();
        c.get().findViewById(R.id.order_reject_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.reason_edit)).setText("行程已取消");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(c.get()::isFinishing);
        assertEquals("9", order("98102").path("status").asText());
        assertEquals("行程已取消", order("98102").path("rejectReason").asText());
    }

    /** After the screen is recreated (rotation), switching to approved orders reloads the flight tab shown. */
    @Test
    public void switchToApprovedAfterRecreateReloadsShownTab() throws Exception {
        loginAs(ASSESSOR);
        ActivityController<ApprovalOrderListActivity> c = Robolectric.buildActivity(ApprovalOrderListActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("机票订单".equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        // recreate yields a new activity instance, so every view below is looked up again from it.
        ApprovalOrderListActivity approvals = c.recreate().get();
        until(() -> find(approvals, ApprovalFlightOrderFragment.class) != null
                && find(approvals, ApprovalFlightOrderFragment.class).getView() != null);
        ListView lv = find(approvals, ApprovalFlightOrderFragment.class).getView().findViewById(R.id.list_view);
        // Settles only once the flight list is either hidden or showing data rows.
        until(() -> lv.getVisibility() != View.VISIBLE || lv.getCount() > lv.getHeaderViewsCount());
        // The decision state is read before switching, because the expected outcome below branches
        // on it.
        boolean decided = !order("98101").path("waitAudit").asBoolean();
        approvals.findViewById(R.id.toolbar_menu).performClick();
        // the approved view lists the seeded flight order only once it has been decided
        until(() -> decided ? lv.getCount() > lv.getHeaderViewsCount() : lv.getVisibility() != View.VISIBLE);
    }

    @Test
    public void hotelOrderIsApproved() throws Exception {
        Intent next = openFirst(ApprovalHotelOrderFragment.class, "酒店订单");
        ApprovalHotelOrderDetailActivity detail = Robolectric.buildActivity(ApprovalHotelOrderDetailActivity.class, next).setup().get();
        detail.findViewById(R.id.order_approve_button).performClick();
        until(detail::isFinishing);
        assertEquals("5", order("98103").path("status").asText());
    }
}
