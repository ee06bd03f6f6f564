/*
 * Drives the domestic hotel screens under Robolectric: login, city choice, hotel list, rooms,
 * order form and password. Each test then checks the order the test server recorded in
 * server.state.orders. Every next screen is built from the intent its predecessor started,
 * parcelled first. Results from pickers and popups are handed back with receiveResult, and each
 * wait goes through until(). Orders made during a test are told apart from earlier ones by
 * comparing order ids taken before the test acts.
 */
package com.jalvetix.smeclient.hotel;

import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.hotel.domain.HotelInfo;
import com.jalvetix.hotel.domain.HotelOrder;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.common.BottomSeekBarActivity;
import com.jalvetix.smeclient.common.CommonBottomPopupWindow;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.smeclient.database.HotelCity;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.order.ApprovalHotelOrderDetailActivity;
import com.jalvetix.smeclient.order.ApprovalHotelOrderFragment;
import com.jalvetix.smeclient.order.ApprovalOrderListActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.smeclient.widget.DoubleEndSeekBar;
import com.jalvetix.smeclient.widget.FloatLabelLayout;
import com.jalvetix.utils.JacksonUtil;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/** Search domestic hotels, open a hotel's rooms, fill the order and book it. */
public class HotelBookingTest extends AppTest {

    /**
     * setup() takes the screen through create, start and resume, so its views can be found and
     * clicked.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent with which the screen started the next one of this class. */
    private static Intent next(Activity from, Class<?> type) {
        // Polls until the screen has started one of this class. Started intents of other classes
        // are dropped as they are read. The match then goes through a Parcel round trip.
        Intent[] got = new Intent[1];
        until(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                got[0] = i;
            }
            return got[0] != null;
        });
        return parcelled(got[0]);
    }

    /** The room row of this room type on the room screen. */
    private static View roomRow(Activity rooms, String roomType) {
        // Returns null while the room list holds no row of that type, which the callers' waits
        // depend on.
        LinearLayout list = rooms.findViewById(R.id.room_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (roomType.equals(((TextView) row.findViewById(R.id.room_type_text)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Logs in and opens the search screen with Beijing chosen as the city. */
    static SearchHotelActivity searchBeijing() {
        // Business mode is set after login, so the search runs as a business trip unless the
        // caller changes it.
        login();
        SmeCache.setBusiness(true);
        SearchHotelActivity search = open(SearchHotelActivity.class, new Intent());
        search.findViewById(R.id.hotel_city_text).performClick();
        HotelCity beijing = null;
        // Reads the city from the app's own database, where the last city with that name wins.
        for (HotelCity c : DatabaseHelper.instance().queryAllHotelCitiesRaw()) {
            if ("北京".equals(c.getName())) {
                beijing = c;
            }
        }
        // Passes the city back as the city picker would, against the intent it was started for.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("EXTRA_CITY_CHOSEN1", beijing));
        return search;
    }

    /** Searches Beijing's hotels for tonight and opens the list. */
    private static HotelListActivity openList() {
        SearchHotelActivity search = searchBeijing();
        search.findViewById(R.id.search_button).performClick();
        return open(HotelListActivity.class, next(search, HotelListActivity.class));
    }

    /** The names of the hotels the list shows, once it shows this many. */
    private static List<String> names(HotelListActivity list, int count) {
        // Collects the names of the list's hotel rows and skips items that are not hotels.
        ListView hotels = list.findViewById(R.id.hotel_list_view);
        List<String> names = new ArrayList<>();
        until(() -> {
            // The list is cleared on each poll, so a partly loaded list is read afresh.
            names.clear();
            for (int i = 0; hotels.getAdapter() != null && i < hotels.getAdapter().getCount(); i++) {
                if (hotels.getAdapter().getItem(i) instanceof HotelInfo) {
                    names.add(((HotelInfo) hotels.getAdapter().getItem(i)).getName());
                }
            }
            // The count must match exactly, so a wait after a filter ends only once the filtered
            // list is shown.
            return names.size() == count;
        });
        return names;
    }

    /** Opens the screen this button of the list starts, lets it choose and hands its answer back. */
    private static <T extends Activity> void choose(HotelListActivity list, int button, Class<T> type, Consumer<T> pick) {
        // Presses the list's button, builds the popup it started, lets the caller act on it and
        // returns its result code and intent to the list.
        list.findViewById(button).performClick();
        Intent intent = next(list, type);
        T popup = open(type, intent);
        pick.accept(popup);
        shadowOf(list).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    /** Taps the row of a bottom popup that shows this text. */
    private static void tap(Activity popup, String text) {
        // Clicks every row whose label matches, not just the first.
        LinearLayout rows = popup.findViewById(R.id.sort_types_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.type_text);
            if (label != null && text.equals(label.getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    /** Drags the price bar's thumb from one price to another as a finger does (thumbs are 36 px wide). */
    private static void drag(DoubleEndSeekBar bar, int from, int to) {
        // Thumb centres run from 18 px to width - 18. For example, a 436 px bar with a maximum of
        // 1000 gives a travel of 400, and price 800 sits at x = 18 + 320 = 338.
        float travel = bar.getWidth() - 36f;
        float x = 18 + from * travel / bar.getMaxValue();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 18, 0));
        // The move lands one pixel past the computed centre, so it still moves when from equals
        // to.
        x = 19 + to * travel / bar.getMaxValue();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 18, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 18, 0));
    }

    /** Logs in, searches Beijing's hotels for tonight and opens the rooms of 国贸商务酒店. */
    private static RoomInfoActivity openRooms() {
        // Builds the list from a fresh login and search, then opens the rooms of the hotel named
        // here.
        return openRooms(openList(), "国贸商务酒店");
    }

    /** Opens the rooms of this hotel of the list. */
    private static RoomInfoActivity openRooms(HotelListActivity list, String hotel) {
        ListView hotels = list.findViewById(R.id.hotel_list_view);
        // Waits until the list has a first item, which shows that the hotel answer is in.
        until(() -> hotels.getAdapter() != null && hotels.getAdapter().getCount() > 0 && hotels.getAdapter().getItem(0) != null);
        int position = -1;
        // The last row with the name wins, and the position stays -1 if the hotel is absent.
        for (int i = 0; i < hotels.getAdapter().getCount(); i++) {
            Object item = hotels.getAdapter().getItem(i);
            if (item instanceof HotelInfo && hotel.equals(((HotelInfo) item).getName())) {
                position = i;
            }
        }
        hotels.performItemClick(null, position, position);
        return open(RoomInfoActivity.class, next(list, RoomInfoActivity.class));
    }

    /** Orders this many rooms of this room type from the room screen and confirms with the login password. */
    private static FillHotelOrderActivity book(RoomInfoActivity rooms, String roomType, int count) {
        // Submits through placeOrder and then answers the password dialog.
        FillHotelOrderActivity fill = placeOrder(rooms, roomType, count);
        password();
        return fill;
    }

    /** Opens the order form of this room type, chooses the room count and presses 提交订单. */
    private static FillHotelOrderActivity placeOrder(RoomInfoActivity rooms, String roomType, int count) {
        // Waits for the room rows before pressing the order button of the chosen type.
        until(() -> roomRow(rooms, roomType) != null);
        roomRow(rooms, roomType).findViewById(R.id.first_place_order_button).performClick();
        FillHotelOrderActivity fill = open(FillHotelOrderActivity.class, next(rooms, FillHotelOrderActivity.class));
        until(() -> !fill.isLoading());
        fill.findViewById(R.id.room_count_layout).performClick();
        // The count list starts at one room, so a count of 2 taps item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(count - 1);
        // Choosing a count sets the form loading again (for example to price the rooms), so
        // submitting waits until it is done.
        until(() -> !fill.isLoading());
        fill.findViewById(R.id.hotel_place_order).performClick();
        return fill;
    }

    /** Enters the login password in the dialog the order form shows. */
    private static void password() {
        // The form can show the dialog only after its own request, so the wait is for a dialog
        // that is showing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText("123456");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The hotel order the stand-in holds that is not among these ids. */
    private static ObjectNode newHotelOrder(Set<String> before) {
        // Returns the first hotel order, in map order, whose id is not in before, or null if none
        // has appeared.
        for (ObjectNode o : server.state.orders.values()) {
            if ("hotel".equals(o.path("kind").asText()) && !before.contains(o.path("id").asText())) {
                return o;
            }
        }
        return null;
    }

    /** Two rooms at ¥400 a night stay within 张伟's ¥500 a night in Beijing: no approval is asked. */
    @Test
    public void searchOpenRoomsAndBook() {
        // Ids of the orders that existed before, so that the new one can be found.
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        RoomInfoActivity rooms = openRooms();
        assertEquals("国贸商务酒店", ((TextView) rooms.findViewById(R.id.hotel_name_text)).getText().toString());
        book(rooms, "标准间", 2);
        // The success dialog's title marks the end of the booking.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ObjectNode order = newHotelOrder(before);
        assertEquals("R11", order.path("roomCode").asText());
        assertEquals(2, order.path("numOfRooms").asInt());
        // Status 5 is expected because the booking needs no approval.
        assertEquals("5", order.path("statusCode").asText());
    }

    /** The order carries the contact phone the form holds, not the login user's own mobile. */
    @Test
    public void orderCarriesTheContactPhoneEntered() {
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        RoomInfoActivity rooms = openRooms();
        until(() -> roomRow(rooms, "标准间") != null);
        roomRow(rooms, "标准间").findViewById(R.id.first_place_order_button).performClick();
        FillHotelOrderActivity fill = open(FillHotelOrderActivity.class, next(rooms, FillHotelOrderActivity.class));
        until(() -> !fill.isLoading());
        ((EditText) fill.findViewById(R.id.contact_phone_edit)).setText("13912345678");
        // The contact phone field was changed before submitting, so the order must carry the typed
        // number.
        fill.findViewById(R.id.hotel_place_order).performClick();
        password();
        until(() -> newHotelOrder(before) != null);
        assertEquals("13912345678", newHotelOrder(before).path("contactMobile").asText());
    }

    /** On a private booking, ticking the traveller's own box gives the room a guest: the warning goes. */
    @Test
    public void tickingAPrivateGuestClearsTheNoGuestWarning() {
        SearchHotelActivity search = searchBeijing();
        // searchBeijing set business mode, so turning it off here makes this a private booking.
        SmeCache.setBusiness(false); // the home screen's 因私 tab
        search.findViewById(R.id.search_button).performClick();
        RoomInfoActivity rooms = openRooms(open(HotelListActivity.class, next(search, HotelListActivity.class)), "国贸商务酒店");
        until(() -> roomRow(rooms, "标准间") != null);
        roomRow(rooms, "标准间").findViewById(R.id.first_place_order_button).performClick();
        FillHotelOrderActivity fill = open(FillHotelOrderActivity.class, next(rooms, FillHotelOrderActivity.class));
        ViewGroup options = fill.findViewById(R.id.optional_passengers);
        // Waits until the form has listed the optional guests.
        until(() -> options.getChildCount() > 0);
        // With no guest ticked yet, the warning shows.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.no_room_enough_warning).getVisibility());
        // The first option is the sample traveller; ticking it gives the room a guest.
        options.getChildAt(0).performClick(); // the traveller, 张伟
        assertEquals(View.GONE, fill.findViewById(R.id.no_room_enough_warning).getVisibility());
    }

    /** A room above 张伟's ¥500 a night lists the excess, asks the reason and waits for the assessor. */
    @Test
    public void roomOverTheTravelRuleAsksTheReasonAndWaitsForApproval() {
        HotelListActivity list = openList();
        // Waits for the first two hotels, so the later count of three proves that the price filter
        // took effect.
        names(list, 2);
        choose(list, R.id.price_filter_button, BottomSeekBarActivity.class, p -> {
            // Raises the upper thumb from 800 to 850, which lets a dearer hotel into the list.
            drag(p.findViewById(R.id.range_option_bar), 800, 850);
            p.findViewById(R.id.confirm_text).performClick();
        });
        names(list, 3);
        FillHotelOrderActivity fill = placeOrder(openRooms(list, "金融街大酒店"), "豪华大床房", 1);
        // The excess dialog is recognised by its btn1 button.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null);
        Dialog excess = ShadowDialog.getLatestDialog();
        String excessText = ((TextView) excess.findViewById(R.id.msg)).getText().toString();
        // The message must name both the rule and the traveller who breaks it.
        assertTrue(excessText, excessText.contains("差旅标准只允许预订每晚500元以内的房间") && excessText.contains("张伟超规"));
        // btn1 goes on to the approval screen.
        excess.findViewById(R.id.btn1).performClick();
        Intent ask = next(fill, AskForApprovalActivity.class);
        AskForApprovalActivity reasons = open(AskForApprovalActivity.class, ask);
        ListView reasonList = reasons.findViewById(R.id.reason_list_view);
        // More than one row shows that the reason list has loaded.
        until(() -> reasonList.getAdapter().getCount() > 1);
        // Row 1 is the reason the order is later expected to carry.
        reasonList.performItemClick(null, 1, 1);
        // The confirm action is an options-menu item. The screen fills a RoboMenu, and its first
        // item is clicked.
        RoboMenu menu = new RoboMenu(reasons);
        reasons.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        // Taken just before the result is handed back, since the order is created only after this
        // point.
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        // The reason screen's result is parcelled like the system would deliver it to the form.
        shadowOf(fill).receiveResult(ask, shadowOf(reasons).getResultCode(), parcelled(shadowOf(reasons).getResultIntent()));
        password();

        until(() -> newHotelOrder(before) != null);
        ObjectNode order = newHotelOrder(before);
        assertEquals("R51", order.path("roomCode").asText());
        assertEquals("靠近客户办公地点", order.path("requestReason").asText());
        assertEquals("14", order.path("statusCode").asText());
        // Status 14 with waitAudit set marks the order as held for approval.
        assertTrue(order.path("waitAudit").asBoolean());

        // the assessor opens it from 我的 → 审批, hotel tab: it shows the rule the check reported; approved, it is booked
        login("13800000003", SAMPLE_PASSWORD);
        MineActivity mine = open(MineActivity.class, new Intent());
        mine.findViewById(R.id.approval_order_layout).performClick();
        ApprovalOrderListActivity approvals = open(ApprovalOrderListActivity.class, next(mine, ApprovalOrderListActivity.class));
        ViewPager pager = approvals.findViewById(R.id.viewPager);
        // The hotel tab is found by its title rather than by a fixed index.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("酒店订单".equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        ListView[] waiting = new ListView[1];
        int[] row = {-1};
        // Polls the fragments for the hotel tab's list and then for the row holding this order's
        // id; both are kept across polls.
        until(() -> {
            for (Fragment f : approvals.getSupportFragmentManager().getFragments()) {
                waiting[0] = f instanceof ApprovalHotelOrderFragment && f.getView() != null ? f.getView().findViewById(R.id.list_view) : waiting[0];
            }
            for (int i = 0; waiting[0] != null && i < waiting[0].getAdapter().getCount(); i++) {
                Object item = waiting[0].getAdapter().getItem(i);
                row[0] = item instanceof HotelOrder && ((HotelOrder) item).getId().equals(order.path("id").asText()) ? i : row[0];
            }
            return row[0] >= 0;
        });
        waiting[0].performItemClick(null, row[0], row[0]);
        ApprovalHotelOrderDetailActivity review = open(ApprovalHotelOrderDetailActivity.class, next(approvals, ApprovalHotelOrderDetailActivity.class));
        String rule = ((TextView) review.findViewById(R.id.invalid_rule)).getText().toString();
        assertEquals("差旅标准只允许预订每晚500元以内的房间", rule);
        // Approving finishes the review screen.
        review.findViewById(R.id.order_approve_button).performClick();
        until(review::isFinishing);
        assertEquals("5", order.path("statusCode").asText());
    }

    /** A rate that needs a card guarantee is refused with code 29 and the card form opens. */
    @Test
    public void guaranteeNeededOpensTheCardForm() {
        Set<String> before = new HashSet<>(server.state.orders.keySet());
        // This room's rate needs a card guarantee, so the server refuses the submit and the card
        // form opens.
        FillHotelOrderActivity fill = book(openRooms(), "行政大床房", 1);
        CreditCardGuaranteeActivity card = open(CreditCardGuaranteeActivity.class,
                next(fill, CreditCardGuaranteeActivity.class));
        // The refused submit created no order.
        assertEquals(null, newHotelOrder(before));
        assertEquals("￥450", ((TextView) card.findViewById(R.id.guarantee_fee_text)).getText().toString());
        ((FloatLabelLayout) card.findViewById(R.id.credit_number_edit)).getEditText().setText("6225880112345678");
        ((FloatLabelLayout) card.findViewById(R.id.expire_date_text)).getEditText().setText("2030/01");
        ((FloatLabelLayout) card.findViewById(R.id.owner_name_edit)).getEditText().setText("张伟");
        card.findViewById(R.id.id_type_text).performClick();
        // Item 1 is the second ID type, which the ID number then goes with.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((FloatLabelLayout) card.findViewById(R.id.id_card_number_edit)).getEditText().setText("E12345678");
        // Submitting from the card form creates the guaranteed order.
        card.findViewById(R.id.hotel_place_order).performClick();
        until(() -> newHotelOrder(before) != null);
        assertEquals("R12", newHotelOrder(before).path("roomCode").asText());
        assertTrue(newHotelOrder(before).path("guaranteed").asBoolean());
    }

    /**
     * The list starts with the search screen's ￥300-800 hotels; its price bar, its source choice (the
     * sort button) and its star filter then change what it shows.
     */
    @Test
    public void listFiltersLeaveMatchingHotels() {
        HotelListActivity list = openList();
        // Opening the list starts it with the search screen's ￥300-800 range.
        assertEquals(Arrays.asList("国贸商务酒店", "三里屯花园酒店"), names(list, 2));
        choose(list, R.id.price_filter_button, BottomSeekBarActivity.class, p -> {
            DoubleEndSeekBar bar = p.findViewById(R.id.range_option_bar);
            // Moves the lower thumb from 300 down to 0.
            drag(bar, 300, 0);
            // Moves the upper thumb from 800 to 850; the range text then shows no upper limit.
            drag(bar, 800, 850);
            assertEquals("¥0 - 不限", ((TextView) p.findViewById(R.id.range_text)).getText().toString());
            p.findViewById(R.id.confirm_text).performClick();
        });
        assertEquals(Arrays.asList("国贸商务酒店", "中关村快捷酒店", "三里屯花园酒店", "金融街大酒店"), names(list, 4));
        // The sort button's popup picks the hotel source.
        choose(list, R.id.sort_button, CommonBottomPopupWindow.class, p -> tap(p, "自签酒店"));
        assertEquals(Arrays.asList("国贸商务酒店", "三里屯花园酒店", "金融街大酒店"), names(list, 3));
        // Ticks two star levels in the star filter and confirms them.
        choose(list, R.id.star_rate_filter_button, HotelStarRatedPopupWindow.class, p -> {
            tap(p, "五星");
            tap(p, "四星");
            p.findViewById(R.id.confirm_text).performClick();
        });
        assertEquals(Arrays.asList("国贸商务酒店", "金融街大酒店"), names(list, 2));
    }

    /** A hotel booked before is listed under the history hotels and opens its rooms again. */
    @Test
    public void historyHotelOpensItsRooms() throws Exception {
        SearchHotelActivity search = searchBeijing();
        // Submits an order straight through the client service, without any screen, so the history
        // list has a hotel in it. Check-in is tomorrow and check-out the day after.
        SubmitOrderParamNew p = new SubmitOrderParamNew();
        p.setHotelId("H2");
        p.setRoomCode("R21");
        p.setRateCode("RT21");
        p.setDateCheckIn(DateFormatUtils.format(DateUtils.addDays(new Date(), 1), "yyyy-MM-dd"));
        p.setDateCheckOut(DateFormatUtils.format(DateUtils.addDays(new Date(), 2), "yyyy-MM-dd"));
        p.setGuestIds(Arrays.asList(SmeCache.getLoginUser().id));
        new HotelClientService(Constant.CURRENT_HOST).submitOrder(JacksonUtil.getJson(p));

        // The history list opens from the search screen.
        search.findViewById(R.id.history_hotel_list).performClick();
        HistoryHotelListActivity history = open(HistoryHotelListActivity.class, next(search, HistoryHotelListActivity.class));
        ListView hotels = history.findViewById(R.id.hotel_list_view);
        int[] row = {-1};
        until(() -> {
            for (int i = 0; i < hotels.getAdapter().getCount(); i++) {
                // Each item is cast without a check, so every row of this list must be a hotel.
                if ("中关村快捷酒店".equals(((HotelInfo) hotels.getAdapter().getItem(i)).getName())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        hotels.performItemClick(null, row[0], row[0]);
        RoomInfoActivity rooms = open(RoomInfoActivity.class, next(history, RoomInfoActivity.class));
        assertEquals("中关村快捷酒店", ((TextView) rooms.findViewById(R.id.hotel_name_text)).getText().toString());
        // Waits for a room row of the booked hotel, which shows that its rooms have loaded.
        until(() -> roomRow(rooms, "大床房") != null);
    }
}
