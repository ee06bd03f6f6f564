/*
 * Drives the train booking flow under Robolectric and checks the orders the test server stores.
 * The flow searches between two stations, picks a train and a seat, binds a 12306 account and
 * places the order. The static helpers form a chain: searchTrains feeds seatsOf, seatsOf feeds
 * bind12306, and its fill screen goes to placeOrder. Each screen is built from the intent its
 * predecessor started, and picker results are replayed by hand. Tests copy the order ids before
 * placing, so added() can find the new order. Cached session state in SmeCache (business mode,
 * leave date, chosen application) carries between tests, which is why logIn resets it first.
 */
package com.jalvetix.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.order.ApprovalTrainOrderDetailActivity;
import com.jalvetix.smeclient.order.ApprovalTrainOrderFragment;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.TrainOrderDetailActivity;
import com.jalvetix.smeclient.popmemus.filter.TrainArriveTimeFilter;
import com.jalvetix.smeclient.train.AskForApprovalActivity;
import com.jalvetix.smeclient.train.Fill12306AccountActiviry;
import com.jalvetix.smeclient.train.FillTrainOrderActivity;
import com.jalvetix.smeclient.train.GetVerifyCodeActivity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.train.SeatOptionActivity;
import com.jalvetix.smeclient.train.TrainScreenActivity;
import com.jalvetix.smeclient.train.TrainScreenArriveTimeFragment;
import com.jalvetix.smeclient.train.TrainScreenStationFragment;
import com.jalvetix.smeclient.train.TrainTicketActivity;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.util.PriceDiscountFormat;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Search trains between two stations, pick a train and a seat, bind the 12306 account and book. */
public class TrainBookingTest extends AppTest {

    /**
     * Typed into the order's password dialog, and used again for the other users' logins below.
     */
    static final String PASSWORD = SAMPLE_PASSWORD;

    @Before
    public void logIn() {
        SmeCache.setOa_wipe_code2(null); // an application chosen in an earlier test
        login();
        // Business mode is the default here; the grab test turns it off for itself.
        SmeCache.setBusiness(true);
    }

    /** Opens the screen the activity started last, with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike the taxi helper, this takes the next started intent at once without waiting, so
        // callers wait first wherever the start comes later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** Answers the station picker the way it answers: the chosen place in EXTRA_CITY_CHOSEN1. */
    static void pickStation(Activity search, int field, String name) {
        search.findViewById(field).performClick();
        // The result request is taken first, and then the same start is removed from the plain
        // started list, so a later next() does not see the picker.
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(search).getNextStartedActivity(); // the picker, started for its result
        Place place = new Place();
        place.setName(name);
        // The reply's Place carries only the name.
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", place));
    }

    /** The position of the first list row whose item the test accepts, or -1. */
    static int find(ListView list, java.util.function.Predicate<Object> row) {
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives -1 instead of throwing, so until can retry while the list is still
        // unset; null items never reach the predicate.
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
        // The row index is stored inside the wait, and a row counts only once loading is over, so
        // a row seen before sorting and filtering finish is not used.
        until(() -> !trains.isLoading() && (row[0] = find(list, o -> o instanceof GetLeftTicketResponse.TrainSchedule
                && number.equals(((GetLeftTicketResponse.TrainSchedule) o).getNumber()))) >= 0);
        // The click passes no view, only the row's position, with the id equal to it.
        list.performItemClick(null, row[0], row[0]);
    }

