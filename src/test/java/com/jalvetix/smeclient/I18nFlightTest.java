/*
 * Drives the international flight screens under Robolectric against the test server, then checks
 * what reached it by reading server.state.orders. Before each test, openSearch logs in, switches
 * to business mode and builds the search screen. book() chains search, flight list, order form,
 * passport screen and password dialog, and the refund and change tests continue from its order
 * through resign() and next(). Each screen is built by hand from the intent its predecessor
 * started. Answers from a started screen are passed back with receiveResult. Each wait goes
 * through until(), which runs the main looper until the given condition holds.
 */
package com.jalvetix.smeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.common.domain.CertificateDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.flight.domain.i18n.PersonEntity;
import com.jalvetix.flight.response.SavePersonInfoResponse;
import com.jalvetix.product.sme.I18nClientService;
import com.jalvetix.flight.domain.i18n.FlightDataEntity;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ChooseInterFlightCityActivity;
import com.jalvetix.smeclient.common.entity.FlightCityListItem;
import com.jalvetix.smeclient.common.I18nChoosePassengerActivity;
import com.jalvetix.smeclient.control.I18nFlightController;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.I18nBookConfirmActivity;
import com.jalvetix.smeclient.flight.I18nFillFlightOrderActivity;
import com.jalvetix.smeclient.flight.InterFlightListActivity;
import com.jalvetix.smeclient.flight.FlightResignOrderActivity;
import com.jalvetix.smeclient.flight.SearchI18nFlightActivity;
import com.jalvetix.smeclient.order.FlightOrderDetailActivity;
import com.jalvetix.smeclient.order.FlightResignActivity;
import com.jalvetix.smeclient.order.I18nFlightResignTripSelectActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.stub.Server;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** International flights: book with passport data, refund, change. */
public class I18nFlightTest extends AppTest {

    /**
     * The search screen every test starts from; openSearch builds a new one before each test.
     */
    private SearchI18nFlightActivity search;

