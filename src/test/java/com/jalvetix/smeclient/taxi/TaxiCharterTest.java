/*
 * Walks the taxi screens for chartering a car by the day, and checks how a drag on the date wheel
 * lands. Each next screen is built with next() from TaxiTestBase, out of the intent the previous
 * screen started, because Robolectric only records started activities. Screens that ask for a
 * result, such as the city list and the address picker, are answered by passing a result back
 * through receiveResult. The charter test ends with the order the server stored and the pay dialog
 * that follows. The other two tests check that a closed screen takes no location and which day a
 * dragged wheel selects.
 */
package com.jalvetix.smeclient.taxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** A car chartered for two days in a city from the list, priced and ordered. */
public class TaxiCharterTest extends TaxiTestBase {

    @Test
    public void charterTwoDays() {
        TaxiMainActivity home = openTaxiHome();
        home.findViewById(R.id.taxi_main_days).performClick();
        TaxiForDaysActivity days = next(home, TaxiForDaysActivity.class);

        days.findViewById(R.id.taxi_days_city_txv).performClick();
        ShadowActivity.IntentForResult ask = askedForResult(days);
        TaxiCitiesActivity cities = Robolectric.buildActivity(TaxiCitiesActivity.class, ask.intent).setup().get();
        android.widget.ListView lv = (android.widget.ListView) cities.findViewById(R.id.taxi_cities);
        // If the city file's order changes, index 4 picks another city and the city text assertion
        // fails.
        int wuhan = 4; // df_taxi_cities.json: 北京, 上海, 广州, 深圳, 武汉 ...
        lv.getAdapter().getView(wuhan, null, lv).performClick();
        // The city list's own result code and intent are replayed into the days screen, which sets
        // the city text from them.
        shadowOf(days).receiveResult(ask.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("武汉", text(days, R.id.taxi_days_city_txv));

        // One tap on plus raises the day count to two, which both the price of 800.0 (2 × 400) and
        // useDuration 2 below depend on.
        days.findViewById(R.id.taxi_days_plus_btn).performClick();
        days.findViewById(R.id.taxi_days_time).performClick();
        ((WheelView) days.findViewById(R.id.taxi_date)).setSelection(1);
        days.findViewById(R.id.taxi_time_confirm).performClick();
        days.findViewById(R.id.taxi_check_btn).performClick();

        TaxiTypesActivity types = next(days, TaxiTypesActivity.class);
        // Idling the main looper lets the posted price reach its view before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("¥ 800.0", text(types, R.id.taxi_types_price)); // 经济型, 2 days x 400
        types.findViewById(R.id.taxi_types_pre_order).performClick();

        TaxiFillOrderActivity fill = next(types, TaxiFillOrderActivity.class);
        fill.findViewById(R.id.taxi_order_address).performClick();
        ShadowActivity.IntentForResult place = askedForResult(fill);
        // The address picker is answered directly, with a name and coordinates under the extra
        // keys the fill screen reads.
        shadowOf(fill).receiveResult(place.intent, Activity.RESULT_OK, new Intent()
                .putExtra("extra_aboard_location_name", "武汉站")
                .putExtra("extra_aboard_location_latitude", 30.6072)
                .putExtra("extra_aboard_location_longtitude", 114.4249));
        fill.findViewById(R.id.taxi_place_order).performClick();

        ObjectNode[] order = new ObjectNode[1];
        // The assignment inside the lambda keeps the first stored order whose taxiType is
        // "charter"; the wait ends once one exists.
        until(() -> (order[0] = server.state.orders.values().stream()
                .filter(o -> "charter".equals(o.path("taxiType").asText())).findFirst().orElse(null)) != null);
        assertEquals("武汉站", order[0].path("depAddr").asText());
        assertEquals(2, order[0].path("useDuration").asInt());
        assertEquals(800.0, order[0].path("totalAmount").asDouble(), 0.001);
        // The stored order must have status 1.
        assertEquals(1, order[0].path("status").asInt());
        // the reply offers the pay channels here, not in the next test's set-up
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void leftScreenTakesNoLocation() {
        // closedBeforeAFix destroys the days screen and then feeds a 武汉 fix to the shared locate
        // helper; the screen still shows its locating text, so the fix never reached it.
        assertEquals("正在定位", text(closedBeforeAFix(R.id.taxi_main_days, TaxiForDaysActivity.class), R.id.taxi_days_city_txv));
    }

    @Test
    public void aDraggedDateWheelGivesTheDayInItsMiddleBand() {
        TaxiMainActivity home = openTaxiHome();
        home.findViewById(R.id.taxi_main_days).performClick();
        TaxiForDaysActivity days = next(home, TaxiForDaysActivity.class);
        days.findViewById(R.id.taxi_days_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView<?> wheel = days.findViewById(R.id.taxi_date);
        // the finger drags the dates up by about a row, rests, and lets go (no fling)
        long t = SystemClock.uptimeMillis();
        int x = wheel.getWidth() / 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 94; y >= 40; y -= 6) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Holding still at y 40 until t+400 leaves no speed for the release at t+500, so the wheel
        // settles without flinging.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, 40, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
        String band = null; // the row under the Holo lines in the middle of the wheel
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View row = wheel.getChildAt(i);
            // A row is the middle band when the wheel's vertical midpoint lies in [top, bottom);
            // if several rows match, the last one wins.
            if (row.getTop() <= wheel.getHeight() / 2 && wheel.getHeight() / 2 < row.getBottom()) {
                band = ((TextView) row).getText().toString();
            }
        }
        // Item 1 must be in the band, so the 60 px drag moved the wheel by exactly one row.
        assertEquals(wheel.getAdapter().getItem(1), band); // the day after today
        days.findViewById(R.id.taxi_time_confirm).performClick();
        // The time text begins with the date, which is taken up to the first space.
        assertEquals(band, text(days, R.id.taxi_days_time).split(" ")[0]);
    }
}
