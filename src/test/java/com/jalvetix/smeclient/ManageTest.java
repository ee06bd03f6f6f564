/*
 * Drives the employee and traveller management screens and the customer-service sheet under
 * Robolectric, logged in as the MANAGER account. Each test builds an activity and acts on its
 * views. It then takes the intent that activity started from its shadow and builds the next screen
 * from it, so screens chain the way the app's own navigation does. The helpers start activities,
 * read text views, tap options-menu items through a RoboMenu and pull Passenger names out of a
 * list adapter. Results are checked in views, SmeCache, toasts, dialogs or the server state the
 * app wrote to.
 */
package com.jalvetix.smeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvetix.AppTest;
import com.jalvetix.common.domain.EmployeeListDataDTO;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.AddPassengerActivity;
import com.jalvetix.smeclient.common.BottomCallServerActivity;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.manage.EditEmployeeActivity;
import com.jalvetix.smeclient.manage.EmployeeDetailActivity;
import com.jalvetix.smeclient.manage.EmployeeManagementActivity;
import com.jalvetix.smeclient.misc.MineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Travellers, employees and travel rules, customer service. */
public class ManageTest extends AppTest {
    /** 王强: manages employees and travellers, travel rule 2. */
    private static final String MANAGER = "13800000003";

    /**
     * Builds the activity with this intent and runs setup, so onCreate, onStart and onResume have
     * all run and its views exist by the time it is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns the CharSequence into a String for assertEquals; the cast throws
        // ClassCastException if the id is not a TextView.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Taps the screen's options-menu item with this title, as the action bar does. */
    private static void clickMenu(Activity activity, String title) {
        // A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, so the items and
        // titles are the ones the activity defines at this moment.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // contentEquals compares with the CharSequence title directly; the first matching item
            // is clicked and the remaining items are never looked at.
            if (title.contentEquals(item.getTitle())) {
                ((RoboMenuItem) item).click();
                return;
            }
        }
        // Reaching here means no item had the title, so the test fails naming the missing title
        // instead of silently doing nothing.
        throw new AssertionError("no menu item " + title);
    }

    private static List<String> passengerNames(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The null check returns an empty list before the picker has set an adapter, which keeps
        // until conditions false rather than throwing; rows that are not Passenger objects are
        // skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Passenger) {
                names.add(((Passenger) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    /** The hotel booking screen's guest picker, as FillHotelOrderActivity starts it. */
    private static Intent hotelGuestPicker(Activity from) {
        // The extras give a travel type, an empty list of already chosen passengers and the
        // is_hotel flag; they must be in the intent before start builds the picker, since they are
        // read while it is created.
        Intent intent = new Intent(from, ChoosePassengerActivity.class);
        intent.putExtra("EXTRA_TRAVEL_TYPE", 3);
        intent.putExtra("EXTRA_SELECTED_PASSENGER_BEFORE", new ArrayList<Passenger>());
        intent.putExtra("is_hotel", true);
        return intent;
    }

    /**
     * Opens the hotel guest picker, checks the new name is absent, adds it through the Add menu
     * and the add form, then submits a search for it until it is listed.
     */
    @Test
    public void travellerAddedFromThePickerIsListed() {
        login(MANAGER, "123456");
        // A bare Activity only supplies the Context the Intent constructor needs.
        Activity hotelForm = Robolectric.buildActivity(Activity.class).setup().get();
        ChoosePassengerActivity picker = start(ChoosePassengerActivity.class, hotelGuestPicker(hotelForm));
        ListView list = picker.findViewById(R.id.passenger_list_view);
        until(() -> passengerNames(list).contains("赵敏"));
        // Checked before adding, so finding the name later proves the add took effect rather than
        // the name already being there.
        assertFalse(passengerNames(list).contains("周杰"));

        clickMenu(picker, "Add");
        // The Add item only requests the form; its intent is taken from the picker's shadow and
        // the form is built by hand from it.
        AddPassengerActivity form = start(AddPassengerActivity.class, shadowOf(picker).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.passenger_name_edit)).setText("周杰");
        ((EditText) form.findViewById(R.id.certificate_number_edit)).setText("310101198506150024");
        ((EditText) form.findViewById(R.id.mobile_edit)).setText("13911112222");
        form.findViewById(R.id.add_button).performClick();
        // The form finishes itself after a successful save, so isFinishing marks the request as
        // done.
        until(form::isFinishing);

        ((SearchView) picker.findViewById(R.id.passenger_sv)).setQuery("周杰", true);
        until(() -> passengerNames(list).contains("周杰"));
    }

    /**
     * Adding a traveller whose certificate number is already known brings up a confirmation
     * dialog, and confirming it must update the existing traveller rather than create one.
     */
    @Test
    public void knownCertificateUpdatesThatTravellerOnConfirm() {
        login(MANAGER, "123456");
        Activity hotelForm = Robolectric.buildActivity(Activity.class).setup().get();
        ChoosePassengerActivity picker = start(ChoosePassengerActivity.class, hotelGuestPicker(hotelForm));
        ListView list = picker.findViewById(R.id.passenger_list_view);
        until(() -> passengerNames(list).contains("赵敏"));
        // The id comes from the matching Passenger row before the add, so it is the id already on
        // record; it stays null if no row matches, and the final assert then fails.
        String zhaoMinId = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Passenger && "赵敏".equals(((Passenger) row).name)) {
                zhaoMinId = ((Passenger) row).id;
            }
        }

        clickMenu(picker, "Add");
        AddPassengerActivity form = start(AddPassengerActivity.class, shadowOf(picker).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.passenger_name_edit)).setText("赵敏");
        ((EditText) form.findViewById(R.id.certificate_number_edit)).setText("110101199003070011");
        form.findViewById(R.id.add_button).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button goes on with the update, after which the form finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(form::isFinishing);

        // SmeCache.getUpdatedPassenger holds the traveller the form saved; an equal id shows the
        // existing record was the one updated.
        assertEquals(zhaoMinId, SmeCache.getUpdatedPassenger().id);
    }

    /**
     * A wrong identity number is refused on the client: a toast with the credential error string
     * appears and the form stays open.
     */
    @Test
    public void invalidIdCardNumberIsRefused() {
        login(MANAGER, "123456");
        Activity hotelForm = Robolectric.buildActivity(Activity.class).setup().get();
        ChoosePassengerActivity picker = start(ChoosePassengerActivity.class, hotelGuestPicker(hotelForm));
        clickMenu(picker, "Add");
        AddPassengerActivity form = start(AddPassengerActivity.class, shadowOf(picker).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.passenger_name_edit)).setText("钱多");
        // the last character is not this number's check character
        ((EditText) form.findViewById(R.id.certificate_number_edit)).setText("310101198506150025");
        form.findViewById(R.id.add_button).performClick();
        // Idling the main looper runs the posted work, so the toast has been shown before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(form.getString(R.string.message_credential_number_error), ShadowToast.getTextOfLatestToast());
        // The form still open shows the entry was not accepted.
        assertFalse(form.isFinishing());
    }

    /**
     * Walks from the employee list to the detail and edit screens, changes only the email and
     * saves; the server then holds the new email with the certificate count still two, so editing
     * one field must not drop the others.
     */
    @Test
    public void editedEmployeeEmailIsSaved() {
        login(MANAGER, "123456");
        EmployeeManagementActivity employees = start(EmployeeManagementActivity.class,
                new Intent(Intent.ACTION_MAIN));
        ListView list = employees.findViewById(R.id.employee_management_list);
        // Waits for all three rows before searching them.
        until(() -> list.getAdapter().getCount() == 3);
        int row = 0;
        // Looks for the row by name; if it were missing the index would run past the adapter and
        // the test would fail with an exception.
        while (!"李娜".equals(((EmployeeListDataDTO) list.getAdapter().getItem(row)).getName())) {
            row++;
        }
        // performItemClick fires the list's OnItemClickListener as a tap would, which starts the
        // detail screen.
        shadowOf(list).performItemClick(row);

        EmployeeDetailActivity detail = start(EmployeeDetailActivity.class, shadowOf(employees).getNextStartedActivity());
        // Both name and approver must be shown, so the detail has loaded and been bound before the
        // edit menu is used.
        until(() -> "李娜".equals(text(detail, R.id.employee_detail_name))
                && "王强".equals(text(detail, R.id.employee_detail_approver)));
        clickMenu(detail, "编辑");
        EditEmployeeActivity edit = start(EditEmployeeActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.email_edit)).setText("lina.new@yuanhang.example");
        edit.findViewById(R.id.save_button).performClick();
        until(edit::isFinishing);

        JsonNode saved = null;
        // The loop keeps the last employee with that id from the server's seeded account data;
        // saved stays null if none matches.
        for (JsonNode e : server.state.seed("account").path("employees")) {
            if ("102".equals(e.path("id").asText())) {
                saved = e;
            }
        }
        assertEquals("lina.new@yuanhang.example", saved.path("email").asText());
        assertEquals(2, saved.path("certificates").size());
    }

    /**
     * The customer-service row opens BottomCallServerActivity, which shows the service number and,
     * on its button, starts ACTION_DIAL with a tel: URI of the same number; ACTION_DIAL opens the
     * dialer without placing the call.
     */
    @Test
    public void customerServiceRowOffersTheCompanysServiceNumber() {
        login(MANAGER, "123456");
        MineActivity mine = start(MineActivity.class, new Intent(Intent.ACTION_MAIN));
        mine.findViewById(R.id.service_layout).performClick();
        Intent sheet = shadowOf(mine).getNextStartedActivity();
        // Only the component's class name is compared to identify the started screen.
        assertEquals(BottomCallServerActivity.class.getName(), sheet.getComponent().getClassName());

        BottomCallServerActivity call = start(BottomCallServerActivity.class, sheet);
        assertEquals("400-800-8888", text(call, R.id.call_server_tel_text));
        call.findViewById(R.id.call_server_button).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getData().toString());
    }
}
