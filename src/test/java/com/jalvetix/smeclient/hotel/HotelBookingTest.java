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
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.widget.FloatLabelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

/** J12: search domestic hotels, open a hotel's rooms, fill the order and book it. */
public class HotelBookingTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent with which the screen started the next one of this class. */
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

    /** The room row of this room type on the room screen. */
    private static View roomRow(Activity rooms, String roomType) {
        LinearLayout list = rooms.findViewById(R.id.room_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (roomType.equals(((TextView) row.findViewById(R.id.room_type_text)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Logs in, searches Beijing's hotels for tonight and opens the rooms of 国贸商务酒店. */
    private static RoomInfoActivity openRooms() {
        login();
        SmeCache.setBusiness(true);
        SearchHotelActivity search = open(SearchHotelActivity.class, new Intent());
        search.findViewById(R.id.hotel_city_text).performClick();
        HotelCity beijing = null;
        for (HotelCity c : DatabaseHelper.instance().queryAllHotelCitiesRaw()) {
            if ("北京".equals(c.getName())) {
                beijing = c;
            }
        }
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", beijing));
        search.findViewById(R.id.search_button).performClick();

        HotelListActivity list = open(HotelListActivity.class, next(search, HotelListActivity.class));
        ListView hotels = list.findViewById(R.id.hotel_list_view);
        until(() -> hotels.getAdapter() != null && hotels.getAdapter().getCount() > 0 && hotels.getAdapter().getItem(0) != null);
        int position = -1;
        for (int i = 0; i < hotels.getAdapter().getCount(); i++) {
            Object item = hotels.getAdapter().getItem(i);
            if (item instanceof HotelInfo && "国贸商务酒店".equals(((HotelInfo) item).getName())) {
                position = i;
            }
        }
        hotels.performItemClick(null, position, position);
        return open(RoomInfoActivity.class, next(list, RoomInfoActivity.class));
    }

    /** Orders this room type from the room screen and confirms with the login password. */
    private static FillHotelOrderActivity book(RoomInfoActivity rooms, String roomType) {
        until(() -> roomRow(rooms, roomType) != null);
        roomRow(rooms, roomType).findViewById(R.id.first_place_order_button).performClick();
        FillHotelOrderActivity fill = open(FillHotelOrderActivity.class, next(rooms, FillHotelOrderActivity.class));
        fill.findViewById(R.id.hotel_place_order).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return fill;
    }

    /** The hotel order the stand-in holds that is not among these ids. */
    private static ObjectNode newHotelOrder(Set<String> before) {
        for (ObjectNode o : server.state.orders.values()) {
            if ("hotel".equals(o.path("kind").asText()) && !before.contains(o.path("id").asText())) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void searchOpenRoomsAndBook() {
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        RoomInfoActivity rooms = openRooms();
        assertEquals("国贸商务酒店", ((TextView) rooms.findViewById(R.id.hotel_name_text)).getText().toString());
        book(rooms, "标准间");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ObjectNode order = newHotelOrder(before);
        assertEquals("R11", order.path("roomCode").asText());
        assertEquals(1, order.path("numOfRooms").asInt());
        assertEquals("5", order.path("statusCode").asText());
    }

    /** A rate that needs a card guarantee is refused with code 29 and the card form opens. */
    @Test
    public void guaranteeNeededOpensTheCardForm() {
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        FillHotelOrderActivity fill = book(openRooms(), "行政大床房");
        CreditCardGuaranteeActivity card = open(CreditCardGuaranteeActivity.class,
                next(fill, CreditCardGuaranteeActivity.class));
        assertEquals(null, newHotelOrder(before));
        assertEquals("￥450", ((TextView) card.findViewById(R.id.guarantee_fee_text)).getText().toString());
        ((FloatLabelLayout) card.findViewById(R.id.credit_number_edit)).getEditText().setText("6225880112345678");
        ((FloatLabelLayout) card.findViewById(R.id.expire_date_text)).getEditText().setText("2030/01");
        ((FloatLabelLayout) card.findViewById(R.id.owner_name_edit)).getEditText().setText("张伟");
        card.findViewById(R.id.id_type_text).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((FloatLabelLayout) card.findViewById(R.id.id_card_number_edit)).getEditText().setText("E12345678");
        card.findViewById(R.id.hotel_place_order).performClick();
        until(() -> newHotelOrder(before) != null);
        assertEquals("R12", newHotelOrder(before).path("roomCode").asText());
        assertTrue(newHotelOrder(before).path("guaranteed").asBoolean());
    }
}
