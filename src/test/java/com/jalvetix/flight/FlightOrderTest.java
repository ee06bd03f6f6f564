/*
 * UI tests of the flight order screens. Each test books an order through FlightAppTest.bookedOrder
 * over HTTP, opens FlightOrderDetailActivity as the order list would, clicks an action, and then
 * polls the server's order map for the new status. detail and open both wait until the status text
 * is non-empty, which marks the order's detail as loaded. Tests may also change the server's state
 * directly between loading and acting.
 */
package com.jalvetix.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetix.flight.sme.domain.FlightListOrder;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.sme.dongfeng.wxapi.WXPayEntryActivity;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.flight.FlightList2Activity;
import com.jalvetix.smeclient.flight.FlightResignOrderActivity;
import com.jalvetix.smeclient.flight.FlightSeatOptionActivity;
import com.jalvetix.smeclient.order.FlightOrderDetailActivity;
import com.jalvetix.smeclient.order.FlightResignActivity;
import com.jalvetix.smeclient.order.OrderListActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My flight orders, an order's detail and its cancel, ticketing, refund and change. */
public class FlightOrderTest extends FlightAppTest {

    private static String status(String id) {
        // Reads the status straight from the server's map; an unknown id makes get return null,
        // and the next call throws.
        return server.state.orders.get(id).path("status").asText();
    }

