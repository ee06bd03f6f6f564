/*
 * Exercises AddApplyActivity, the screen that builds a travel application. open logs in and waits
 * for the applicant's own row. pick drives the passenger picker and hands its result back with
 * receiveResult, because Robolectric does not deliver activity results by itself. confirm and
 * pickDay answer the dialogs the screen raises. Outcomes are read from the server's orders,
 * filtered to kind apply, and compared with the count taken before the action.
 */
package com.jalvetix.smeclient.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.ChoosePassengerActivity;
import com.jalvetix.smeclient.common.NoScrollableListView;
import com.jalvetix.smeclient.database.FlightCity;
import com.jalvetix.smeclient.widget.calendar.Cell;
import com.jalvetix.smeclient.widget.calendar.DateWidgetDlg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** A new travel application is filled in (a traveller and a copy added through the picker), estimated and submitted; one is edited and kept as a draft; an empty reason is refused. */
public class AddApplyTest extends ApplyAppTest {

    /**
     * Builds the screen with no extras, the new-application path, and returns only once the
     * traveller list has exactly one child.
     */
    private AddApplyActivity open() throws Exception {
        loginAs(APPLICANT);
        // Main2Activity's R.id.main_book_meeting starts it with a plain intent
        AddApplyActivity add = Robolectric.buildActivity(AddApplyActivity.class).setup().get();
        NoScrollableListView passengers = add.findViewById(R.id.apply_passenger_list);
        until(() -> passengers.getChildCount() == 1); // the applicant travels by default
        return add;
    }

    /**
     * Presses the positive button of the latest dialog; the cast fails unless a support
     * AlertDialog is the latest, so call it only while a confirmation is showing.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
    }

    /**
     * Touching the Cell for that day selects it as a tap would; the latest dialog must be the
     * DateWidgetDlg opened just before.
     */
    private static void pickDay(int day) {
        ((DateWidgetDlg) ShadowDialog.getLatestDialog()).onTouch(new Cell(day, new Rect(), 10f));
    }

