package com.jalvetix.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.train.Fill12306AccountActiviry;
import com.jalvetix.smeclient.train.FillTrainOrderActivity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.train.SeatOptionActivity;
import com.jalvetix.smeclient.train.TrainTicketActivity;
import com.jalvetix.train.response.GetLeftTicketResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** J16: search trains between two stations, pick a train and a seat, bind the 12306 account and book. */
public class TrainBookingTest extends AppTest {

    static final String PASSWORD = SAMPLE_PASSWORD;

    @Before
    public void logIn() {
        SmeCache.setOa_wipe_code2(null); // an application chosen in an earlier test
        login();
        SmeCache.setBusiness(true);
    }

    /** Opens the screen the activity started last, with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the station picker the way it answers: the chosen place in EXTRA_CITY_CHOSEN1. */
    static void pickStation(Activity search, int field, String name) {
        search.findViewById(field).performClick();
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).getNextStartedActivity(); // the picker, started for its result
        Place place = new Place();
        place.setName(name);
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", place));
    }

    /** The position of the first list row whose item the test accepts, or -1. */
    static int find(ListView list, java.util.function.Predicate<Object> row) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && row.test(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks this train's row once the list has loaded, sorted and filtered. */
    static void pickTrain(TrainTicketActivity trains, String number) {
        ListView list = trains.findViewById(R.id.train_ticket_list);
        int[] row = new int[1];
        until(() -> !trains.isLoading() && (row[0] = find(list, o -> o instanceof GetLeftTicketResponse.TrainSchedule
                && number.equals(((GetLeftTicketResponse.TrainSchedule) o).getNumber()))) >= 0);
        list.performItemClick(null, row[0], row[0]);
    }

    @Test
    public void searchPickATrainAndSeatBind12306AccountAndBook() {
        SearchTrain2Activity search = Robolectric.buildActivity(SearchTrain2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTrain2Activity.class)).setup().get();
        pickStation(search, R.id.from_name, "武汉");
        pickStation(search, R.id.to_name, "十堰");
        search.findViewById(R.id.search_button).performClick();

        TrainTicketActivity trains = next(search, TrainTicketActivity.class);
        pickTrain(trains, "K1157");

        SeatOptionActivity seats = next(trains, SeatOptionActivity.class);
        assertEquals("K1157", ((TextView) seats.findViewById(R.id.train_number)).getText().toString());
        ListView seatList = seats.findViewById(R.id.seat_option_list);
        int hard = find(seatList, o -> "硬座".equals(((GetLeftTicketResponse.Seat) o).getName()));
        View row = seatList.getAdapter().getView(hard, null, seatList);
        ((Button) row.findViewById(R.id.place_order_button)).performClick();

        // the account chooser: bind a 12306 account
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((View) chooser.findViewById(R.id.account_type_name).getParent()).performClick();
        until(() -> shadowOf(seats).peekNextStartedActivity() != null);
        Fill12306AccountActiviry account = next(seats, Fill12306AccountActiviry.class);
        ((EditText) account.findViewById(R.id.account_name_value)).setText("wh_traveller");
        ((EditText) account.findViewById(R.id.account_password_value)).setText("secret12");
        account.findViewById(R.id.bind_button).performClick();

        Set<String> before = new HashSet<>(server.state.orders.keySet());
        placeOrder(next(account, FillTrainOrderActivity.class));
        until(() -> server.state.orders.size() > before.size());
        ObjectNode order = null;
        for (ObjectNode o : server.state.orders.values()) {
            if (!before.contains(o.path("id").asText())) {
                order = o;
            }
        }
        JsonNode ticket = order.path("passengers").get(0).path("tickets").get(0);
        assertEquals("K1157", ticket.path("trainSegment").path("trainNum").asText());
        assertEquals("1", ticket.path("trainSegment").path("seatGrade").asText());
        assertEquals("十堰", ticket.path("trainSegment").path("arrStationName").asText());
    }

    /** Places the filled order: the seat picker where it shows, then the login password. */
    static void placeOrder(FillTrainOrderActivity fill) {
        fill.findViewById(R.id.train_place_order).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View seatsOk = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choose_seats_confirm);
        if (seatsOk != null) {
            seatsOk.performClick();
        }
        until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password_edit) != null);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) password.findViewById(R.id.password_edit)).setText(PASSWORD);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void searchFromAStationToItselfIsRefused() {
        SearchTrain2Activity search = Robolectric.buildActivity(SearchTrain2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTrain2Activity.class)).setup().get();
        pickStation(search, R.id.from_name, "武汉");
        pickStation(search, R.id.to_name, "武汉");
        search.findViewById(R.id.search_button).performClick();
        assertEquals(search.getString(R.string.same_from_and_to_where), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