    /** The detail screen as the order list opens it. */
    private static FlightOrderDetailActivity detail(String id) {
        // Only the order id is passed, so the screen loads the rest of the order itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightOrderDetailActivity.class)
                .putExtra(OrderListActivity.EXTRA_ORDER_ID, id);
        FlightOrderDetailActivity detail = Robolectric.buildActivity(FlightOrderDetailActivity.class, intent).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.flight_detail_status);
        until(() -> status.getText().length() > 0);
        return detail;
    }

    @Test
    public void listDetailAndCancel() throws Exception {
        signIn();
        String id = bookedOrder("JUSTBOOK");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)
                .putExtra(OrderListActivity.EXTRA_ORDER_TYPE, 0);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ListView orders = (ListView) list.findViewById(R.id.list_view);
        // More than one row is awaited, because open reads rows from position 1 onward.
        until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
        // the seeded order waiting for audit offers neither ticketing nor payment
        FlightOrderDetailActivity audit = open(list, orders, "98101");
        assertEquals("待审批", ((TextView) audit.findViewById(R.id.flight_detail_status)).getText().toString());
        // isShown is false when the button or any of its ancestors is not visible.
        assertFalse(audit.findViewById(R.id.flight_detail_confirm).isShown());
        assertFalse(audit.findViewById(R.id.flight_detail_pay).isShown());

        FlightOrderDetailActivity detail = open(list, orders, id);
        TextView status = (TextView) detail.findViewById(R.id.flight_detail_status);
        assertEquals("待出票", status.getText().toString());
        detail.findViewById(R.id.flight_detail_cancel).performClick();
        // Waits for both the server's status "9" and the screen closing before the toast is
        // checked.
        until(() -> "9".equals(status(id)) && detail.isFinishing());
        assertEquals(detail.getString(R.string.alrealdy_canceled), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list's row of this order and returns the detail it opens, once its status shows. */
    private FlightOrderDetailActivity open(OrderListActivity list, ListView orders, String id) throws Exception {
        // Starts at row 1 and skips row 0. An id that is never found runs past the adapter's end,
        // and getItem throws.
        int row = 1;
        while (!id.equals(((FlightListOrder) orders.getAdapter().getItem(row)).getId())) {
            row++;
        }
        // A null view is enough for performItemClick to call the list's item listener with this
        // position.
        orders.performItemClick(null, row, row);
        FlightOrderDetailActivity detail = next(list, FlightOrderDetailActivity.class);
        TextView status = (TextView) detail.findViewById(R.id.flight_detail_status);
        until(() -> status.getText().length() > 0);
        return detail;
    }

    @Test
    public void confirmTicketing() throws Exception {
        signIn();
        String id = bookedOrder("JUSTBOOK");
        FlightOrderDetailActivity detail = detail(id);
        detail.findViewById(R.id.flight_detail_confirm).performClick();
        // Success needs both the server's status change and the screen finishing.
        until(() -> "5".equals(status(id)) && detail.isFinishing());
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelOfAnOrderCancelledMeanwhileFails() throws Exception {
        signIn();
        String id = bookedOrder("JUSTBOOK");
        FlightOrderDetailActivity detail = detail(id);
        // The order's status is changed on the server after the screen has loaded it, so the
        // screen still offers cancel but the call fails.
        server.state.orders.get(id).put("status", "9");
        detail.findViewById(R.id.flight_detail_cancel).performClick();
        until(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payIsHandedToAlipayAndStaysUnpaid() throws Exception {
        signIn();
        // A personal PROMPTLY order skips the confirm call and waits for payment, which shows the
        // pay button.
        String id = bookedOrder("PROMPTLY", false);
        FlightOrderDetailActivity detail = detail(id);
        detail.findViewById(R.id.flight_detail_pay).performClick();
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        // Picks item 0 of the pay-channel dialog.
        shadowOf(channels).clickOnItem(0);
        // peek leaves the intent queued, so getNextStartedActivity below can still read it.
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(OrderListActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        assertEquals("2", status(id));
    }

    @Test
    public void payIsHandedToWeixinAndStaysUnpaid() throws Exception {
        signIn();
        String id = bookedOrder("PROMPTLY", false);
        FlightOrderDetailActivity detail = detail(id);
        detail.findViewById(R.id.flight_detail_pay).performClick();
        // Picks item 1 of the pay-channel dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the stand-in's prepay data reaches the WeChat SDK, which has no WeChat app to pay with here
        String appId = server.state.seed("flight").path("wxAppId").asText();
        // The app ID in SmeCache equals the one from the server's flight seed, which shows that
        // the prepay reply was handled.
        until(() -> appId.equals(SmeCache.getWeixinAppId()));
        // The booked order is the first in SmeCache's list of orders being paid.
        assertEquals(id, SmeCache.getPayOrderId().get(0));
        assertEquals("2", status(id));
        // WeChat reports the payment done while the server still has the order unpaid: the
        // screen ends instead of polling forever
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // ERR_OK is passed to onResp by hand, in place of the SDK's callback.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        // The screen must finish on its own after the server's answer.
        until(entry::isFinishing);
        assertEquals("下单失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("2", status(id));
    }

    /** The refund or change screen of the detail, with the only passenger ticked. */
    private static FlightResignActivity resign(FlightOrderDetailActivity detail, int button) {
        // Opens the refund or change screen from the given detail button; only the first passenger
        // row is ticked.
        detail.findViewById(button).performClick();
        FlightResignActivity resign = next(detail, FlightResignActivity.class);
        LinearLayout rows = (LinearLayout) resign.findViewById(R.id.resign_rout_passenger_layout);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.check_passenger)).setChecked(true);
        resign.findViewById(R.id.resign_btn).performClick();
        return resign;
    }

    @Test
    public void refundTicket() throws Exception {
        signIn();
        String id = bookedOrder("PROMPTLY");
        FlightResignActivity resign = resign(detail(id), R.id.flight_detail_refund);
        // Waits until the latest alert is the fee dialog with its reason field, not just any
        // dialog.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reason) != null);
        AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) fee.findViewById(R.id.reason)).setText("行程取消");
        fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is the server's status "A1" together with the resign screen closing.
        until(() -> "A1".equals(status(id)) && resign.isFinishing());
    }

    @Test
    public void changeTicket() throws Exception {
        signIn();
        String id = bookedOrder("PROMPTLY");
        FlightResignActivity resign = resign(detail(id), R.id.flight_detail_resign);
        // The change flow opens a flight list for choosing the new flight.
        FlightList2Activity list = next(resign, FlightList2Activity.class);
        ListView flights = (ListView) list.findViewById(R.id.flight_list_view);
        until(() -> flights.getAdapter() != null && flights.getAdapter().getCount() > 2);
        // the second flight of the same airline: rows below the first may lie off screen
        flights.performItemClick(null, 2, 2);
        FlightSeatOptionActivity cabins = next(list, FlightSeatOptionActivity.class);
        ListView cabinList = (ListView) cabins.findViewById(R.id.seat_option_list);
        shadowOf(cabinList).populateItems();
        // The first cabin of the chosen flight opens the change submission screen.
        cabinList.getChildAt(0).findViewById(R.id.place_order_button).performClick();
        FlightResignOrderActivity submit = next(cabins, FlightResignOrderActivity.class);
        TextView fee = (TextView) submit.findViewById(R.id.resign_fee);
        // The change fee text appears once the screen has loaded it; only then is the reason
        // entered and submitted.
        until(() -> fee.getText().length() > 0);
        ((EditText) submit.findViewById(R.id.resign_reason)).setText("会议改期");
        submit.findViewById(R.id.resign_submit).performClick();
        // Success is the server's status "A2" together with a queued start of OrderListActivity.
        until(() -> "A2".equals(status(id)) && shadowOf(submit).peekNextStartedActivity() != null);
        assertEquals(OrderListActivity.class.getName(),
                shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
    }
}
