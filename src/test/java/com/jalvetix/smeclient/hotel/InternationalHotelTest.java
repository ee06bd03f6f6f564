/*
 * Drives the international hotel flow under Robolectric: the search screen set to Tokyo, the hotel
 * list, a hotel's rooms, the fill-order screen, guest pick and confirm, a password-confirmed
 * booking, then the web order centre. Screens are chained by taking the intent the previous
 * activity started and building the named activity from it, so each step needs the one before to
 * have started that intent. Two tests rebuild a screen from its saved Bundle after clearing
 * SmeCache statics. That shows the rate or filter comes from saved state. The booking test finds
 * its order as the one new hotel entry in server.state.orders.
 */
package com.jalvetix.smeclient.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.pulltorefresh.library.PullToRefreshWebView;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BottomSeekBarActivity;
import com.jalvetix.smeclient.common.InternationalHotelChoosePassengerActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.InternationalHotelCity;
import com.jalvetix.smeclient.misc.OrderListWebActivity;
import com.jalvetix.smeclient.popmemus.filter.InternationalHotelIntegralFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** Search international hotels, open a hotel's rooms, fill the order and book it; its order centre. */
public class InternationalHotelTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and onCreate work
     * are ready when the instance is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent[] got = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so intents for other classes are
        // dropped while polling. The one-slot array carries the match out of the lambda. An intent
        // with no component is skipped.
        until(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                got[0] = i;
            }
            return got[0] != null;
        });
        // The match is passed through parcelled before the caller builds the next screen from it.
        return parcelled(got[0]);
    }

    /** On the hotel search screen's international tab, 东京 is chosen and searched: the list it opens. */
    private static InternationalHotelListActivity searchTokyo() throws Exception {
        SearchHotelActivity search = open(SearchHotelActivity.class, new Intent());
        search.findViewById(R.id.international).performClick();
        search.findViewById(R.id.hotel_city_text).performClick();
        // Keeps the last city named 东京. If none exists, tokyo stays null and null is sent as the
        // chosen city.
        InternationalHotelCity tokyo = null;
        for (InternationalHotelCity c : DatabaseHelper.instance().getDao(InternationalHotelCity.class).queryForAll()) {
            tokyo = "东京".equals(c.getName()) ? c : tokyo;
        }
        // Answers the city picker's request, started by the click on hotel_city_text, with
        // RESULT_OK and the city under EXTRA_CITY_CHOSEN1; that click must come first or there is
        // no request to answer.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", tokyo));
        search.findViewById(R.id.search_button).performClick();
        return open(InternationalHotelListActivity.class, next(search, InternationalHotelListActivity.class));
    }

    /** The list's first hotel is tapped: its rooms screen, once the rooms are shown. */
    private static InternationalRoomInfoActivity firstHotelsRooms(InternationalHotelListActivity list) {
        ListView hotels = list.findViewById(R.id.hotel_list_view);
        // The list fills after the screen opens; clicking before item 0 exists would start
        // nothing.
        until(() -> hotels.getAdapter() != null && hotels.getAdapter().getCount() > 0
                && hotels.getAdapter().getItem(0) != null);
        // Clicks position 0 with no view and id 0.
        hotels.performItemClick(null, 0, 0);
        InternationalRoomInfoActivity rooms = open(InternationalRoomInfoActivity.class,
                next(list, InternationalRoomInfoActivity.class));
        LinearLayout roomList = rooms.findViewById(R.id.room_list);
        // Rooms are added to room_list after they load; callers read child 0 at once.
        until(() -> roomList.getChildCount() > 0);
        return rooms;
    }

    /**
     * The screen as the system rebuilds it after the process died behind it: its state is saved, what
     * the dead process held is reset, and the saved state comes back through a Parcel.
     */
    private static <T extends Activity> T restoredAfterProcessDeath(Class<T> type, Intent intent,
            Runnable whatTheProcessLoses) {
        Bundle saved = new Bundle();
        // Pause and stop come before saveInstanceState, in the order the system uses before it
        // kills a process.
        Robolectric.buildActivity(type, intent).setup().pause().stop().saveInstanceState(saved);
        // Runs between saving and restoring, so the restored screen sees only the reset statics.
        whatTheProcessLoses.run();
        Parcel parcel = Parcel.obtain();
        // Writing and reading the Bundle through a Parcel rebuilds its values from bytes, so a
        // saved value that cannot be flattened fails here rather than passing as the same object.
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        // The test's class loader lets the app's classes in the Bundle be rebuilt.
        Bundle restored = parcel.readBundle(InternationalHotelTest.class.getClassLoader());
        parcel.recycle();
        // The same intent is redelivered, with the restored Bundle given to the new instance's
        // creation.
        return Robolectric.buildActivity(type, intent).setup(restored).get();
    }

    /**
     * The guest is picked, confirmed (name spelling and nationality, no certificate for a hotel) and
     * saved; the booking's success dialog then opens the web order centre, which lists it.
     */
    @Test
    public void bookThroughTheGuestConfirmScreenAndOpenTheOrderCentre() throws Exception {
        login();
        // Business mode is on here and off in the two restore tests.
        SmeCache.setBusiness(true);
        // Order ids from before the booking, so the new order is found by difference.
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        InternationalRoomInfoActivity rooms = firstHotelsRooms(searchTokyo());
        LinearLayout roomList = rooms.findViewById(R.id.room_list);
        assertEquals("Double Room 双人间",
                ((TextView) roomList.getChildAt(0).findViewById(R.id.room_type_text)).getText().toString());
        roomList.getChildAt(0).findViewById(R.id.second_place_order_button).performClick();

        InternationalFillHotelOrderActivity fill = open(InternationalFillHotelOrderActivity.class,
                next(rooms, InternationalFillHotelOrderActivity.class));
        fill.findViewById(R.id.choose_passenger_layout).performClick();
        Intent pick = next(fill, InternationalHotelChoosePassengerActivity.class);
        InternationalHotelChoosePassengerActivity picker = open(InternationalHotelChoosePassengerActivity.class, pick);
        // The header the next line clicks appears only after the picker has loaded.
        until(() -> picker.findViewById(R.id.passenger_header_container).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.login_passenger_header).performClick();
        picker.findViewById(R.id.confirm_button).performClick();
        Intent confirmIntent = next(picker, InternationalBookConfirmActivity.class);
        InternationalBookConfirmActivity confirm = open(InternationalBookConfirmActivity.class, confirmIntent);
        until(() -> !confirm.isLoading());
        assertEquals("张伟", ((TextView) confirm.findViewById(R.id.passenger)).getText().toString());
        // The spelling dialog gets ZHANG/WEI. The nationality dialog is confirmed with the value
        // it shows.
        confirm.findViewById(R.id.name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("ZHANG/WEI");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        confirm.findViewById(R.id.nationality).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        confirm.findViewById(R.id.confirmSubmit).performClick();
        until(confirm::isFinishing);
        assertEquals("乘客信息保存成功", ShadowToast.getTextOfLatestToast());
        // The results are handed back by hand, innermost first: the confirm screen's to the
        // picker, then the picker's to the fill screen, each under the intent that started it. The
        // activities were built separately, so nothing delivers them otherwise.
        shadowOf(picker).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(),
                parcelled(shadowOf(confirm).getResultIntent()));
        shadowOf(fill).receiveResult(pick, shadowOf(picker).getResultCode(), parcelled(shadowOf(picker).getResultIntent()));
        // the guest's travel-rule check passes: "需要审批" goes
        until(() -> fill.findViewById(R.id.need_access).getVisibility() == View.GONE);
        fill.findViewById(R.id.hotel_place_order).performClick();
        // Placing the order shows a password dialog whose view is the EditText filled below.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ObjectNode[] order = new ObjectNode[1];
        until(() -> {
            // If several new hotel orders appear, the last one seen is kept.
            for (ObjectNode o : server.state.orders.values()) {
                if ("hotel".equals(o.path("kind").asText()) && !before.contains(o.path("id").asText())) {
                    order[0] = o;
                }
            }
            return order[0] != null;
        });
        // The new order is for hotel H9, flagged international, with status code 5.
        assertEquals("H9", order[0].path("hotelId").asText());
        assertTrue(order[0].path("intHotel").asBoolean());
        assertEquals("5", order[0].path("statusCode").asText());

        // The success dialog titled 提交成功 replaces the password dialog as the latest alert; its
        // positive button opens the order centre from the fill screen.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderListWebActivity centre = open(OrderListWebActivity.class, next(fill, OrderListWebActivity.class));
        // The web view sits inside the pull-to-refresh wrapper.
        WebView web = ((PullToRefreshWebView) centre.findViewById(R.id.hybrid_web_view)).getRefreshableView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must point at the test server's order list filtered to hotel orders. The
        // trailing & means more parameters follow.
        assertTrue(url, url.startsWith(server.url() + "/h5/order/list.html?discrs[]=SME_HOTEL_ORDER&"));
        // The page is fetched from the test server and must contain the new order's code.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains(order[0].path("code").asText()));
        }
    }

    /**
     * The process dies behind the fill-order screen and the screen is restored from its saved state:
     * it opens with the chosen rate (its cancel policy and price) instead of crashing on a null rate.
     */
    @Test
    public void fillOrderScreenRestoredAfterProcessDeathKeepsTheRate() throws Exception {
        login();
        SmeCache.setBusiness(false);
        InternationalRoomInfoActivity rooms = firstHotelsRooms(searchTokyo());
        LinearLayout roomList = rooms.findViewById(R.id.room_list);
        roomList.getChildAt(0).findViewById(R.id.second_place_order_button).performClick();
        // the new process starts with none of SmeCache's selection or login
        InternationalFillHotelOrderActivity fill = restoredAfterProcessDeath(InternationalFillHotelOrderActivity.class,
                next(rooms, InternationalFillHotelOrderActivity.class), () -> {
                    // Selection and login are cleared, so the rate shown below can only come from
                    // the screen's saved state.
                    SmeCache.setSelectInternationalHotelInfo(null);
                    SmeCache.setSelectInternationalRoomInfo(null);
                    SmeCache.setSelectInternationalRoomRate(null);
                    SmeCache.setLoginUser(null);
                });
        // The cancel text and the 400 price belong to the rate chosen from the first room.
        assertEquals("入住前三天可免费取消",
                ((TextView) fill.findViewById(R.id.cancel_or_change_des)).getText().toString());
        // contains is used because the price text holds more than the number.
        assertTrue(((TextView) fill.findViewById(R.id.room_price_text)).getText().toString().contains("400"));
    }

    /**
     * The process dies behind the hotel list and the list is restored from its saved state: its price
     * sheet opens on the search's ¥300 - ¥800, not on no limit.
     */
    @Test
    public void hotelListRestoredAfterProcessDeathKeepsTheSearchFilter() throws Exception {
        login();
        SmeCache.setBusiness(false);
        // the new process starts with SmeCache's fresh filter and no city
        InternationalHotelListActivity list = restoredAfterProcessDeath(InternationalHotelListActivity.class,
                searchTokyo().getIntent(), () -> {
                    // A fresh filter and no city, so a ¥300 - ¥800 range can come only from the
                    // list's saved state.
                    SmeCache.setInternationalHotelFilter(new InternationalHotelIntegralFilter());
                    SmeCache.setSelectInternationalHotelCity(null);
                });
        // The price button opens the seek-bar sheet, whose range text shows the filter it was
        // given.
        list.findViewById(R.id.price_filter_button).performClick();
        BottomSeekBarActivity price = open(BottomSeekBarActivity.class, next(list, BottomSeekBarActivity.class));
        assertEquals("¥300 - ¥800", ((TextView) price.findViewById(R.id.range_text)).getText().toString());
    }

    /** A hotel found by name on the international search screen is kept as history and opens its international rooms again. */
    @Test
    public void hotelNameHistoryOpensTheInternationalRooms() throws Exception {
        // a domestic city chosen first (the international search looks landmarks up in it)
        SearchHotelActivity search = HotelBookingTest.searchBeijing();
        // The same Tokyo pick as in searchTokyo, done on the screen that already holds Beijing.
        search.findViewById(R.id.international).performClick();
        search.findViewById(R.id.hotel_city_text).performClick();
        InternationalHotelCity tokyo = null;
        for (InternationalHotelCity c : DatabaseHelper.instance().getDao(InternationalHotelCity.class).queryForAll()) {
            tokyo = "东京".equals(c.getName()) ? c : tokyo;
        }
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", tokyo));
        // The keyword field opens the search-option screen; its intent is kept so the screen can
        // be opened again below.
        search.findViewById(R.id.key_word_edit).performClick();
        Intent optionIntent = next(search, InternationalHotelSearchOptionActivity.class);
        InternationalHotelSearchOptionActivity option = open(InternationalHotelSearchOptionActivity.class, optionIntent);
        ((EditText) option.findViewById(R.id.query_edit)).setText("Shinjuku");
        ListView found = option.findViewById(R.id.option_list);
        // Results for Shinjuku arrive after the text is set; position 0 must exist before it is
        // clicked.
        until(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        // Only checks that the rooms screen was started; that screen is not opened.
        next(option, InternationalRoomInfoActivity.class);

        // A second option screen from the same intent shows the history left by the first pick.
        InternationalHotelSearchOptionActivity again = open(InternationalHotelSearchOptionActivity.class, optionIntent);
        LinearLayout history = again.findViewById(R.id.history_list);
        ((LinearLayout) history.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(InternationalRoomInfoActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
