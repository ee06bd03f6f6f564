/*
 * Exercises the train order screens against the test server. Each test books a ticket with book
 * through TrainClientService, then opens screens with Robolectric, clicks through them, and reads
 * back the order JSON the server keeps under that order id. book reads the logged-in user from
 * SmeCache, so it must run after logIn's login(). Screens load asynchronously, so the tests wait
 * with until before reading any view.
 */
package com.jalvetix.train;

import static com.jalvetix.train.TrainBookingTest.find;
import static com.jalvetix.train.TrainBookingTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.common.domain.Passenger;
import com.jalvetix.product.sme.TrainClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.jalvetix.smeclient.order.TrainOrderDetailActivity;
import com.jalvetix.smeclient.order.TrainOrderFragment;
import com.jalvetix.smeclient.order.TrainResignActivity;
import com.jalvetix.smeclient.order.TrainReturnActivity;
import com.jalvetix.smeclient.train.FillTrainOrderActivity;
import com.jalvetix.smeclient.train.SearchTrain2Activity;
import com.jalvetix.smeclient.train.SeatOptionActivity;
import com.jalvetix.smeclient.train.TrainTicketActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.train.domain.TrainOrder;
import com.jalvetix.train.domain.TrainPassenger;
import com.jalvetix.train.param.PurchaseOrderParam;
import com.jalvetix.train.response.GetLeftTicketResponse;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** A booked train ticket in the order list and its detail, refunded, changed. */
public class TrainOrderTest extends AppTest {

    /**
     * Runs before every test to reset shared SmeCache state and log in. The tests share one
     * process, so static cache values set by earlier tests would otherwise carry over.
     */
    @Before
    public void logIn() {
        SmeCache.setOa_wipe_code2(null); // an application chosen in an earlier test
        login();
    }

    /** A ticket booked for the logged-in traveller through the app's own train service. */
    public static String book(String number, String seatCode, boolean business) throws Exception {
        GetLeftTicketResponse.Seat seat = new GetLeftTicketResponse.Seat();
        seat.setCode(seatCode);
        seat.setName("硬座");
        Passenger me = new Passenger();
        me.id = SmeCache.getLoginUser().id;
        me.sourceType = "EMPLOYEE";
        me.certificateType = "IDENTITY_CARD";
        me.certificateCode = "420101198803120011";
        ArrayList<TrainPassenger> passengers = new ArrayList<>();
        passengers.add(new TrainPassenger(me));
        PurchaseOrderParam param = new PurchaseOrderParam();
        param.setPassengers(passengers);
        param.setTrainNumber(number);
        // The travel day is three days after today, formatted yyyy-MM-dd, so the booking never
        // falls on a past date whatever day the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        param.setDate(DateFormatUtils.format(day, "yyyy-MM-dd"));
        param.setFromStationName("武汉");
        param.setToStationName("十堰");
        param.setSeat(seat);
        // "Y" books a business trip. "N" books a private one, which is then paid below.
        param.setForBusiness(business ? "Y" : "N");
        param.setPassengerInsurances(new ArrayList<>());
        param.setIsQiangPiao("N");
        param.setOrdererId(me.id);
        TrainClientService service = new TrainClientService(Constant.CURRENT_HOST);
        // The order id sits two data levels deep in the response. It is the key that order() and
        // ticket() look up afterwards.
        String id = service.submitOrder(param).getData().getData().getOrderId();
        // Only private bookings are paid here. The refund tests book business trips and still
        // expect ticket statusCode 5 without any payment call.
        if (!business) {
            service.confirmPayment(id); // the test pays: no stand-in marks an order paid
        }
        return id;
    }

    /**
     * The live order JSON held by the test server under this id. Reads made after a UI action
     * therefore see whatever the app's requests changed.
     */
    static ObjectNode order(String id) {
        return server.state.orders.get(id);
    }

    /**
     * Reads the tickets of the first passenger, the only one book adds. Index 0 is the booked
     * ticket; after a change, index 1 is the new one. An index past the end gives null, which the
     * change test polls on.
     */
    static JsonNode ticket(String id, int index) {
        return order(id).path("passengers").get(0).path("tickets").get(index);
    }

