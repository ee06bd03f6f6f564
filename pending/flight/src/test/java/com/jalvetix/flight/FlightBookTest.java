package com.jalvetix.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.flight.FillFlightOrderActivity;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.flight.FlightSeatOptionActivity;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** J7: search a one-way domestic flight from the home screen's entry, pick a cabin and book it. */
public class FlightBookTest extends FlightAppTest {

    private static Place city(String code, String name) {
        Place p = new Place();
        p.setCode(code);
        p.setName(name);
        p.setType("1");
        return p;
    }

    private static void chooseCity(SearchFlight2Activity search, int viewId, int request, Place place) {
        search.findViewById(viewId).performClick();
        Intent picker = shadowOf(search).getNextStartedActivity();
        assertEquals(ChooseCity2Activity.class.getName(), picker.getComponent().getClassName());
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", place));
    }

    private static SearchFlight2Activity openSearch() {
        // The date the user last picked stays in FlightCache: tomorrow's flights are all bookable.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        FlightCache.setStartC(tomorrow);
        FlightCache.setTempC(tomorrow);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchFlight2Activity.class)
                .putExtra(SearchFlight2Activity.TITLE, SearchFlight2Activity.TITLE_NATIONAL);
        return Robolectric.buildActivity(SearchFlight2Activity.class, intent).setup().get();
    }

    @Test
    public void searchChooseCabinAndBook() {
        signIn();
        SearchFlight2Activity search = openSearch();
        chooseCity(search, R.id.from_name, SearchFlight2Activity.CHOOSE_FROM_CITY_CODE, city("BJS", "北京"));
        chooseCity(search, R.id.to_name, SearchFlight2Activity.CHOOSE_TO_CITY_CODE, city("SHA", "上海"));
        search.findViewById(R.id.flight_search_btn).performClick();

        FlightList2Activity list = next(search, FlightList2Activity.class);
        final ListView flights = (ListView) list.findViewById(R.id.flight_list_view);
        until(() -> flights.getAdapter() != null && flights.getAdapter().getCount() > 2);
        shadowOf(flights).performItemClick(1);

        FlightSeatOptionActivity cabins = next(list, FlightSeatOptionActivity.class);
        ListView cabinList = (ListView) cabins.findViewById(R.id.seat_option_list);
        shadowOf(cabinList).populateItems();
        cabinList.getChildAt(0).findViewById(R.id.place_order_button).performClick();

        FillFlightOrderActivity fill = next(cabins, FillFlightOrderActivity.class);
        fill.findViewById(R.id.fill_flight_add_passenger).performClick();
        Intent choose = shadowOf(fill).getNextStartedActivity();
        assertEquals(ChoosePassengerActivity.class.getName(), choose.getComponent().getClassName());
        Passenger me = new Passenger();
        me.id = "101";
        me.name = "张伟";
        me.sourceType = "1";
        ArrayList<Passenger> chosen = new ArrayList<>();
        chosen.add(me);
        shadowOf(fill).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER, chosen));
        ((EditText) fill.findViewById(R.id.fill_flight_reason)).setText("拜访客户");
        fill.findViewById(R.id.fill_flight_submit).performClick();

        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != password
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(price).getMessage()).contains("总计"));
        price.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        until(() -> orderOf("101") != null && "5".equals(orderOf("101").path("status").asText()));
        ObjectNode order = orderOf("101");
        assertEquals("北京", order.path("depCityName").asText());
        assertEquals("上海", order.path("arrCityName").asText());
        assertEquals("张伟", order.path("passengers").get(0).path("name").asText());
    }

    @Test
    public void sameCitiesAreRefused() {
        signIn();
        SearchFlight2Activity search = openSearch();
        chooseCity(search, R.id.from_name, SearchFlight2Activity.CHOOSE_FROM_CITY_CODE, city("BJS", "北京"));
        chooseCity(search, R.id.to_name, SearchFlight2Activity.CHOOSE_TO_CITY_CODE, city("BJS", "北京"));
        search.findViewById(R.id.flight_search_btn).performClick();
        assertEquals(search.getString(R.string.same_from_and_to_where), ShadowToast.getTextOfLatestToast());
    }

    private static ObjectNode orderOf(String ordererId) {
        for (ObjectNode o : server.state.orders.values()) {
            if ("flight".equals(o.path("kind").asText()) && ordererId.equals(o.path("ordererId").asText())) {
                return o;
            }
        }
        return null;
    }
}
