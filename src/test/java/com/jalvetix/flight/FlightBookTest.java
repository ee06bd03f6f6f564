/*
 * UI tests of domestic flight booking, driven through the real screens under Robolectric.
 * openSearch fills the search form, firstFlightCabin walks from the flight list to the cabin list
 * to the screen the cabin's button opens, fillAndBook hands back a chosen passenger and submits
 * with the password, and dialogSaying waits for a message dialog. Robolectric does not launch a
 * screen that a click starts, so each step reads the started intent and then either builds that
 * activity itself (next) or feeds a result straight back with receiveResult. Results are checked
 * on the server's in-memory order map, against a snapshot of the login user's flight orders taken
 * before booking.
 */
package com.jalvetix.flight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.flight.domain.FlightCabin;
import com.jalvetix.flight.sme.domain.FlightSmeOrder;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ChooseCity2Activity;
import com.jalvetix.smeclient.common.BaseActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.database.Place;
import com.jalvetix.smeclient.flight.AskForApprovalActivity;
import com.jalvetix.smeclient.flight.FillFlightOrderActivity;
import com.jalvetix.smeclient.flight.FillNationFlightOrderActivity;
import com.jalvetix.smeclient.flight.FlightCache;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.flight.FlightSeatOptionActivity;
import com.jalvetix.smeclient.flight.SearchFlight2Activity;
import com.jalvetix.smeclient.order.ApprovalFlightOrderDetailActivity;
import com.jalvetix.smeclient.order.ApprovalFlightOrderFragment;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.widget.calendar.Cell;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

/** Search domestic flights from the home screen's entry, pick a cabin and book: one way, round trip. */
public class FlightBookTest extends FlightAppTest {

    /**
     * A city with the given code and name and type "1", shaped as the city picker's result.
     */
    private static Place city(String code, String name) {
        Place p = new Place();
        p.setCode(code);
        p.setName(name);
        p.setType("1");
        return p;
    }

    private static void chooseCity(SearchFlight2Activity search, int viewId, Place place) {
        search.findViewById(viewId).performClick();
        // The click only queues the picker's intent. The result goes straight to the search screen
        // under EXTRA_CITY_CHOSEN1, so the picker screen itself never runs.
        Intent picker = shadowOf(search).getNextStartedActivity();
        assertEquals(ChooseCity2Activity.class.getName(), picker.getComponent().getClassName());
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", place));
    }

    /** The search form from Beijing to Shanghai, tomorrow, as the home screen opens it. */
    private static SearchFlight2Activity openSearch() {
        // The date the user last picked stays in FlightCache: tomorrow's flights are all bookable.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Both cached dates are set, to the same Calendar object, before buildActivity below,
        // because setup() runs the screen's creation at once.
        FlightCache.setStartC(tomorrow);
        FlightCache.setTempC(tomorrow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFlight2Activity.class)
                .putExtra(SearchFlight2Activity.TITLE, SearchFlight2Activity.TITLE_NATIONAL);
        // Cities are chosen after setup, so the search screen is already showing when their
        // results arrive.
        SearchFlight2Activity search = Robolectric.buildActivity(SearchFlight2Activity.class, intent).setup().get();
        chooseCity(search, R.id.from_name, city("BJS", "北京"));
        chooseCity(search, R.id.to_name, city("SHA", "上海"));
        return search;
    }

    /** In this flight list, the first flight's cheapest cabin: the screen its order button opens. */
    private static <T extends Activity> T firstFlightFirstCabin(FlightList2Activity list, Class<T> next) {
        return firstFlightCabin(list, next, null);
    }