    /** The train order detail, as the order list opens it. */
    static TrainOrderDetailActivity detail(String id) {
        // Starts the detail with the order-id extra the order list passes, and runs it through
        // setup so it begins loading its order.
        TrainOrderDetailActivity detail = Robolectric.buildActivity(TrainOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainOrderDetailActivity.class)
                        .putExtra("EXTRA_ORDER_ID", id)).setup().get();
        // Passenger rows are added only once the order has loaded, so a non-empty passenger_layout
        // means the screen is filled in.
        until(() -> ((LinearLayout) detail.findViewById(R.id.passenger_layout)).getChildCount() > 0);
        return detail;
    }

    /**
     * Books a business ticket and finds it in the train tab of the order list. Then checks that
     * the detail it opens shows the server's order code and the issued status, with
     * paid_status_button_layout visible.
     */
    @Test
    public void theOrderListShowsTheBookedTicketAndItsDetail() throws Exception {
        String id = book("K1157", "1", true);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                        .putExtra("EXTRA_ORDER_TYPE", 1)).setup().get();
        // Checks for null first because trainOrders returns null until the train fragment has a
        // view. Then waits until the adapter holds at least one TrainOrder.
        until(() -> trainOrders(orders) != null && find(trainOrders(orders), o -> o instanceof TrainOrder) >= 0);
        ListView list = trainOrders(orders);
        // The row is matched on this order's id, not taken by position, since the list can hold
        // other orders.
        int row = find(list, o -> o instanceof TrainOrder && id.equals(((TrainOrder) o).getId()));
        assertEquals("K1157", ((TrainOrder) list.getAdapter().getItem(row)).getSegment().getTrainNum());
        list.performItemClick(null, row, row);

        TrainOrderDetailActivity detail = next(orders, TrainOrderDetailActivity.class);
        until(() -> ((LinearLayout) detail.findViewById(R.id.passenger_layout)).getChildCount() > 0);
        assertEquals("订单号：" + order(id).path("code").asText(),
                ((TextView) detail.findViewById(R.id.order_no_text)).getText().toString());
        assertEquals("已出票", ((TextView) detail.findViewById(R.id.status_text)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.paid_status_button_layout).getVisibility());
    }

    /** The train tab's order list, once its fragment has its view. */
    static ListView trainOrders(OrderListActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainOrderFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        // null until a train fragment has created its view, so callers poll instead of failing.
        return null;
    }

    /**
     * Selects the only passenger of a business booking, submits, and confirms the fee dialog. It
     * then expects a return to the order list, the submitted toast, and statusCode B1 on the
     * server's ticket.
     */
    @Test
    public void refundATicketFromTheOrderDetail() throws Exception {
        String id = book("K1157", "1", true);
        TrainOrderDetailActivity detail = detail(id);
        detail.findViewById(R.id.return_button).performClick();
        TrainReturnActivity refund = next(detail, TrainReturnActivity.class);
        LinearLayout rows = refund.findViewById(R.id.passenger_layout);
        rows.getChildAt(0).findViewById(R.id.select_passenger_layout).performClick();
        refund.findViewById(R.id.return_button).performClick();

        // The test polls until the latest dialog exists and is showing, rather than reading it
        // straight after the click.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.fee)).getText().toString().contains("退款"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        until(() -> shadowOf(refund).peekNextStartedActivity() != null);
        assertEquals(OrderListActivity.class.getName(), shadowOf(refund).getNextStartedActivity().getComponent().getClassName());
        assertEquals(refund.getString(R.string.order_ticket_refund_submited), ShadowToast.getTextOfLatestToast());
        assertEquals("B1", ticket(id, 0).path("statusCode").asText());
    }

    /**
     * With no passenger selected, the refund is refused. A toast asks for a passenger, and the
     * ticket keeps the statusCode 5 it had after booking.
     */
    @Test
    public void aRefundWithNoPassengerChosenIsRefused() throws Exception {
        String id = book("K1157", "1", true);
        TrainOrderDetailActivity detail = detail(id);
        detail.findViewById(R.id.return_button).performClick();
        TrainReturnActivity refund = next(detail, TrainReturnActivity.class);
        refund.findViewById(R.id.return_button).performClick();
        assertEquals("请选择需要退票的乘客", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ticket(id, 0).path("statusCode").asText());
    }

    /**
     * A private booking, paid in book, is changed to D5201 in second class on the following day.
     * Afterwards the old ticket is at B2, the new one sits at index 1, and a freshly opened detail
     * shows the new trip.
     */
    @Test
    public void changeATicketToAnotherTrainOnTheNextDayAndTheDetailShowsTheNewTrip() throws Exception {
        String id = book("K1157", "1", false);
        TrainOrderDetailActivity detail = detail(id);
        detail.findViewById(R.id.resign_button).performClick();
        TrainResignActivity resign = next(detail, TrainResignActivity.class);
        ((LinearLayout) resign.findViewById(R.id.passenger_layout)).getChildAt(0)
                .findViewById(R.id.select_passenger_layout).performClick();
        resign.findViewById(R.id.resign_button).performClick();

        SearchTrain2Activity search = next(resign, SearchTrain2Activity.class);
        search.findViewById(R.id.search_button).performClick();
        TrainTicketActivity trains = next(search, TrainTicketActivity.class);
        // Waits for the first search to finish before moving to the next day, so the pick below
        // reads that day's trains.
        until(() -> !trains.isLoading());
        trains.findViewById(R.id.next_day).performClick();
        TrainBookingTest.pickTrain(trains, "D5201");
        SeatOptionActivity seats = next(trains, SeatOptionActivity.class);
        ListView seatList = seats.findViewById(R.id.seat_option_list);
        int second = find(seatList, o -> "二等座".equals(((GetLeftTicketResponse.Seat) o).getName()));
        // The row view is built straight from the adapter, so its place-order button can be
        // clicked without the list having laid that row out.
        seatList.getAdapter().getView(second, null, seatList).findViewById(R.id.place_order_button).performClick();

        FillTrainOrderActivity fill = next(seats, FillTrainOrderActivity.class);
        TrainBookingTest.placeOrder(fill);
        // Both conditions must hold before anything is read. B2 on the old ticket and a ticket at
        // index 1 together show the change is fully stored.
        until(() -> ticket(id, 0).path("statusCode").asText().equals("B2") && ticket(id, 1) != null);
        JsonNode changed = ticket(id, 1);
        assertEquals("D5201", changed.path("trainSegment").path("trainNum").asText());
        assertEquals("O", changed.path("trainSegment").path("seatGrade").asText());
        assertNotEquals(ticket(id, 0).path("date").asText(), changed.path("date").asText());
        TrainOrderDetailActivity after = detail(id);
        View route = ((LinearLayout) after.findViewById(R.id.route_layout)).getChildAt(0);
        // substring(5) drops the first five characters (the year and dash of a yyyy-MM-dd date),
        // leaving the month-day text the route shows.
        assertEquals(changed.path("date").asText().substring(5), ((TextView) route.findViewById(R.id.depart_date_text)).getText().toString());
        assertEquals("D5201 | 2小时45分", ((TextView) route.findViewById(R.id.train_info_text)).getText().toString());
    }
}
