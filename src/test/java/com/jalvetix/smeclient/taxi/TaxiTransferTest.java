/*
 * Covers the airport transfer screen: a full pick-up booking, the flight-number check, and the
 * destination picker. pick() and the city answer feed results straight into TaxiForPlaneActivity
 * after askedForResult has taken each request off the started list. The booking test follows the
 * price from the car types screen to the fill screen and checks the order the server stored. It
 * also checks what choosing the first pay option leaves behind. The picker tests build
 * AboardLocationActivity from the transfer screen's own request intent and drive its location
 * callback and search box directly.
 */
package com.jalvetix.smeclient.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** An airport transfer booked from the ground-transport home, priced and ordered. */
public class TaxiTransferTest extends TaxiTestBase {

    /**
     * Asserts the screen asked the location picker, then replies RESULT_OK with a name and
     * coordinates under the extra keys the screen reads; it serves both the start place and the
     * destination.
     */
    private static void pick(TaxiForPlaneActivity plane, int field, String name, double lat, double lng) {
        plane.findViewById(field).performClick();
        ShadowActivity.IntentForResult asked = askedForResult(plane);
        assertEquals(AboardLocationActivity.class.getName(), asked.intent.getComponent().getClassName());
        Intent picked = new Intent()
                .putExtra("extra_aboard_location_name", name)
                .putExtra("extra_aboard_location_latitude", lat)
                .putExtra("extra_aboard_location_longtitude", lng);
        shadowOf(plane).receiveResult(asked.intent, Activity.RESULT_OK, picked);
    }

    private TaxiForPlaneActivity openAirportTransfer() {
        TaxiMainActivity home = openTaxiHome();
        home.findViewById(R.id.taxi_main_plane).performClick();
        return next(home, TaxiForPlaneActivity.class);
    }

    @Test
    public void bookAirportPickUp() {
        TaxiForPlaneActivity plane = openAirportTransfer();
        ((EditText) plane.findViewById(R.id.taxi_flight_num)).setText("MU2501");
        plane.findViewById(R.id.taxi_from_city).performClick();
        ShadowActivity.IntentForResult city = askedForResult(plane);
        Place wuhan = new Place();
        wuhan.setName("武汉");
        // The city picker's reply carries a Place with only its name set.
        shadowOf(plane).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", wuhan));
        pick(plane, R.id.taxi_from_place, "武汉天河国际机场", 30.7838, 114.2081);
        pick(plane, R.id.taxi_destination, "武汉市东湖路1号", 30.5500, 114.4000);
        plane.findViewById(R.id.taxi_time_txv).performClick();
        ((WheelView) plane.findViewById(R.id.taxi_date)).setSelection(1); // tomorrow
        plane.findViewById(R.id.taxi_time_confirm).performClick();
        // With the flight number, city, both places and the time filled, the check button leads on
        // to the car types screen.
        plane.findViewById(R.id.taxi_check_btn).performClick();

        TaxiTypesActivity types = next(plane, TaxiTypesActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String price = text(types, R.id.taxi_types_price);
        // The price text starts with "¥ "; the fill screen's total must equal it with those two
        // characters cut off.
        assertTrue(price, price.startsWith("¥ "));
        types.findViewById(R.id.taxi_types_pre_order).performClick();

        TaxiFillOrderActivity fill = next(types, TaxiFillOrderActivity.class);
        assertEquals("张伟", text(fill, R.id.taxi_order_name));
        assertEquals(price.substring(2), text(fill, R.id.total_price));
        fill.findViewById(R.id.taxi_place_order).performClick();

        ObjectNode[] order = new ObjectNode[1];
        until(() -> (order[0] = server.state.orders.values().stream()
                .filter(o -> "zhuanche".equals(o.path("taxiType").asText())).findFirst().orElse(null)) != null);
        assertEquals("101", order[0].path("ordererId").asText());
        assertEquals("经济型", order[0].path("carTypeName").asText());
        assertEquals("武汉天河国际机场", order[0].path("depAddr").asText());
        // Before any payment the stored status is 10.
        assertEquals(10, order[0].path("status").asInt());

        // pay with Alipay: the pay token goes to the payment stand-in, which leaves the order unpaid
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first pay item is chosen; the app moves on to the taxi order list, and the status
        // stays 10, so the order is not marked paid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        next(fill, TaxiOrderListActivity.class);
        assertEquals(10, order[0].path("status").asInt());
    }

    @Test
    public void flightNumberIsRequired() {
        TaxiForPlaneActivity plane = openAirportTransfer();
        plane.findViewById(R.id.taxi_check_btn).performClick();
        // toast() reads the text of the latest toast's custom view; the check button stops at this
        // toast.
        assertEquals("请输入航班号", toast());
        assertNotNull(plane);
    }

    /** The destination picker as the transfer screen opens it before a city is chosen. */
    private AboardLocationActivity openDestinationPicker() {
        TaxiForPlaneActivity plane = openAirportTransfer();
        plane.findViewById(R.id.taxi_destination).performClick();
        // The picker is built from the intent the transfer screen asked its result with, so it
        // gets the same extras and no chosen city.
        return Robolectric.buildActivity(AboardLocationActivity.class, parcelled(askedForResult(plane).intent))
                .setup().get();
    }

    @Test
    public void firstFixSearchesNearbyPlaces() {
        AboardLocationActivity places = openDestinationPicker();
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(30.5500);
        fix.setLongitude(114.4000);
        // The fix is handed straight to the picker's location callback.
        places.onLocationChanged(fix);
        // no AMap server is reached from here, so the nearby search the fix starts answers no places
        until(() -> "抱歉，没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapOnTheMoreRowPicksNothing() {
        AboardLocationActivity places = openDestinationPicker();
        ArrayList<View> search = new ArrayList<>();
        // The search action is found by its content description and opened, so that its text field
        // exists.
        places.getWindow().getDecorView().findViewsWithText(search, "Search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        search.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText query = places.findViewById(R.id.search_src_text);
        query.setText("机场");
        // The search action starts the keyword search, and the list is read straight away, before
        // any answer.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // while the keyword search runs, the list holds only its "more" footer row
        ListView list = places.findViewById(R.id.location_name_list);
        // The last position is the footer row; clicking it and confirming must leave
        // RESULT_CANCELED, so no place was picked.
        int more = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(more, null, list), more, more);
        places.findViewById(R.id.map_confirm).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(places).getResultCode());
    }

    @Test
    public void leftScreenTakesNoLocation() {
        // The destroyed transfer screen's from-city text stays empty after the fix.
        assertEquals("", text(closedBeforeAFix(R.id.taxi_main_plane, TaxiForPlaneActivity.class), R.id.taxi_from_city));
    }
}