    /** Ticks this person in the picker that the button (添加出行人, 添加抄送人) opens, and confirms. */
    private static void pick(AddApplyActivity add, int button, String name) {
        add.findViewById(button).performClick();
        Intent asked = shadowOf(add).getNextStartedActivity();
        // The picker is built from the very intent the screen started, so it sees the same extras
        // the screen sent.
        ChoosePassengerActivity picker = Robolectric.buildActivity(ChoosePassengerActivity.class, parcelled(asked)).setup().get();
        ListView list = picker.findViewById(R.id.passenger_list_view);
        // A one-element array lets the lambda record the row, since captured locals must be
        // effectively final; -1 means not found yet, and the at[0] < 0 test keeps the first match.
        int[] at = {-1};
        until(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (at[0] < 0 && list.getAdapter().getItem(i) instanceof Passenger && name.equals(((Passenger) list.getAdapter().getItem(i)).name)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        list.setSelection(at[0]); // scrolled to, as a user does
        // ListView has child views only for visible rows, so the child index is the position minus
        // the first visible position; the wait covers the layout after setSelection.
        until(() -> list.getChildAt(at[0] - list.getFirstVisiblePosition()) != null);
        list.getChildAt(at[0] - list.getFirstVisiblePosition()).performClick();
        picker.findViewById(R.id.confirm_button).performClick();
        // Feeds the picker's result back to the screen as the answer to its original request,
        // which is how the chosen person reaches the application.
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, parcelled(shadowOf(picker).getResultIntent()));
    }

    private static FlightCity city(String name, String code) {
        FlightCity c = new FlightCity();
        c.setName(name);
        c.setCode(code);
        return c;
    }

    /**
     * Every kind of order shares server.state.orders, so only those of kind apply count as
     * applications.
     */
    private List<ObjectNode> applications() {
        return server.state.orders.values().stream().filter(o -> "apply".equals(o.path("kind").asText())).collect(Collectors.toList());
    }

    /**
     * Fills a whole application and checks the numbers: days 20 to 22 give 3 trip days, counting
     * both ends, and the estimate comes back from the server; after submit one more application
     * exists with status CREATE, the chosen destination, the assessor and both people.
     */
    @Test
    public void submittedApplicationIsHeldAndListed() throws Exception {
        AddApplyActivity add = open();
        ((EditText) add.findViewById(R.id.apply_reason_edit)).setText("上海客户拜访");
        pick(add, R.id.apply_add_passenger, "李娜");
        pick(add, R.id.apply_add_copy_passenger, "王强");
        until(() -> ((NoScrollableListView) add.findViewById(R.id.apply_passenger_list)).getChildCount() == 2);
        View route = ((NoScrollableListView) add.findViewById(R.id.apply_travel_list)).getChildAt(0);
        route.findViewById(R.id.depart).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        // Answers the city request directly with a result holding the departure and arrival cities
        // under the two extras the screen reads.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_CITY_CHOSEN1", city("北京", "BJS")).putExtra("EXTRA_CITY_CHOSEN2", city("上海", "SHA")));
        route.findViewById(R.id.start_time).performClick();
        pickDay(20);
        route.findViewById(R.id.end_time).performClick();
        pickDay(22);
        add.findViewById(R.id.apply_get_days).performClick();
        assertEquals("3", ((TextView) add.findViewById(R.id.apply_days)).getText().toString());
        add.findViewById(R.id.apply_get_cast).performClick();
        TextView cost = add.findViewById(R.id.apply_cast);
        until(() -> cost.getText().length() > 0);
        assertEquals("3400", cost.getText().toString()); // one flight plus two hotel nights, for each of the two travellers

        // Counted before submitting, so the wait below sees exactly one new application.
        int before = applications().size();
        add.findViewById(R.id.apply_btn).performClick();
        confirm();
        until(() -> applications().size() == before + 1);
        // Found by its reason text, since other applications may exist; get throws if none
        // matches.
        ObjectNode held = applications().stream().filter(o -> "上海客户拜访".equals(o.path("remark").asText())).findFirst().get();
        assertEquals("CREATE", held.path("status").asText());
        assertEquals("上海", held.path("endCity").asText());
        assertEquals("103", held.path("assessorId").asText());
        // Index 1 of empList, because index 0 is the applicant listed by default.
        assertEquals("李娜", held.path("empList").path(1).path("travellerName").asText());
        assertEquals("王强", held.path("ccEmpsUser").path(0).path("travellerName").asText());

        // After saving, the screen shows a second dialog, whose positive button opens the
        // application list.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm(); // 申请单列表
        assertEquals(ApplyListActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Submitting with the reason empty and confirming shows the reason error toast, and nothing
     * new reaches the server, so the count is unchanged.
     */
    @Test
    public void emptyReasonIsRefused() throws Exception {
        AddApplyActivity add = open();
        int before = applications().size();
        add.findViewById(R.id.apply_btn).performClick();
        confirm();
        assertEquals("出差事由不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, applications().size());
    }

    /**
     * An application filed through the service is opened in ApplyDetailActivity; its edit button
     * starts AddApplyActivity already filled, and the temporary-save button keeps the changed
     * reason with status TEMP.
     */
    @Test
    public void editedApplicationIsSavedAsDraft() throws Exception {
        loginAs(APPLICANT);
        String code = apply("深圳展会");
        // ApplyDetailActivity's edit button hands the detail over as EXTRA_APPLY
        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class,
                new Intent().putExtra(ApplyDetailActivity.EXTRA_OAWIPEID, code)).setup().get();
        // Waits until the number text contains the code, so the detail has loaded before edit is
        // pressed.
        until(() -> ((TextView) detail.findViewById(R.id.apply_num)).getText().toString().contains(code));
        detail.findViewById(R.id.apply_edit).performClick();
        AddApplyActivity edit = Robolectric.buildActivity(AddApplyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        EditText reason = edit.findViewById(R.id.apply_reason_edit);
        assertEquals("深圳展会", reason.getText().toString());
        reason.setText("深圳展会（延期）");
        edit.findViewById(R.id.apply_temp_btn).performClick();
        confirm();
        // status reads the server's record, so this waits for the save request to arrive.
        until(() -> "TEMP".equals(status(code)));
        // the screen has the answer too (its 请选择跳转页面 dialog), not a later test
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("深圳展会（延期）", applications().stream().filter(o -> code.equals(o.path("oaWipeCode").asText()))
                .findFirst().get().path("remark").asText());
    }
}