    /** The first flight's first cabin of this class name (any class when null). */
    private static <T extends Activity> T firstFlightCabin(FlightList2Activity list, Class<T> next, String cabinName) {
        ListView flights = (ListView) list.findViewById(R.id.flight_list_view);
        // Waits for more than two rows and then clicks position 1, passing over position 0.
        until(() -> flights.getAdapter() != null && flights.getAdapter().getCount() > 2);
        shadowOf(flights).performItemClick(1);
        FlightSeatOptionActivity cabins = next(list, FlightSeatOptionActivity.class);
        ListView cabinList = (ListView) cabins.findViewById(R.id.seat_option_list);
        // populateItems lays out the rows, so getChildAt finds them; without it the ListView has
        // no child views in the test.
        shadowOf(cabinList).populateItems();
        int row = 0;
        // With no cabin name the loop does not run and row 0 is used. With a name that is not in
        // the list, getItem is eventually called past the end and throws.
        while (cabinName != null && !cabinName.equals(((FlightCabin) cabinList.getAdapter().getItem(row)).getName())) {
            row++;
        }
        // The order button inside the row is clicked, not the row itself.
        cabinList.getChildAt(row).findViewById(R.id.place_order_button).performClick();
        return next(cabins, next);
    }

    /** Adds a passenger (as the passenger picker returns him), a reason, and books with the password. */
    private static void fillAndBook(Activity fill, String passengerId, String name) {
        fill.findViewById(R.id.fill_flight_add_passenger).performClick();
        Intent choose = shadowOf(fill).getNextStartedActivity();
        assertEquals(ChoosePassengerActivity.class.getName(), choose.getComponent().getClassName());
        // The passenger is built by hand with only id, name and sourceType, as the picker would
        // return him; the picker screen never runs.
        Passenger me = new Passenger();
        me.id = passengerId;
        me.name = name;
        me.sourceType = "1";
        ArrayList<Passenger> chosen = new ArrayList<>();
        chosen.add(me);
        // The chosen list goes back as an ArrayList extra without going through a Parcel.
        shadowOf(fill).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER, chosen));
        ((EditText) fill.findViewById(R.id.fill_flight_reason)).setText("拜访客户");
        // as a user, submit once the screen's own price check has ended
        until(() -> !((BaseActivity) fill).isLoading());
        // Once loading has ended, the submit opens the password prompt; the wait that follows
        // accepts any alert dialog.
        fill.findViewById(R.id.fill_flight_submit).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The password dialog's content view is itself the EditText.
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText(PWD);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The screen's full-screen dialog (the rules exceeded, the order's success) once it says this. */
    private static android.app.Dialog dialogSaying(String text) {
        // The latest dialog is looked up again on each pass, so a dialog replaced by a later one
        // is handled. String.valueOf turns missing text into "null" instead of throwing.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null
                && String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchChooseCabinAndBook() {
        signIn();
        SearchFlight2Activity search = openSearch();
        search.findViewById(R.id.flight_search_btn).performClick();
        FillFlightOrderActivity fill = firstFlightFirstCabin(next(search, FlightList2Activity.class),
                FillFlightOrderActivity.class);
        // A snapshot taken just before submitting, so that added() later finds only the orders
        // this test makes.
        List<ObjectNode> before = orders();
        // A one-element array, so the lambda can hand the dialog it found back to the test.
        AlertDialog[] price = new AlertDialog[1];
        fillAndBook(fill, "101", "张伟");
        // Each pass stores the latest alert dialog. The price confirmation is the showing dialog
        // whose message contains 总计, and it follows the password dialog.
        until(() -> (price[0] = ShadowAlertDialog.getLatestAlertDialog()).isShowing()
                && String.valueOf(shadowOf(price[0]).getMessage()).contains("总计"));
        price[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogSaying("订单提交成功");

        // The order is written asynchronously, so both the count and the status are polled, with
        // added() recomputed on each pass.
        until(() -> added(before).size() == 1 && "5".equals(added(before).get(0).path("status").asText()));
        ObjectNode order = added(before).get(0);
        assertEquals("北京", order.path("depCityName").asText());
        assertEquals("上海", order.path("arrCityName").asText());
        // The passenger's name shows that the picker's result reached the server's order.
        assertEquals("张伟", order.path("passengers").get(0).path("name").asText());
    }

    @Test
    public void cabinAboveTheRuleAsksTheExcessReason() {
        signIn();
        SearchFlight2Activity search = openSearch();
        search.findViewById(R.id.flight_search_btn).performClick();
        FillFlightOrderActivity fill = firstFlightCabin(next(search, FlightList2Activity.class),
                FillFlightOrderActivity.class, "头等舱");
        List<ObjectNode> before = orders();
        // The same passenger steps as fillAndBook, written out here because this submit leads to
        // the rule dialog and not straight to the password.
        fill.findViewById(R.id.fill_flight_add_passenger).performClick();
        Passenger me = new Passenger();
        me.id = "101";
        me.name = "张伟";
        me.sourceType = "1";
        ArrayList<Passenger> chosen = new ArrayList<>();
        chosen.add(me);
        shadowOf(fill).receiveResult(shadowOf(fill).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ChoosePassengerActivity.EXTRA_SELECTED_PASSENGER, chosen));
        ((EditText) fill.findViewById(R.id.fill_flight_reason)).setText("拜访客户");
        until(() -> !fill.isLoading());
        fill.findViewById(R.id.fill_flight_submit).performClick();
        // the staff rule allows economy only: the screen lists the excess and asks for the reason
        dialogSaying("头等舱").findViewById(R.id.btn1).performClick();
        // btn1 of the rule dialog starts AskForApprovalActivity, whose reason is returned
        // directly, so that screen never runs.
        Intent ask = shadowOf(fill).getNextStartedActivity();
        assertEquals(AskForApprovalActivity.class.getName(), ask.getComponent().getClassName());
        // new Intent(ask) copies the request's extras and adds the reason on top.
        shadowOf(fill).receiveResult(ask, Activity.RESULT_OK, new Intent(ask).putExtra("EXTRA_ARRROVAL_REASON", "客户指定航班"));
        // Once the reason is received, the password dialog follows; it is read at once, without a
        // wait.
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText(PWD);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog[] price = new AlertDialog[1];
        until(() -> (price[0] = ShadowAlertDialog.getLatestAlertDialog()).isShowing()
                && String.valueOf(shadowOf(price[0]).getMessage()).contains("总计"));
        price[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogSaying("订单提交成功");

        until(() -> added(before).size() == 1);
        // The reason given in the result appears on the server's order as requestReason.
        assertEquals("客户指定航班", added(before).get(0).path("requestReason").asText());
    }

    @Test
    public void roundTripBooksBothLegs() {
        signIn();
        SearchFlight2Activity search = openSearch();
        // With round trip switched on before the search, the first cabin choice opens a second
        // flight list for the return leg.
        search.findViewById(R.id.flight_search_both_rl).performClick();
        search.findViewById(R.id.flight_search_btn).performClick();
        // The outbound cabin's button leads to another FlightList2Activity, for the return flight.
        FlightList2Activity back = firstFlightFirstCabin(next(search, FlightList2Activity.class), FlightList2Activity.class);
        List<ObjectNode> before = orders();
        // The return leg's cabin opens FillNationFlightOrderActivity, which books both legs with
        // one submit.
        fillAndBook(firstFlightFirstCabin(back, FillNationFlightOrderActivity.class), "102", "李娜");
        // Unlike the one-way booking, no price dialog is confirmed here before the success
        // message.
        dialogSaying("订单提交成功");

        until(() -> added(before).size() == 2);
        // orders() sorts by numeric id, so the outbound leg, created first, comes before the
        // return leg.
        ObjectNode out = added(before).get(0);
        ObjectNode in = added(before).get(1);
        assertEquals("北京-上海", out.path("depCityName").asText() + "-" + out.path("arrCityName").asText());
        assertEquals("上海-北京", in.path("depCityName").asText() + "-" + in.path("arrCityName").asText());
        assertEquals("ROUND", in.path("voyageType").asText());
        assertEquals("李娜", in.path("passengers").get(0).path("name").asText());
    }

    /**
     * A round trip for a traveller whose first leg (头等舱) breaks the rule asks the excess
     * reason and waits; the assessor (王强) approves it from his 机票订单 tab and it is issued.
     */
    @Test
    public void roundTripAboveTheRuleWaitsForTheAssessor() {
        signIn();
        SearchFlight2Activity search = openSearch();
        search.findViewById(R.id.flight_search_both_rl).performClick();
        search.findViewById(R.id.flight_search_btn).performClick();
        // The outbound leg is booked in 头等舱 so that it breaks the rule; the return leg takes the
        // first cabin.
        FlightList2Activity back = firstFlightCabin(next(search, FlightList2Activity.class), FlightList2Activity.class, "头等舱");
        FillNationFlightOrderActivity fill = firstFlightFirstCabin(back, FillNationFlightOrderActivity.class);
        List<ObjectNode> before = orders();
        fill.findViewById(R.id.fill_flight_add_passenger).performClick();
        Intent pick = shadowOf(fill).getNextStartedActivity();
        // Here the passenger picker does run: it is built from the parcelled request and loads its
        // list from the server.
        ChoosePassengerActivity picker = Robolectric.buildActivity(ChoosePassengerActivity.class, parcelled(pick)).setup().get();
        ListView people = (ListView) picker.findViewById(R.id.passenger_list_view);
        int[] row = {-1};
        // Polls until the loaded list holds the named passenger; row() gives -1 while the adapter
        // is missing or the name is absent.
        until(() -> (row[0] = row(people, "赵敏")) >= 0);
        // The click goes to a freshly built row view, so only a listener set on the row itself
        // reacts.
        people.getAdapter().getView(row[0], null, people).performClick();
        picker.findViewById(R.id.confirm_button).performClick();
        // The picker's own result intent, sent through a Parcel, is delivered to the fill screen.
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, parcelled(shadowOf(picker).getResultIntent()));
        ((EditText) fill.findViewById(R.id.fill_flight_reason)).setText("拜访客户");
        until(() -> !fill.isLoading());
        fill.findViewById(R.id.fill_flight_submit).performClick();
        dialogSaying("头等舱").findViewById(R.id.btn1).performClick();
        Intent ask = shadowOf(fill).getNextStartedActivity();
        // The reason screen runs for real and loads its reasons asynchronously, hence the wait on
        // isLoading.
        AskForApprovalActivity reasons = Robolectric.buildActivity(AskForApprovalActivity.class, parcelled(ask)).setup().get();
        until(() -> !reasons.isLoading());
        ((ListView) reasons.findViewById(R.id.reason_list_view)).performItemClick(null, 1, 1);
        // The options menu is built by hand on a RoboMenu; clicking its first item is what sets
        // the result read next.
        RoboMenu menu = new RoboMenu(reasons);
        reasons.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        shadowOf(fill).receiveResult(ask, Activity.RESULT_OK, parcelled(shadowOf(reasons).getResultIntent()));
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText(PWD);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogSaying("订单提交成功");
        until(() -> added(before).size() == 2);
        ObjectNode out = added(before).get(0);
        assertEquals("14", out.path("status").asText());
        assertEquals("客户指定航班", out.path("requestReason").asText());
        // The certificate code is not set by this test; it comes from the passenger record that
        // the picker loaded from the server.
        assertEquals("110101199003070011", out.path("passengers").get(0).path("certificateCode").asText());

        // Logging in as another account replaces the app's session and user. out is still the node
        // taken from the server's map, and the last assertions read it again after the approval.
        login("13800000003", PWD);
        ApprovalOrderListActivity approvals = Robolectric.buildActivity(ApprovalOrderListActivity.class).setup().get();
        ViewPager pager = (ViewPager) approvals.findViewById(R.id.viewPager);
        // Selects the tab titled 机票订单. If several titles match, the last one wins; if none does,
        // the pager stays where it was.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("机票订单".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i);
            }
        }
        ListView[] waiting = new ListView[1];
        // Waits until the tab's fragment has a view and its list holds the order's id.
        until(() -> (waiting[0] = flightTab(approvals)) != null && row(waiting[0], out.path("id").asText()) >= 0);
        int at = row(waiting[0], out.path("id").asText());
        // performItemClick with a built row view calls the list's item listener for that position.
        waiting[0].performItemClick(waiting[0].getAdapter().getView(at, null, waiting[0]), at, at);
        ApprovalFlightOrderDetailActivity detail = next(approvals, ApprovalFlightOrderDetailActivity.class);
        assertEquals("差旅标准不允许预订头等舱（8.0折以下Y舱）", ((TextView) detail.findViewById(R.id.invalid_rule)).getText().toString());
        detail.findViewById(R.id.order_approve_button).performClick();
        // The wait ends when the detail screen finishes itself after the approval.
        until(detail::isFinishing);
        assertEquals("5", out.path("status").asText());
        assertEquals("5", out.path("passengers").get(0).path("ticketStatus").asText());
    }

    /** The row of this passenger (by name) or flight order (by id) in a list, or -1. */
    private static int row(ListView list, String nameOrId) {
        // The condition checks the adapter again on each pass, so a list without an adapter gives
        // -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // && binds tighter than ||, so each type check is paired with its own comparison: a
            // Passenger matches by name, a FlightSmeOrder by id.
            if (item instanceof Passenger && nameOrId.equals(((Passenger) item).name)
                    || item instanceof FlightSmeOrder && nameOrId.equals(((FlightSmeOrder) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** The list of the approval screen's 机票订单 tab, once it is shown. */
    private static ListView flightTab(ApprovalOrderListActivity approvals) {
        // Only a fragment whose view already exists counts; the first such
        // ApprovalFlightOrderFragment wins.
        for (Fragment f : approvals.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalFlightOrderFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    /** A departure picked for the round trip leaves the one-way date (tomorrow) as it was on the next visit. */
    @Test
    public void oneWayKeepsItsOwnDateWhenTheSearchIsReopened() {
        signIn();
        SearchFlight2Activity search = openSearch();
        // A clone, so later changes to the cached Calendar do not move the expected date.
        Calendar tomorrow = (Calendar) FlightCache.getStartC().clone();
        Calendar other = (Calendar) tomorrow.clone();
        // A different day in the same month, because the calendar cell takes only a day number.
        // For example, if tomorrow is 31 January, the next day falls in February, so 2 days are
        // taken back, giving 30 January.
        other.add(Calendar.DAY_OF_MONTH, 1);
        if (other.get(Calendar.MONTH) != tomorrow.get(Calendar.MONTH)) {
            other.add(Calendar.DAY_OF_MONTH, -2);
        }
        // Round trip is switched on first, so the day touched sets the round-trip departure.
        search.findViewById(R.id.flight_search_both_rl).performClick();
        search.findViewById(R.id.flight_search_start_layout).performClick();
        ((DateWidgetDlg) ShadowDialog.getLatestDialog()).onTouch(new Cell(other.get(Calendar.DAY_OF_MONTH), new Rect(), 10f));

        // A fresh search screen reads the cached dates again, and the one-way date it shows must
        // still be tomorrow.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), SearchFlight2Activity.class)
                .putExtra(SearchFlight2Activity.TITLE, SearchFlight2Activity.TITLE_NATIONAL);
        SearchFlight2Activity reopened = Robolectric.buildActivity(SearchFlight2Activity.class, again).setup().get();
        // The expected text uses the default locale and time zone, for example 3月05日.
        assertEquals(DateFormatUtils.format(tomorrow, "M月dd日", Locale.getDefault()),
                ((TextView) reopened.findViewById(R.id.flight_search_start_time)).getText().toString());
    }

    @Test
    public void sameCitiesAreRefused() {
        signIn();
        SearchFlight2Activity search = openSearch();
        // Setting the destination to the departure city gives BJS at both ends.
        chooseCity(search, R.id.to_name, city("BJS", "北京"));
        search.findViewById(R.id.flight_search_btn).performClick();
        assertEquals(search.getString(R.string.same_from_and_to_where), ShadowToast.getTextOfLatestToast());
    }

    /** The login user's flight orders on the stand-in, in the order they were made. */
    private static List<ObjectNode> orders() {
        // Filters the server's orders to flight orders whose ordererId is 101.
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode o : server.state.orders.values()) {
            if ("flight".equals(o.path("kind").asText()) && "101".equals(o.path("ordererId").asText())) {
                mine.add(o);
            }
        }
        // The sort is numeric, so id "10" comes after "9"; an id that is not a number makes
        // parseLong throw.
        mine.sort(Comparator.comparingLong(o -> Long.parseLong(o.path("id").asText())));
        return mine;
    }

    /** The login user's flight orders made since {@code before} (the stand-in's seed may hold others). */
    private static List<ObjectNode> added(List<ObjectNode> before) {
        List<ObjectNode> now = orders();
        // removeAll compares ObjectNode contents, not identity; orders that existed before and are
        // unchanged are removed.
        now.removeAll(before);
        return now;
    }
}
