/*
 * Drives the hotel order screens under Robolectric against the test server reached through
 * AppTest. book() submits an order through HotelClientService and returns its id. Each test then
 * opens the order list or HotelOrderDetailActivity for that id, acts on the screens, and checks
 * both the views and what server.state.orders holds afterwards. detail() returns only once the
 * rooms layout has rows, which leaveEarly() then reads, and room() gives the room entry whose
 * status the leave-early tests follow. login() must run before book(), since the tests pass the
 * logged-in user's id as the guest.
 */
package com.jalvetix.smeclient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvetix.AppTest;
import com.jalvetix.hotel.param.SubmitOrderParamNew;
import com.jalvetix.product.sme.HotelClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.utils.JacksonUtil;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

/** Hotel orders, an order's detail and its cancel; leaving early from a room. */
public class HotelOrderTest extends AppTest {

    /** Books the standard room of 国贸商务酒店 for these guests, as the fill-order screen sends it. */
    private static String book(int rooms, String... guests) throws Exception {
        SubmitOrderParamNew p = new SubmitOrderParamNew();
        p.setCityCode("0101");
        p.setHotelId("H1");
        p.setSourceHotelId("10001");
        p.setRoomCode("R11");
        p.setRateCode("RT11");
        p.setSource("maiwang");
        // Check-in is three days from now and check-out five days from now, so every booking
        // covers two nights; one room therefore shows as "2间夜" in the list.
        p.setDateCheckIn(DateFormatUtils.format(DateUtils.addDays(new Date(), 3), "yyyy-MM-dd"));
        p.setDateCheckOut(DateFormatUtils.format(DateUtils.addDays(new Date(), 5), "yyyy-MM-dd"));
        // The room count is sent as a string; leaveEarlyNeedsAGuest books two rooms for two guests
        // so the leave-early dialog has more than one guest box.
        p.setNumOfRooms(String.valueOf(rooms));
        p.setGuestIds(Arrays.asList(guests));
        p.setForBusiness("Y");
        // The id in the server's reply is what the tests compare with the EXTRA_ORDER_ID extra and
        // use as the key into server.state.orders.
        return new HotelClientService(Constant.CURRENT_HOST).submitOrder(JacksonUtil.getJson(p)).getId();
    }

    private static HotelOrderDetailActivity detail(Intent intent) {
        HotelOrderDetailActivity detail = Robolectric.buildActivity(HotelOrderDetailActivity.class, intent).setup().get();
        LinearLayout rooms = detail.findViewById(R.id.rooms);
        // setup() runs the activity through create, start and resume, but the rooms layout fills
        // only after the detail arrives, so callers would otherwise read an empty layout.
        until(() -> rooms.getChildCount() > 0);
        return detail;
    }

