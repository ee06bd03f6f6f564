package com.jalvetix.smeclient.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.InternationalHotelCity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** J13: search international hotels, open a hotel's rooms, fill the order and book it. */
public class InternationalHotelTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> type) {
        Intent[] got = new Intent[1];
        until(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                got[0] = i;
            }
            return got[0] != null;
        });
        return got[0];
    }

    @Test
    public void searchOpenRoomsAndBook() throws Exception {
        login();
        SmeCache.setBusiness(true);
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        SearchHotelActivity search = open(SearchHotelActivity.class, new Intent());
        search.findViewById(R.id.international).performClick();
        search.findViewById(R.id.hotel_city_text).performClick();
        InternationalHotelCity tokyo = null;
        for (InternationalHotelCity c : DatabaseHelper.instance().getDao(InternationalHotelCity.class).queryForAll()) {
            if ("东京".equals(c.getName())) {
                tokyo = c;
            }
        }
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", tokyo));
        search.findViewById(R.id.search_button).performClick();

        InternationalHotelListActivity list = open(InternationalHotelListActivity.class,
                next(search, InternationalHotelListActivity.class));
        ListView hotels = list.findViewById(R.id.hotel_list_view);
        until(() -> hotels.getAdapter() != null && hotels.getAdapter().getCount() > 0
                && hotels.getAdapter().getItem(0) != null);
        hotels.performItemClick(null, 0, 0);

        InternationalRoomInfoActivity rooms = open(InternationalRoomInfoActivity.class,
                next(list, InternationalRoomInfoActivity.class));
        LinearLayout roomList = rooms.findViewById(R.id.room_list);
        until(() -> roomList.getChildCount() > 0);
        assertEquals("Double Room 双人间",
                ((TextView) roomList.getChildAt(0).findViewById(R.id.room_type_text)).getText().toString());
        roomList.getChildAt(0).findViewById(R.id.second_place_order_button).performClick();

        InternationalFillHotelOrderActivity fill = open(InternationalFillHotelOrderActivity.class,
                next(rooms, InternationalFillHotelOrderActivity.class));
        fill.findViewById(R.id.choose_passenger_layout).performClick();
        ArrayList<Passenger> guests = new ArrayList<>();
        guests.add(SmeCache.getLoginUser());
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("EXTRA_SELECTED_PASSENGER", guests));
        // the guest's travel-rule check passes: "需要审批" goes
        until(() -> fill.findViewById(R.id.need_access).getVisibility() == View.GONE);
        fill.findViewById(R.id.hotel_place_order).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ObjectNode[] order = new ObjectNode[1];
        until(() -> {
            for (ObjectNode o : server.state.orders.values()) {
                if ("hotel".equals(o.path("kind").asText()) && !before.contains(o.path("id").asText())) {
                    order[0] = o;
                }
            }
            return order[0] != null;
        });
        assertEquals("H9", order[0].path("hotelId").asText());
        assertTrue(order[0].path("intHotel").asBoolean());
        assertEquals("5", order[0].path("statusCode").asText());
    }
}
