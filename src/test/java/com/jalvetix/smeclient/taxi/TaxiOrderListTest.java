/*
 * Drives the ground-transport order list against the test server. A @Before adds a charter order
 * to the server's order map. The test then cancels the listed ride through its row button and
 * confirmation dialog, and waits for the list to reload. It then switches to the charter tab and
 * cancels the charter from its detail screen. The row helper polls the adapter until the wanted
 * row carries the wanted title, so each tab is read only after its asynchronous load has landed.
 */
package com.jalvetix.smeclient.taxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.stub.Server;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ground-transport orders as "我的" opens them; a ride cancelled in the list, a charter in its detail. */
public class TaxiOrderListTest extends TaxiTestBase {

    /** Row i of the list once it shows the expected title. */
    private static View row(TaxiOrderListActivity list, int i, String title) {
        // The list is looked up once; the polling below reads its current adapter on every try, so
        // a replaced adapter is still seen.
        ListView lv = (ListView) list.findViewById(R.id.taxi_order_list);
        // A one-element array holds the rendered row because the lambda can only capture
        // effectively final locals.
        View[] v = new View[1];
        // Renders row i afresh through getView on each poll and succeeds only once its title text
        // equals the expected one. The last rendered row is what gets returned.
        until(() -> lv.getAdapter().getCount() > i && title.equals(((TextView) (v[0] = lv.getAdapter().getView(i, null, lv))
                .findViewById(R.id.taxi_order_title)).getText().toString()));
        return v[0];
    }

    private static void confirmCancel(View row) {
        row.findViewById(R.id.taxi_order_cancel).performClick();
        // The cancel button opens a confirmation. The latest dialog shown is taken to be that
        // confirmation, and its positive button confirms the cancel.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Before
    public void charterOrder() {
        ObjectNode o = Server.JSON.createObjectNode();
        // The use time is three days from now (86400000 ms per day). The status, statusDesc 待支付
        // and amounts are what the detail screen reads; the test expects its pay button to be
        // visible for this order.
        o.put("kind", "taxi").put("taxiType", "charter").put("id", 5001).put("orderCode", "BC5001")
                .put("employeeId", "101").put("ordererId", "101").put("status", 1).put("statusDesc", "待支付")
                .put("carTypeCode", 1).put("carTypeName", "经济型").put("depCityName", "武汉").put("depAddr", "武汉站")
                .put("useDuration", 2).put("useTime", System.currentTimeMillis() + 86400000L * 3)
                .put("prodcutTotalAmount", 800.0).put("totalAmount", 800.0).put("ifChang", true).put("forBusiness", "N");
        // Keyed by the id as a string, the same key the test reads back later.
        server.state.orders.put("5001", o);
    }

    @Test
    public void cancelRideAndCharter() {
        TaxiOrderListActivity list = Robolectric.buildActivity(TaxiOrderListActivity.class).setup().get();
        View ride = row(list, 0, "武汉-即时用车");
        assertEquals("已派单", ((TextView) ride.findViewById(R.id.taxi_order_status)).getText().toString());
        confirmCancel(ride);
        // Waits until the server has marked order 9001's heycarsStatus as canceled, which shows
        // the cancel request reached it.
        until(() -> "canceled".equals(server.state.orders.get("9001").path("heycarsStatus").asText()));
        // the list reloads after a cancel; switching tabs before that answer lands would mix the lists
        ListView rides = (ListView) list.findViewById(R.id.taxi_order_list);
        // The reloaded list's first ride no longer shows a visible cancel button; only then is the
        // old list known to be replaced.
        until(() -> rides.getAdapter().getCount() > 0 && rides.getAdapter().getView(0, null, rides)
                .findViewById(R.id.taxi_order_cancel).getVisibility() != View.VISIBLE);

        // Keeps the server's own node, so the final wait sees the status the server writes into
        // it.
        ObjectNode charter = server.state.orders.get("5001");
        list.findViewById(R.id.taxi_order_tab_zuc).performClick();
        // the charter is cancelled from its detail, which offers pay while it waits for payment
        row(list, 0, "武汉2日包车").performClick();
        TaxiOrderDetailActivity detail = next(list, TaxiOrderDetailActivity.class);
        assertEquals("武汉2日包车", text(detail, R.id.taxi_order_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.taxi_order_pay).getVisibility());
        detail.findViewById(R.id.taxi_order_cancel).performClick();
        // Passes only once the server has set the charter's status to 4 and the detail screen has
        // finished itself after the cancel.
        until(() -> charter.path("status").asInt() == 4 && detail.isFinishing());
    }
}