    /** Searches 武汉 to 十堰: the train list it opens. */
    static TrainTicketActivity searchTrains() {
        SearchTrain2Activity search = Robolectric.buildActivity(SearchTrain2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTrain2Activity.class)).setup().get();
        pickStation(search, R.id.from_name, "武汉");
        pickStation(search, R.id.to_name, "十堰");
        search.findViewById(R.id.search_button).performClick();
        return next(search, TrainTicketActivity.class);
    }

    /** Searches 武汉 to 十堰 and opens this train's seats. */
    static SeatOptionActivity seatsOf(String number) {
        TrainTicketActivity trains = searchTrains();
        pickTrain(trains, number);

        SeatOptionActivity seats = next(trains, SeatOptionActivity.class);
        // The seat screen must show the number of the train that was picked.
        assertEquals(number, ((TextView) seats.findViewById(R.id.train_number)).getText().toString());
        return seats;
    }

    /** The order button of this seat's row. */
    static Button seatButton(SeatOptionActivity seats, String seat) {
        ListView seatList = seats.findViewById(R.id.seat_option_list);
        // The predicate casts every non-null item to Seat; with no seat of that name, i is -1 and
        // getView gets an invalid position.
        int i = find(seatList, o -> seat.equals(((GetLeftTicketResponse.Seat) o).getName()));
        return seatList.getAdapter().getView(i, null, seatList).findViewById(R.id.place_order_button);
    }

    /** Taps the seat's order button, binds a 12306 account in the account chooser and opens the fill screen. */
    static FillTrainOrderActivity bind12306(SeatOptionActivity seats, String seat) {
        seatButton(seats, seat).performClick();
        // The account chooser is the latest dialog, and its row is clicked through the parent of
        // the account type name.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((View) chooser.findViewById(R.id.account_type_name).getParent()).performClick();
        // The bind screen may start after the click returns, so the start is waited for before
        // next() takes it.
        until(() -> shadowOf(seats).peekNextStartedActivity() != null);
        Fill12306AccountActiviry account = next(seats, Fill12306AccountActiviry.class);
        ((EditText) account.findViewById(R.id.account_name_value)).setText("wh_traveller");
        ((EditText) account.findViewById(R.id.account_password_value)).setText("secret12");
        account.findViewById(R.id.bind_button).performClick();
        // Binding the account leads straight to the fill screen.
        return next(account, FillTrainOrderActivity.class);
    }

    /** The order the stand-in stored after the ids in before, once there is one. */
    static ObjectNode added(Set<String> before) {
        // The wait needs the order count to grow; the loop then takes an order whose id is not in
        // before, and if several were added the last one met is returned.
        until(() -> server.state.orders.size() > before.size());
        ObjectNode order = null;
        for (ObjectNode o : server.state.orders.values()) {
            if (!before.contains(o.path("id").asText())) {
                order = o;
            }
        }
        return order;
    }

    @Test
    public void searchPickATrainAndSeatBind12306AccountAndBook() {
        FillTrainOrderActivity fill = bind12306(seatsOf("K1157"), "硬座");
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        placeOrder(fill);
        ObjectNode order = added(before);
        // The train segment of the first passenger's first ticket carries the train, the stored
        // seat grade "1" for 硬座, and the arrival station.
        JsonNode ticket = order.path("passengers").get(0).path("tickets").get(0);
        assertEquals("K1157", ticket.path("trainSegment").path("trainNum").asText());
        assertEquals("1", ticket.path("trainSegment").path("seatGrade").asText());
        assertEquals("十堰", ticket.path("trainSegment").path("arrStationName").asText());
    }

    /** Places the filled order: the seat picker where it shows, then the login password. */
    static void placeOrder(FillTrainOrderActivity fill) {
        fill.findViewById(R.id.train_place_order).performClick();
        confirmSeatsAndPassword();
    }

    static void confirmSeatsAndPassword() {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The seat chooser appears only for some seats; when the latest dialog has no confirm
        // button, this step is skipped.
        View seatsOk = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choose_seats_confirm);
        if (seatsOk != null) {
            seatsOk.performClick();
        }
        // The password dialog may open after the seat dialog closes, so the wait looks for its
        // field in whichever dialog is latest.
        until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password_edit) != null);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) password.findViewById(R.id.password_edit)).setText(PASSWORD);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theSeatScreensNextDayButtonShowsTheTrainsSeatsOnTheNextDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // The leave date in the cache is three days ahead; after the next-day tap, the date text
        // must read the fourth day as yyyy-MM-dd, with the same train still shown.
        SmeCache.setTrainLeaveDate(day);
        SeatOptionActivity seats = seatsOf("K1157");
        seats.findViewById(R.id.date_pagination).findViewById(R.id.next_day).performClick();
        day.add(Calendar.DAY_OF_MONTH, 1);
        TextView date = seats.findViewById(R.id.from_date_text);
        until(() -> DateFormatUtils.format(day, "yyyy-MM-dd").equals(date.getText().toString()));
        assertEquals("K1157", ((TextView) seats.findViewById(R.id.train_number)).getText().toString());
        assertEquals(View.VISIBLE, seats.findViewById(R.id.train_info).getVisibility());
    }

    @Test
    public void grabASoldOutSeatWithInsuranceUntilItsDueTime() {
        SmeCache.setBusiness(false); // private trips list sold-out seats, offered for grabbing
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        SmeCache.setTrainLeaveDate(day);
        SeatOptionActivity seats = seatsOf("K1157");
        // A sold-out seat's button reads 抢票 (grab a ticket) instead of an order label.
        assertEquals("抢票", seatButton(seats, "硬卧").getText().toString());
        FillTrainOrderActivity fill = bind12306(seats, "硬卧");
        ViewGroup travellers = fill.findViewById(R.id.optional_passengers);
        until(() -> travellers.getChildCount() > 0);
        travellers.getChildAt(0).performClick(); // the traveller herself
        ViewGroup insurance = fill.findViewById(R.id.place_order_insurance_layout);
        until(() -> insurance.getChildCount() > 0);
        insurance.getChildAt(0).findViewById(R.id.insurance_item_parent_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // ￥20/份
        fill.findViewById(R.id.train_place_order).performClick();
        // Placing without a grab due time stops at a toast asking for one.
        assertEquals("请选择抢票截止时间", ShadowToast.getTextOfLatestToast());
        // the due time: the wheel's latest half hour before departure (08:10) on the day
        fill.findViewById(R.id.grab_time_parent).performClick();
        // The time wheel is confirmed without moving, so its default is kept; the stored due time
        // below is 07:30 on the leave day.
        fill.findViewById(R.id.grab_time_confirm).performClick();
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        placeOrder(fill);

        ObjectNode order = added(before);
        assertEquals(DateFormatUtils.format(day, "yyyy-MM-dd") + " 07:30", order.path("grabDueTime").asText());
        assertEquals("铁路意外险20元", order.path("insuranceName").asText());
        // ticket, service fee, insurance and the grab fee, as the fill screen summed them
        assertEquals(((TextView) fill.findViewById(R.id.total_price)).getText().toString(),
                fill.getString(R.string.total_price_text, PriceDiscountFormat.getPrice(order.path("totalPayPrice").asDouble())));
        // This time order type extra 1 is passed, and TrainOrderTest.trainOrders finds the list on
        // that screen.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("EXTRA_ORDER_TYPE", 1)).setup().get();
        ListView[] list = new ListView[1];
        int[] row = new int[1];
        // Both the list and the row index are assigned inside the wait, so it ends only once the
        // new order's row is present.
        until(() -> (list[0] = TrainOrderTest.trainOrders(orders)) != null && (row[0] = find(list[0],
                o -> o instanceof TrainOrder && ((TrainOrder) o).getId().equals(order.path("id").asText()))) >= 0);
        // The new grab order shows the status name 抢票中 (grabbing).
        assertEquals("抢票中", ((TrainOrder) list[0].getAdapter().getItem(row[0])).getStatusName());
    }

    @Test
    public void aSeatAboveTheTravelRuleAsksTheExcessReasonAndTheAssessorApprovesItSeeingTheRuleItBroke() {
        // The first-class seat on D5201 is above the traveller's rule, so placing it opens the
        // excess dialog instead of the password dialog.
        FillTrainOrderActivity fill = bind12306(seatsOf("D5201"), "一等座");
        fill.findViewById(R.id.train_place_order).performClick();
        // the traveller's rule allows 二等座 only: the screen lists the excess and asks for the reason
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null);
        Dialog excess = ShadowDialog.getLatestDialog();
        String excessText = ((TextView) excess.findViewById(R.id.msg)).getText().toString();
        assertTrue(excessText.contains("二等座"));
        // btn1 leads on to the approval request screen.
        excess.findViewById(R.id.btn1).performClick();
        AskForApprovalActivity ask = next(fill, AskForApprovalActivity.class);
        ListView reasons = ask.findViewById(R.id.reason_list_view);
        until(() -> reasons.getAdapter().getCount() > 1);
        // The reason at position 1 is chosen, so the list must hold more than one entry first; the
        // server later stores it as requestReason.
        reasons.performItemClick(null, 1, 1);
        // The screen's options menu is built by hand on a RoboMenu, and its first item is clicked
        // to submit the reason.
        RoboMenu menu = new RoboMenu(ask);
        ask.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        // Order ids are copied only now, after the approval screen, so added() returns the order
        // this placing creates.
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        // The approval screen's result is fed back into the fill screen, which then goes on to the
        // seat and password dialogs.
        shadowOf(fill).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        confirmSeatsAndPassword();
        // placed: the screen answers with the order list
        until(() -> shadowOf(fill).peekNextStartedActivity() != null);
        // After placing, the fill screen starts the order list.
        assertEquals(OrderListActivity.class.getName(), shadowOf(fill).getNextStartedActivity().getComponent().getClassName());

        ObjectNode order = added(before);
        assertEquals("低等级席位已售罄", order.path("requestReason").asText());
        // The order waits for audit, and its detail shows 待审批 (awaiting approval).
        assertTrue(order.path("waitAudit").asBoolean());
        TrainOrderDetailActivity detail = TrainOrderTest.detail(order.path("id").asText());
        assertEquals("待审批", ((TextView) detail.findViewById(R.id.status_text)).getText().toString());
        // a business traveller's insurance is bought for her
        assertEquals("20.0元铁路意外险20元x1", ((TextView) detail.findViewById(R.id.content_text)).getText().toString());

        // the assessor opens it from 我的 → 审批, train tab: it shows the rule the check reported, and is approved
        login("13800000003", PASSWORD);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.approval_order_layout).performClick();
        ApprovalOrderListActivity approvals = next(mine, ApprovalOrderListActivity.class);
        ViewPager pager = approvals.findViewById(R.id.viewPager);
        // The train tab is chosen by its page title rather than by a fixed index.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("车票订单".equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        ListView[] list = new ListView[1];
        int[] row = new int[1];
        until(() -> (list[0] = trainApprovals(approvals)) != null && (row[0] = find(list[0],
                o -> o instanceof TrainOrder && ((TrainOrder) o).getId().equals(order.path("id").asText()))) >= 0);
        list[0].performItemClick(null, row[0], row[0]);
        ApprovalTrainOrderDetailActivity review = next(approvals, ApprovalTrainOrderDetailActivity.class);
        String rule = ((TextView) review.findViewById(R.id.invalid_rule)).getText().toString();
        // The review's rule text must start with 差旅标准 and appear inside the excess message the
        // traveller saw.
        assertTrue(rule.startsWith("差旅标准") && excessText.contains(rule));
        review.findViewById(R.id.order_approve_button).performClick();
        until(review::isFinishing);
        // The same ObjectNode kept since placing is read again; the assertions rely on the server
        // updating that node itself when the order is approved.
        assertFalse(order.path("waitAudit").asBoolean());
        // approved, it is issued as the same booking within the rule would be; 查看已审批 lists it so
        assertEquals("5", order.path("status").asText());
        approvals.findViewById(R.id.toolbar_menu).performClick();
        // The wait runs again because the list reloads after the toolbar switch, and the order
        // must now show 已出票 (ticket issued).
        until(() -> (list[0] = trainApprovals(approvals)) != null && (row[0] = find(list[0],
                o -> o instanceof TrainOrder && ((TrainOrder) o).getId().equals(order.path("id").asText()))) >= 0);
        assertEquals("已出票", ((TrainOrder) list[0].getAdapter().getItem(row[0])).getStatusName());
    }

    /** The train tab's list of orders waiting for approval, once its fragment has its view. */
    static ListView trainApprovals(ApprovalOrderListActivity approvals) {
        // Returns the list of the first train approval fragment that has a view, or null until one
        // does, so callers can keep waiting.
        for (Fragment f : approvals.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalTrainOrderFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    @Test
    public void aLapsed12306LoginAsksForTheCaptchaAndTheTrainsListAfterTheRightCode() {
        login("13800000002", PASSWORD); // her 12306 account's login has lapsed
        TrainTicketActivity trains = searchTrains();
        // The lapsed login makes the list show the session-expired toast and start the captcha
        // screen.
        until(() -> shadowOf(trains).peekNextStartedActivity() != null);
        assertEquals(trains.getString(R.string.train_session_expired), ShadowToast.getTextOfLatestToast());

        GetVerifyCodeActivity captcha = next(trains, GetVerifyCodeActivity.class);
        // The server's login record is read as it changes: its utoken changes with each captcha
        // shown, and verifyCode holds the right answer.
        ObjectNode login = server.state.logins12306.get("lina_12306");
        View loading = captcha.findViewById(R.id.verify_code_view_loading);
        until(() -> loading.getVisibility() == View.GONE);
        String shown = login.path("utoken").asText();
        EditText code = captcha.findViewById(R.id.verify_code_edit);
        // A wrong code is the right one plus one, wrapped at 10000 and padded to four digits: 0042
        // becomes 0043, and 9999 becomes 0000.
        code.setText(String.format("%04d", (Integer.parseInt(login.path("verifyCode").asText()) + 1) % 10000));
        captcha.findViewById(R.id.submit_button).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // refused: a fresh captcha is shown and the login stays lapsed
        until(() -> !shown.equals(login.path("utoken").asText()) && loading.getVisibility() == View.GONE);
        // The captcha screen stays open, and the login's current flag stays false.
        assertFalse(captcha.isFinishing() || login.path("current").asBoolean());
        code.setText(login.path("verifyCode").asText());
        captcha.findViewById(R.id.submit_button).performClick();
        // The right code closes the captcha screen.
        until(captcha::isFinishing);

        // back on the list, a pull reloads it
        ListView list = trains.findViewById(R.id.train_ticket_list);
        // A press at y 0, a move to y 1000 and a release there form the pull gesture; every event
        // gets time 0.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, move[1], 0));
        }
        // The wait ends once loading is over and K1157 is in the list again.
        until(() -> !trains.isLoading() && find(list, o -> o instanceof GetLeftTicketResponse.TrainSchedule
                && "K1157".equals(((GetLeftTicketResponse.TrainSchedule) o).getNumber())) >= 0);
    }

    /** The view of the filter screen's page of this type, once it has one. */
    static View page(TrainScreenActivity screen, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of this type that has one, or null while that
        // page has not been created.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void theStationPagesNoLimitRowLeavesTheChosenArriveTimeAlone() {
        TrainTicketActivity trains = searchTrains();
        until(() -> !trains.isLoading());
        trains.findViewById(R.id.screen_layout).performClick();
        TrainScreenActivity screen = next(trains, TrainScreenActivity.class);
        screen.findViewById(R.id.arrive_time_layout).performClick();
        until(() -> page(screen, TrainScreenArriveTimeFragment.class) != null);
        // The morning arrive time is chosen first, and then the station page's no-limit row, which
        // must not clear that choice.
        page(screen, TrainScreenArriveTimeFragment.class).findViewById(R.id.morning_layout).performClick();
        screen.findViewById(R.id.stations_layout).performClick();
        until(() -> page(screen, TrainScreenStationFragment.class) != null);
        page(screen, TrainScreenStationFragment.class).findViewById(R.id.no_limit_layout).performClick();
        screen.findViewById(R.id.confirm_layout).performClick();
        // The filter comes back in the result intent as a Serializable extra.
        TrainArriveTimeFilter arrive = (TrainArriveTimeFilter) shadowOf(screen).getResultIntent()
                .getSerializableExtra("select_arrive_time_filter");
        trains.onBackPressed(); // leaving the list drops the cached filter choices
        // The result must still hold only MORNING.
        assertEquals(List.of(TrainArriveTimeFilter.TrainArriveTimeFilterType.MORNING), arrive.getMFilterTypes());
    }

    @Test
    public void searchFromAStationToItselfIsRefused() {
        SearchTrain2Activity search = Robolectric.buildActivity(SearchTrain2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTrain2Activity.class)).setup().get();
        pickStation(search, R.id.from_name, "武汉");
        // Both fields get the same station name.
        pickStation(search, R.id.to_name, "武汉");
        search.findViewById(R.id.search_button).performClick();
        assertEquals(search.getString(R.string.same_from_and_to_where), ShadowToast.getTextOfLatestToast());
        // The toast is all: no screen is started.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
