/*
 * Tests ApplyListActivity, the logged-in user's applications. Rows show the code and status, and
 * the number opens the detail. Twenty applications fill one page with no load-more footer. An
 * approved application's book button starts the flight or train search with its trip filled in.
 * Applications are filed through ApplyAppTest, and rows are built with getView after skipping
 * header views, since the adapter's positions include them.
 */
package com.jalvetix.smeclient.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.widget.calendar.Cell;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My applications: one opened and cancelled, an approved one booked against (its flight search). */
public class ApplyListTest extends ApplyAppTest {

    @Test
    public void myApplicationOpensAndIsCancelled() throws Exception {
        loginAs(APPLICANT);
        String code = apply("去上海拜访客户");

        // MineActivity opens the list with a plain intent
        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.apply_list);
        // Waits for at least one row beyond the headers; the first real row sits at position
        // getHeaderViewsCount.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        int row = lv.getHeaderViewsCount();
        // getView with a null convertView builds a fresh row bound to that position, readable
        // without being on screen.
        View item = lv.getAdapter().getView(row, null, lv);
        TextView num = item.findViewById(R.id.apply_num);
        assertEquals(code, num.getText().toString());
        assertEquals("已提交", ((TextView) item.findViewById(R.id.stauts)).getText().toString());

        num.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyDetailActivity.class.getName(), next.getComponent().getClassName());
        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class, parcelled(next)).setup().get();
        until(() -> ((TextView) detail.findViewById(R.id.apply_num)).getText().toString().contains(code));
        assertEquals("去上海拜访客户", ((TextView) detail.findViewById(R.id.apply_big_reason)).getText().toString());

        Button cancel = detail.findViewById(R.id.apply_cancel);
        // Cancel is visible while the application awaits approval; clicking it finishes the detail
        // and leaves status DELETE on the server.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        until(detail::isFinishing);
        assertEquals("DELETE", status(code));
    }

    @Test
    public void twentyApplicationsMakeOnePage() throws Exception {
        // Another account logs in, and twenty applications are filed under it.
        loginAs("13800000002");
        for (int i = 0; i < 20; i++) {
            apply("季度培训" + i);
        }
        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.apply_list);
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        // all 20 are shown, so no load-more footer is offered for an empty second page
        assertEquals(20, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertEquals(0, lv.getFooterViewsCount());
    }

    /**
     * After approval the row offers the flight button; tapping it records the code in SmeCache and
     * opens the flight search with the trip's cities and dates.
     */
    @Test
    public void approvedApplicationBooksAFlightWithItsTrip() throws Exception {
        loginAs(APPLICANT);
        String code = apply("上海项目启动会");
        approve(code);

        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        TextView book = bookButton(list, code);
        assertEquals("订机票", book.getText().toString());
        book.performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchFlight2Activity.class.getName(), search.getComponent().getClassName());
        assertEquals(code, SmeCache.getOa_wipe_code());

        // the search opens with the application's cities and dates (2027-05-10 to 2027-05-12)
        SearchFlight2Activity flights = Robolectric.buildActivity(SearchFlight2Activity.class, parcelled(search)).setup().get();
        assertEquals("北京", ((TextView) flights.findViewById(R.id.from_name)).getText().toString());
        assertEquals("上海", ((TextView) flights.findViewById(R.id.to_name)).getText().toString());
        // Dates show as month and day only, so the year is not part of the text.
        assertEquals("5月10日", ((TextView) flights.findViewById(R.id.flight_search_start_time)).getText().toString());
        assertEquals("5月12日", ((TextView) flights.findViewById(R.id.flight_search_back_time)).getText().toString());
    }

    /**
     * A day picked in the train search must survive a trip to the city picker: the screen is
     * paused and stopped, receives the city, then restarted and resumed, and its date text must
     * still be the picked day.
     */
    @Test
    public void approvedTrainApplicationKeepsThePickedDayAfterTheCityPicker() throws Exception {
        loginAs(APPLICANT);
        String code = apply("南京设备验收", "火车", "train");
        approve(code);

        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        bookButton(list, code).performClick(); // 订车票
        ActivityController<SearchTrain2Activity> search = Robolectric.buildActivity(SearchTrain2Activity.class,
                parcelled(shadowOf(list).getNextStartedActivity())).setup();
        TextView date = search.get().findViewById(R.id.depart_date);
        assertEquals("5月10日", date.getText().toString());
        date.performClick();
        ((DateWidgetDlg) ShadowDialog.getLatestDialog()).onTouch(new Cell(20, new Rect(), 10f));
        String picked = date.getText().toString();
        // The picked day differs from the application's start date, so an unchanged text at the
        // end proves the pick was kept rather than reloaded.
        assertNotEquals("5月10日", picked);

        // the city picker covers the screen, then hands its city back
        search.get().findViewById(R.id.to_name).performClick();
        Intent asked = shadowOf(search.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping before the result follows the lifecycle of a screen covered by the
        // picker, so the result arrives while stopped.
        search.pause().stop();
        Place nanjing = new Place();
        nanjing.setName("南京");
        shadowOf(search.get()).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", nanjing));
        // restart and resume run onRestart, onStart and onResume, where a screen that reset its
        // date would overwrite the pick.
        search.restart().resume();
        assertEquals(picked, date.getText().toString());
    }

    /** The book button (订机票 or 订车票) of the application's row once the list has loaded. */
    private static TextView bookButton(ApplyListActivity list, String code) {
        ListView lv = list.findViewById(R.id.apply_list);
        // The loop keeps the last row whose number equals the code; if none matches, item stays
        // null and the return throws NullPointerException.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        View item = null;
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (code.equals(((TextView) v.findViewById(R.id.apply_num)).getText().toString())) {
                item = v;
            }
        }
        return item.findViewById(R.id.apply_train_flight);
    }
}