    @Before
    public void openSearch() {
        // Logging in first fills SmeCache with the login user, whose id openConfirm and the
        // stored-person test read; the returned home intent is not needed.
        login();
        // the home screen shows the international entry in business mode only
        SmeCache.setBusiness(true);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchI18nFlightActivity.class);
        intent.putExtra(SearchI18nFlightActivity.TITLE, "国际机票");
        // setup() takes the screen through create, start and resume, so trip() and pickCity find
        // its views.
        search = Robolectric.buildActivity(SearchI18nFlightActivity.class, intent).setup().get();
    }

    @Test
    public void searchOneWayBookWithPassportData() {
        FlightDataEntity first = book();
        // order() is the international order with the highest id, which is the one book() has just
        // created.
        ObjectNode order = order();
        assertEquals("Y", order.path("isI18nTicket").asText());
        assertEquals(first.getFlightSegments().get(0).getFlightCode(), order.path("flightCode").asText());
        assertEquals("经济舱", order.path("cabinName").asText());
        JsonNode passenger = order.path("passengers").path(0);
        // The passport screen was given "zhang/wei", and the order is expected to carry it
        // upper-cased.
        assertEquals("ZHANG/WEI", passenger.path("nameSpell").asText());
        assertEquals("PASSPORT", passenger.path("certificateType").asText());
        assertEquals("E12345678", passenger.path("certificateCode").asText());
        // The expiry was picked as (2031, 5, 30); the date picker counts months from zero, so it
        // arrives as 2031-06-30.
        assertEquals("2031-06-30", passenger.path("expireDate").asText());
        assertEquals("CN", passenger.path("nationality").asText());
    }

    /** The order detail's refund goes to the international refund route. */
    @Test
    public void refundIssuedTicket() {
        book();
        String id = order().path("id").asText();
        // Opens the refund screen from the order detail, with the passenger ticked and refund
        // pressed.
        FlightResignActivity resign = resign(id, R.id.flight_detail_refund);
        // Other dialogs can be the latest before it, so the wait is for the fee dialog that has a
        // reason field.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reason) != null);
        AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) fee.findViewById(R.id.reason)).setText("行程取消");
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions must hold: the server holds the order at status A1, and the refund
        // screen has finished after its answer.
        until(() -> "A1".equals(server.state.orders.get(id).path("status").asText()) && resign.isFinishing());
        JsonNode order = server.state.orders.get(id);
        assertEquals("行程取消", order.path("passengers").path(0).path("refundReason").asText());
        // the international route logs the request as such (the domestic one logs the new status)
        assertEquals("申请退票", order.path("logs").path(order.path("logs").size() - 1).path("operation").asText());
    }

    /** Pick the leg, search it again in change mode, take another flight, submit. */
    @Test
    public void changeIssuedTicket() {
        book();
        String id = order().path("id").asText();
        FlightResignActivity resign = resign(id, R.id.flight_detail_resign);
        I18nFlightResignTripSelectActivity trip = next(resign, I18nFlightResignTripSelectActivity.class);
        LinearLayout legs = trip.findViewById(R.id.trip_frame);
        // A one-way booking has a single leg to choose.
        assertEquals(1, legs.getChildCount());
        ((CheckBox) legs.getChildAt(0).findViewById(R.id.check)).setChecked(true);
        trip.findViewById(R.id.resign).performClick();
        InterFlightListActivity list = next(trip, InterFlightListActivity.class);
        ListView rows = list.findViewById(R.id.inter_flight_list_view);
        // Three flights in the list show that the change-mode search has answered.
        until(() -> flights(rows).size() == 3);
        String other = flights(rows).get(1).getFlightSegments().get(0).getFlightCode();
        // The position counts header rows, so header count + 1 is the second flight, the one whose
        // code was read into other.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
        FlightResignOrderActivity submit = next(list, FlightResignOrderActivity.class);
        TextView fee = submit.findViewById(R.id.resign_fee);
        // The fee text fills in once the change quote has come back, and submitting earlier would
        // not have a quote.
        until(() -> fee.getText().length() > 0);
        ((EditText) submit.findViewById(R.id.resign_reason)).setText("会议改期");
        submit.findViewById(R.id.resign_submit).performClick();
        until(() -> "A2".equals(server.state.orders.get(id).path("status").asText()));
        // The first change recorded on the order must carry the flight tapped in the list.
        assertEquals(other, server.state.orders.get(id).path("changes").path(0).path("flightCode").asText());
    }

    /** The refund or change screen the order detail opens, with the only passenger ticked and its button pressed. */
    private static FlightResignActivity resign(String id, int button) {
        // Builds the order detail for this id, waits for it, presses the given refund or change
        // button and ticks the first passenger on the next screen.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class)
                .putExtra(OrderListActivity.EXTRA_ORDER_ID, id);
        FlightOrderDetailActivity detail = Robolectric.buildActivity(FlightOrderDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.flight_detail_status);
        // Waits for the status text, which shows the order has loaded and its buttons act on it.
        until(() -> status.getText().length() > 0);
        detail.findViewById(button).performClick();
        FlightResignActivity resign = next(detail, FlightResignActivity.class);
        LinearLayout rows = resign.findViewById(R.id.resign_rout_passenger_layout);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.check_passenger)).setChecked(true);
        // resign_btn submits the ticked passenger; callers then wait for whatever the screen opens
        // next.
        resign.findViewById(R.id.resign_btn).performClick();
        return resign;
    }

    /**
     * Takes the last screen started from the given one and asserts its class. It then builds it
     * from the intent after a Parcel round trip, so extras arrive as the system would deliver
     * them.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** Searches Beijing-Tokyo for tomorrow, books the first flight with passport data; returns that flight. */
    private FlightDataEntity book() {
        // The city screens are driven by pickCity, and the search itself only starts once both
        // labels hold a city.
        pickCity(R.id.from_name, "北京");
        pickCity(R.id.to_name, "东京");
        trip().findViewById(R.id.flight_search_btn).performClick();
        Intent listIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(InterFlightListActivity.class.getName(), listIntent.getComponent().getClassName());
        // The list intent is used as started, without the Parcel round trip next() does.
        InterFlightListActivity list = Robolectric.buildActivity(InterFlightListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.inter_flight_list_view);
        // The first day answers with three flights; waiting for the count makes sure the search
        // answer is in before pressing next day.
        until(() -> flights(rows).size() == 3);
        // the next day, so the flight is not about to leave
        list.findViewById(R.id.next_day).performClick();
        // Both waits look for three flights, so the count alone cannot tell the days apart.
        // Waiting also for tomorrow's date as the first departure's prefix keeps the earlier day's
        // rows from passing.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow().getTime());
        until(() -> flights(rows).size() == 3 && flights(rows).get(0).getFlightSegments().get(0).getDepDateTime().startsWith(tomorrow));
        FlightDataEntity first = flights(rows).get(0);
        assertEquals("东京", first.getFlightSegments().get(0).getArrCityName());
        // The position just past the header rows is the first flight, the same one held in first.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);

        I18nFillFlightOrderActivity fill = Robolectric.buildActivity(I18nFillFlightOrderActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView total = fill.findViewById(R.id.total_price);
        // The form loads fares and passengers before its passenger entry can be used.
        until(() -> !fill.isLoading());
        fill.findViewById(R.id.passenger_info_title).performClick();
        // The picker's intent is kept so that the passport screen's answer can be handed back
        // against it.
        Intent pick = shadowOf(fill).getNextStartedActivity();
        assertEquals(I18nChoosePassengerActivity.class.getName(), pick.getComponent().getClassName());

        // the picker hands the chosen traveller to the passport screen
        I18nBookConfirmActivity confirm = openConfirm();
        assertEquals("张伟", ((TextView) confirm.findViewById(R.id.passenger)).getText().toString());
        type(confirm, R.id.name, "zhang/wei");
        // Takes the first row of the gender list.
        pickRow(confirm, R.id.gender, 0);
        // Months count from zero, so (1988, 2, 12) is 12 March 1988.
        date(confirm, R.id.birthday, 1988, 2, 12);
        // Nationality and issuing city keep the choice their dialogs open on and are only
        // confirmed.
        click(confirm, R.id.nationality, R.id.ok);
        click(confirm, R.id.sign_city, R.id.ok);
        pickRow(confirm, R.id.certificate_type, 0);
        type(confirm, R.id.certificate_number, "E12345678");
        date(confirm, R.id.expire_date_text, 2031, 5, 30);
        confirm.findViewById(R.id.confirmSubmit).performClick();
        until(confirm::isFinishing);
        // The form started the picker, not the passport screen, so the passport screen's answer is
        // delivered under the picker's request intent.
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());

        // The expected total is the first fare's ticket price plus its tax plus 50, cut to int.
        // For example, a price of 1000 and a tax of 320.5 give "¥1370".
        until(() -> total.getText().toString().equals("¥" + (int) (first.getPrices().get(0).getTicketParPrice()
                + first.getPrices().get(0).getTotalTax() + 50)));
        fill.findViewById(R.id.book_order).performClick();
        // Booking opens a dialog whose content view is the password field.
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText(SAMPLE_PASSWORD);
        // Taken before submitting, so the wait can spot a different node once a higher-id order
        // appears. If no international order exists yet this is null, and any new order differs.
        ObjectNode before = order();
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> order() != before);
        return first;
    }

    @Test
    public void sameDepartureAndArrivalCityIsRefused() {
        pickCity(R.id.from_name, "东京");
        pickCity(R.id.to_name, "东京");
        trip().findViewById(R.id.flight_search_btn).performClick();
        // The refusal is shown as a toast.
        assertEquals(search.getString(R.string.same_from_and_to_where), ShadowToast.getTextOfLatestToast());
        // No list screen may be started for the refused search.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** A city list answered without data still takes the loading dialog away. */
    @Test
    public void cityListWithoutDataClosesTheLoadingDialog() throws Exception {
        // the stand-in answers the city list with success and no data here; its own route is put back after
        String path = "/detail/getFlightCityListByKey.json";
        // Keeps the server's own city-list route so that it can be put back.
        Server.Route cities = route(path);
        // The handler returns null, which makes the server answer with success and no data.
        server.on(path, req -> null);
        // Clears the cached city list, so the chooser has to ask the server.
        SmeCache.setFlightCityListEntity(null);
        try {
            trip().findViewById(R.id.from_name).performClick();
            ChooseInterFlightCityActivity chooser = Robolectric.buildActivity(ChooseInterFlightCityActivity.class,
                    shadowOf(search).getNextStartedActivity()).setup().get();
            // The test passes once the chooser stops loading; otherwise until() times out and
            // fails it.
            until(() -> !chooser.isLoading());
        } finally {
            // Restored in finally because the server and its routes are shared by every test of
            // the class.
            server.on(path, cities);
        }
    }

    /** A stored certificate number shown masked and confirmed unchanged stays the stored number. */
    @Test
    public void unchangedMaskedCertificateNumberKeepsTheStoredOne() {
        // the traveller's data as another client stored it, with a certificate type the picker doesn't offer
        CertificateDTO cert = new CertificateDTO();
        cert.setType("OTHERS");
        cert.setCode("AB1234567");
        cert.setExpireDate("2031-06-30");
        cert.setBirthDate("1988-03-12");
        cert.setGender("MALE");
        cert.setDocHolderNationality("CN");
        cert.setIssueCountry("CN");
        PersonEntity stored = new PersonEntity();
        // The record belongs to the logged-in employee, so the passenger built by openConfirm
        // matches it.
        stored.setOwnerId(SmeCache.getLoginUser().getId());
        stored.setOwnerType("EMPLOYEE");
        stored.setName("张伟");
        stored.setNameSpell("ZHANG/WEI");
        // Type and code are also set as one-element arrays, alongside the certificate list.
        stored.setCertificateType(new String[] {"OTHERS"});
        stored.setCertificateCode(new String[] {"AB1234567"});
        stored.setCertificates(new ArrayList<>(List.of(cert)));
        boolean[] saved = {false};
        // Saves the record straight through the controller, with no screen involved. Only success
        // sets the flag, so a failure or exception ends in the until timeout.
        I18nFlightController.call(false, I18nClientService.SmeService.SAVE_PERSON_INFO, new ControllerListener<SavePersonInfoResponse>() {
            @Override
            public void succeed(SavePersonInfoResponse response) {
                saved[0] = true;
            }

            @Override
            public void fail(int code, String message, SavePersonInfoResponse response) {
            }

            @Override
            public void occurException(Exception exception) {
            }
        }, new ArrayList<>(List.of(stored)));
        until(() -> saved[0]);
        // a company that masks its travellers' numbers
        SmeCache.setPrivacyProtected(true);

        // The passport screen loads the saved record for the passenger.
        I18nBookConfirmActivity confirm = openConfirm();
        confirm.findViewById(R.id.certificate_number).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The nine-character number is expected with its first three and last two characters kept
        // and the middle four masked.
        assertEquals("AB1****67", ((EditText) d.findViewById(R.id.edit)).getText().toString());
        // Confirming without editing leaves the masked text in the field.
        d.findViewById(R.id.ok).performClick();
        confirm.findViewById(R.id.confirmSubmit).performClick();
        until(confirm::isFinishing);
        // A new passport screen reads the record back, and it must show the full stored number,
        // not the masked text.
        assertEquals("AB1234567", ((TextView) openConfirm().findViewById(R.id.certificate_number)).getText().toString());
    }

    /** The passport screen for the logged-in traveller, as the passenger picker opens it, with the server's data on it. */
    private I18nBookConfirmActivity openConfirm() {
        // Builds the passenger as the picker hands it over: the login user as an employee.
        Passenger me = new Passenger();
        me.id = SmeCache.getLoginUser().getId();
        me.name = SmeCache.getLoginUser().getName();
        me.sourceType = "EMPLOYEE";
        ArrayList<Passenger> chosen = new ArrayList<>();
        chosen.add(me);
        // The list goes in as a Serializable extra without the Parcel round trip.
        Intent intent = new Intent(search, I18nBookConfirmActivity.class).putExtra("passengers", chosen);
        I18nBookConfirmActivity confirm = Robolectric.buildActivity(I18nBookConfirmActivity.class, intent).setup().get();
        // Waits until the screen has loaded the server's stored data for the passenger.
        until(() -> !confirm.isLoading());
        return confirm;
    }

    private View trip() {
        // The one-way panel of the search screen holds the city labels and the search button.
        return search.findViewById(R.id.i18n_single_trip);
    }

    /** Picks a city in the city screen the search opens, and hands its answer back. */
    private void pickCity(int labelId, String name) {
        // Pressing a city label starts the city screen, which is built from that intent.
        trip().findViewById(labelId).performClick();
        Intent pick = shadowOf(search).getNextStartedActivity();
        ChooseInterFlightCityActivity chooser = Robolectric.buildActivity(ChooseInterFlightCityActivity.class, pick).setup().get();
        ListView list = chooser.findViewById(R.id.list_view);
        int[] at = {-1};
        // Polls until the list has loaded and holds the city, keeping its position in at.
        until(() -> (at[0] = position(list, name)) >= 0);
        // Tapping the row makes the chooser set its result, which is then passed back to search
        // under the request intent.
        list.performItemClick(null, at[0], at[0]);
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /**
     * Matches rows on the name of their first city and skips rows that are not cities. Returns -1
     * while there is no adapter or no match.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FlightCityListItem && name.equals(((FlightCityListItem) item).getCity()[0].getName())) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static List<FlightDataEntity> flights(ListView rows) {
        List<FlightDataEntity> out = new ArrayList<>();
        // Starts after the header rows, which the adapter counts first, so the list holds flights
        // only.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            out.add((FlightDataEntity) rows.getAdapter().getItem(i));
        }
        return out;
    }

    private static Calendar tomorrow() {
        Calendar c = Calendar.getInstance();
        // For example, a date of 31 January becomes 1 February, because Calendar rolls the day
        // over into the month.
        c.add(Calendar.DATE, 1);
        return c;
    }

    /**
     * Each labelled field opens a text dialog; the text goes into its edit field and ok confirms
     * it.
     */
    private static void type(Activity a, int labelId, String text) {
        a.findViewById(labelId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit)).setText(text);
        d.findViewById(R.id.ok).performClick();
    }

    /**
     * The label opens a list dialog, and the row is tapped by its position.
     */
    private static void pickRow(Activity a, int labelId, int row) {
        a.findViewById(labelId).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.performItemClick(null, row, row);
    }

    private static void click(Activity a, int labelId, int buttonId) {
        a.findViewById(labelId).performClick();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    private static void date(Activity a, int labelId, int year, int month, int day) {
        a.findViewById(labelId).performClick();
        // The label opens a date picker dialog, which is set and confirmed like a user would.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's button hands the date to its listener through a message on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest international order. */
    private static ObjectNode order() {
        // Scans every order flagged international and keeps the one with the largest id, parsed as
        // a long. Returns null when there is none.
        ObjectNode latest = null;
        for (ObjectNode o : server.state.orders.values()) {
            if ("Y".equals(o.path("isI18nTicket").asText())
                    && (latest == null || Long.parseLong(o.path("id").asText()) > Long.parseLong(latest.path("id").asText()))) {
                latest = o;
            }
        }
        return latest;
    }
}