    /** Opens the leave-early dialog of the first room row and returns its view. */
    private static View leaveEarly(HotelOrderDetailActivity detail) {
        ViewGroup row = (ViewGroup) ((LinearLayout) detail.findViewById(R.id.rooms)).getChildAt(0);
        // Every Button among the direct children of the first room row is clicked; buttons nested
        // deeper in the row are not reached.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Button) {
                row.getChildAt(i).performClick();
            }
        }
        // A one-element array lets the lambda given to until hand the found view back to this
        // method.
        View[] view = new View[1];
        until(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                // The dialog is a fragment, so it is looked up among the support fragment
                // manager's fragments, and the wait lasts until one of them has a view.
                if (f instanceof HotelResignRequestDialog) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * Only the direct children of the dialog's root are searched and the text must match exactly;
     * with no match it returns null, and the caller's performClick would then throw a
     * NullPointerException.
     */
    private static Button button(View dialog, String text) {
        ViewGroup root = (ViewGroup) dialog;
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                return (Button) v;
            }
        }
        return null;
    }

    private static JsonNode room(String orderId) {
        // Jackson's path() returns a missing node instead of null when relatedOrders or its first
        // element is absent, so the later asText() comparisons fail rather than throw.
        return server.state.orders.get(orderId).path("relatedOrders").path(0);
    }

    @Test
    public void listOpenDetailAndCancel() throws Exception {
        login();
        // Business mode is switched on in the cached session before the order list is opened.
        SmeCache.setBusiness(true);
        String id = book(1, SmeCache.getLoginUser().id);
        // The list opens with order type extra 2, and the test then expects a HotelOrderFragment
        // with a view among its fragments.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra(OrderListActivity.EXTRA_ORDER_TYPE, 2)).setup().get();
        HotelOrderFragment[] hotelTab = new HotelOrderFragment[1];
        until(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof HotelOrderFragment && f.getView() != null) {
                    hotelTab[0] = (HotelOrderFragment) f;
                }
            }
            return hotelTab[0] != null;
        });
        ListView orders = hotelTab[0].getView().findViewById(R.id.list_view);
        // More than one entry is needed because the search below starts at position 1 and never
        // looks at position 0.
        until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
        int position = 0;
        View row = null;
        // The loop stops at the first row showing this hotel's name and skips rows without a
        // hotel_name_text view; if none matches, row stays null and the next assertion throws.
        for (int i = 1; i < orders.getAdapter().getCount() && row == null; i++) {
            View v = orders.getAdapter().getView(i, null, orders);
            TextView name = v.findViewById(R.id.hotel_name_text);
            if (name != null && "国贸商务酒店".equals(name.getText().toString())) {
                row = v;
                position = i;
            }
        }
        // one room for two nights
        assertEquals("2间夜", ((TextView) row.findViewById(R.id.day_num_text)).getText().toString());
        // The click is checked only through the intent it starts, which must carry the booked id.
        orders.performItemClick(row, position, position);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("EXTRA_ORDER_ID"));

        HotelOrderDetailActivity detail = detail(open);
        assertEquals("预订成功", ((TextView) detail.findViewById(R.id.status_text)).getText().toString());
        // the price rows carry their labels, and a row without a fee is hidden with its value
        detail.findViewById(R.id.price_detail_image).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        TextView total = prices.findViewById(R.id.total_text);
        // The label is read as the first child of the total value's parent layout.
        assertEquals("订单总额：", ((TextView) ((ViewGroup) total.getParent()).getChildAt(0)).getText().toString());
        assertFalse(prices.findViewById(R.id.change_fee_text).isShown());
        prices.findViewById(R.id.close_image).performClick();
        // Cancelling asks for a reason in an AlertDialog; the reason field is filled before the
        // positive button sends the request.
        detail.findViewById(R.id.unsubscribe_button).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(reason).getView().findViewById(R.id.reason)).setText("行程取消");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's stored status code is waited for first and the screen's status text second,
        // because the screen updates only after the reply; the activity then stays open and shows
        // the cancel toast.
        until(() -> "9".equals(server.state.orders.get(id).path("statusCode").asText()));
        until(() -> "已取消".equals(((TextView) detail.findViewById(R.id.status_text)).getText().toString()));
        assertFalse(detail.isFinishing());
        assertEquals(detail.getString(R.string.cancel_order_submited), ShadowToast.getTextOfLatestToast());

        // the seeded order H98103 opens whole too: its room nights in the list, its hotel in the detail
        for (int i = 1; i < orders.getAdapter().getCount(); i++) {
            // The same list is searched again from position 1; the seeded hotel's row must also
            // show two room nights before it is clicked.
            View v = orders.getAdapter().getView(i, null, orders);
            TextView name = v.findViewById(R.id.hotel_name_text);
            if (name != null && "静安宾馆".equals(name.getText().toString())) {
                assertEquals("2间夜", ((TextView) v.findViewById(R.id.day_num_text)).getText().toString());
                orders.performItemClick(v, i, i);
            }
        }
        // The next started intent opens the seeded order's detail, which must show that order's
        // hotel name.
        HotelOrderDetailActivity seeded = detail(parcelled(shadowOf(list).getNextStartedActivity()));
        assertEquals("静安宾馆", ((TextView) seeded.findViewById(R.id.hotel_name_text)).getText().toString());
    }

    @Test
    public void leaveEarly() throws Exception {
        login();
        // With only the logged-in user as guest, the dialog is confirmed without touching its
        // guest boxes.
        String id = book(1, SmeCache.getLoginUser().id);
        HotelOrderDetailActivity detail = detail(new Intent().putExtra("EXTRA_ORDER_ID", id));
        View dialog = leaveEarly(detail);
        button(dialog, "确定").performClick();
        // The room's own status code in relatedOrders turns to "B1" first, the detail screen then
        // finishes, and the order's status code is "20".
        until(() -> "B1".equals(room(id).path("statusCode").asText()));
        until(() -> detail.isFinishing());
        assertEquals("20", server.state.orders.get(id).path("statusCode").asText());
    }

    /** Leaving early needs at least one of the room's guests chosen. */
    @Test
    public void leaveEarlyNeedsAGuest() throws Exception {
        login();
        String id = book(2, SmeCache.getLoginUser().id, "102");
        HotelOrderDetailActivity detail = detail(new Intent().putExtra("EXTRA_ORDER_ID", id));
        View dialog = leaveEarly(detail);
        LinearLayout guests = dialog.findViewById(R.id.guests);
        // Each guest box is clicked once, toggling it; the message asserted below shows this
        // leaves none chosen, so all boxes start checked.
        for (int i = 0; i < guests.getChildCount(); i++) {
            ((CheckBox) guests.getChildAt(i)).performClick();
        }
        button(dialog, "确定").performClick();
        assertEquals("请选择提前离店的住客",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused dialog sends nothing, so the room's status code is still "5" as booked.
        assertEquals("5", room(id).path("statusCode").asText());
    }
}
