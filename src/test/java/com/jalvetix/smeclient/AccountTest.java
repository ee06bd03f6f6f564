/*
 * Drives the account screens through Robolectric. Each test builds an activity, clicks its views,
 * then checks either the activity it started (read from the shadow's started-intent queue) or the
 * state kept in server.state (seed data, orders, sessions) and in Preference. Most tests first
 * call the inherited login helper and build Main2Activity from the Intent it returns. Results that
 * arrive later are awaited by passing a condition to until before asserting. Orders are put
 * straight into server.state.orders before the screen that lists them is built, so that screen's
 * load already sees them.
 */
package com.jalvetix.smeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalvetix.AppTest;
import com.jalvetix.common.domain.Trip;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.MineActivity;
import com.jalvetix.smeclient.misc.NoticeActivity;
import com.jalvetix.smeclient.misc.SplashActivity;
import com.jalvetix.smeclient.misc.UserGuidanceActivity;
import com.jalvetix.smeclient.order.TrainOrderDetailActivity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.user.UpdatePasswordActivity;
import com.jalvetix.stub.Server;
import com.jalvetix.train.TrainOrderTest;
import com.jalvetix.util.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Start, log in, home screen, notice, log out and change password against the stand-in. */
public class AccountTest extends AppTest {

    @Test
    public void startWithSavedAccountLogsInAgainAndSyncsReferenceData() {
        // The guide flag set to false plus saved credentials make the splash take the
        // saved-account path to Main2Activity; the first-run test sets none of these and gets the
        // guide instead.
        Preference.putBoolean("USER_GUIDANCE", false);
        Preference.put("user_name", SAMPLE_PHONE);
        Preference.put("user_pwd", SAMPLE_PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // return null. The one-element array keeps the intent once it is found, and next[0] !=
        // null is checked first so later polls don't overwrite it while the condition still waits
        // for both reference versions to reach 2.
        until(() -> (next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null)
                && Preference.getInt("TRAIN_STATION_VERSION") == 2 && Preference.getInt("FLIGHT_CITY_VERSION") == 2);
        assertEquals(Main2Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("张伟", SmeCache.getLoginUser().getName());
    }

    @Test
    public void firstRunShowsTheGuideThenLoginAndLoadsTheRouteNotes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // ROUTE_VERSION reaching 2 is the signal that the route notes were stored; their items are
        // then compared with the seed's routeNotes items.
        until(() -> Preference.getLong("ROUTE_VERSION") == 2);
        assertEquals(server.state.seed("account").path("routeNotes").path("items"),
                Server.JSON.readTree(Preference.get("ROUTE")).path("items"));
        // Advances the main looper by two seconds so that work posted or delayed by the splash
        // runs before its started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserGuidanceActivity.class.getName(), intent.getComponent().getClassName());
        UserGuidanceActivity guide = Robolectric.buildActivity(UserGuidanceActivity.class, intent).setup().get();
        guide.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginOpensHomeWithTheUsersTripsAndNotice() {
        // Flight order for employee 101 with status 5, leaving tomorrow: now plus 86,400,000 ms,
        // arriving 7,200,000 ms (two hours) later. The wait below expects a trip on the home list
        // named after its arrival city.
        ObjectNode order = Server.JSON.createObjectNode();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
        order.put("kind", "flight").put("id", server.state.newId()).put("employeeId", "101").put("status", "5")
                .put("forBusiness", "Y").put("depDateTime", df.format(new Date(tomorrow)))
                .put("arrDateTime", df.format(new Date(tomorrow + 2 * 3600 * 1000L))).put("arrCityName", "成都")
                .put("vehicleCode", "MU5101").put("passengerName", "张伟").put("durationTime", "2:00");
        server.state.orders.put(order.get("id").asText(), order);

        Intent home = login();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, home).setup().get();
        // Waits for both the notice and the new trip, because they may arrive separately; the
        // assert after it passes the whole name list as its message so a failure shows what was
        // listed.
        until(() -> main.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE
                && tripNames(main).contains("成都之行"));
        assertEquals("春节期间差旅预订安排", ((TextView) main.findViewById(R.id.notice_title)).getText().toString());
        assertTrue(tripNames(main).toString(), tripNames(main).contains("成都之行"));

        main.findViewById(R.id.notice_layout).performClick();
        Intent noticeIntent = shadowOf(main).getNextStartedActivity();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, noticeIntent).setup().get();
        // Robolectric's WebView shadow records the data of the last loadDataWithBaseURL call, so
        // this reads the HTML the notice screen rendered, line break tag included.
        String shown = shadowOf((WebView) notice.findViewById(R.id.notice_webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("春节期间请提前三天预订机票和酒店。<br>"));
    }

    @Test
    public void aBookedTrainOnTheTripListOpensItsOrderDetail() throws Exception {
        Intent home = login();
        // book returns the new order's id, which is matched against each trip's belonging order id
        // below.
        String id = TrainOrderTest.book("K1157", "1", true);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, home).setup().get();
        ListView list = (ListView) main.findViewById(R.id.trip_listview);
        // A one-element array so the lambda can hand the found row index back out; -1 means not
        // found yet.
        int[] row = {-1};
        until(() -> {
            // The adapter is null until the list has loaded, so the loop then runs zero times and
            // the wait keeps polling. Items that are not Trip are skipped; if several match, the
            // last one wins.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object trip = list.getAdapter().getItem(i);
                if (trip instanceof Trip && id.equals(((Trip) trip).getBelongOrderId())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // getView with a null convertView builds a fresh row for that position, and clicking its
        // service_text is expected to start the order detail.
        list.getAdapter().getView(row[0], null, list).findViewById(R.id.service_text).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        TrainOrderDetailActivity detail = Robolectric.buildActivity(TrainOrderDetailActivity.class, intent).setup().get();
        TextView number = (TextView) detail.findViewById(R.id.order_no_text);
        // The order number is filled in only after the detail loads, so an empty text means still
        // loading.
        until(() -> number.getText().length() > 0);
        assertEquals("订单号：" + server.state.orders.get(id).path("code").asText(), number.getText().toString());
    }

    @Test
    public void assessorSeesTheCountOfOrdersWaitingForApproval() {
        ObjectNode order = Server.JSON.createObjectNode();
        // Train order for employee 102, flagged waitAudit for assessor 103, so the approval count
        // for that assessor grows by one.
        order.put("kind", "train").put("id", server.state.newId()).put("employeeId", "102").put("status", "14")
                .put("waitAudit", true).put("assessorId", "103");
        server.state.orders.put(order.get("id").asText(), order);

        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, login("13800000003", "123456")).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.unread_approval_count);
        // The expected count is recomputed from server state rather than fixed, so any seeded
        // orders waiting on the same assessor are counted too.
        long waiting = server.state.orders.values().stream()
                .filter(o -> o.path("waitAudit").asBoolean() && "103".equals(o.path("assessorId").asText())).count();
        until(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(String.valueOf(waiting)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(SAMPLE_PHONE);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("654321");
        // Ticks the privacy option before logging in. The empty-phone test below leaves it
        // unticked and still gets the phone message.
        login.findViewById(R.id.radio_privacy).performClick();
        login.findViewById(R.id.login_button).performClick();
        until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login must start no activity at all.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() {
        // Each login adds one session (see the logout test), so an unchanged count proves the
        // empty phone never reached the server.
        int sessions = server.state.sessions.size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(SAMPLE_PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sessions, server.state.sessions.size());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        int sessions = server.state.sessions.size();
        login();
        assertEquals(sessions + 1, server.state.sessions.size());
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.logout_text).performClick();
        // The latest dialog is the logout confirmation; its positive button confirms the logout.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        // Assigns in the condition so the intent taken off the queue is kept for the asserts
        // below.
        until(() -> (next[0] = shadowOf(mine).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(sessions, server.state.sessions.size());
        // Logout also clears the saved password to the empty string, so the splash cannot log in
        // again with it.
        assertEquals("", Preference.get("user_pwd"));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() {
        // Logs in with an account other than SAMPLE_PHONE before changing its password.
        login("13800000002", "123456");
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) update.findViewById(R.id.old_pwd_edit)).setText("123456");
        ((EditText) update.findViewById(R.id.new_pwd_edit)).setText("abc888");
        ((EditText) update.findViewById(R.id.new_pwd_confirm_edit)).setText("abc888");
        update.findViewById(R.id.submit_button).performClick();
        // The update screen finishes only once the change has succeeded, so finishing is the wait
        // condition.
        until(update::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // login returns the intent started after logging in, so Main2Activity here proves the new
        // password was accepted.
        assertEquals(Main2Activity.class.getName(), login("13800000002", "abc888").getComponent().getClassName());
    }

    /**
     * Builds each row with getView and reads its trip_name_text. Rows that are null or lack that
     * view are skipped, and a list with no adapter yields an empty list, so callers can poll it
     * safely.
     */
    private static List<String> tripNames(Main2Activity main) {
        ListView list = (ListView) main.findViewById(R.id.trip_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row == null ? null : (TextView) row.findViewById(R.id.trip_name_text);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
