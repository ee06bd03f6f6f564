/*
 * The start command (README, "Start"): starts the stand-in server (Server), points the app at it
 * through the settings it reads (travel.host, travel.routeHost, travel.serviceHost), launches the
 * app's launcher activity (SplashActivity) under Robolectric with the manifest and resources, and
 * prints what each screen it reaches shows. On the first-run guide it taps 立即登录; on the login screen it logs in with the sample account
 * (-Dstart.login=phone:password to choose another, -Dstart.login=none to stop there).
 */
package com.jalvetix.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

public class Start {
    public static final String SAMPLE_LOGIN = "13800000001:123456";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the phones the app is made for run in China's time zone and in Chinese, as the tests do (pom.xml)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Result result = new JUnitCore().run(Screens.class);
        for (Failure f : result.getFailures()) {
            System.out.println("start failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run itself, as a Robolectric test class (not named like a test, so `mvn test` skips it). */
    @RunWith(RobolectricTestRunner.class)
    public static class Screens {
        private String lastToast;

        @Test
        public void run() throws Exception {
            Server server = Server.start();
            try {
                System.setProperty("travel.host", server.url());
                System.setProperty("travel.routeHost", server.url());
                System.setProperty("travel.serviceHost", server.url() + "/");
                System.out.println("stand-in server: " + server.url());

                Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
                launch.setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name);
                String login = System.getProperty("start.login", SAMPLE_LOGIN);
                Activity screen = open(launch);
                for (int step = 0; step < 6 && screen != null; step++) {
                    if (screen.findViewById(R.id.gallery_lead) != null) {
                        System.out.println("-- 立即登录");
                        screen.findViewById(R.id.login).performClick();
                    } else if (screen.findViewById(R.id.login_button) != null && !"none".equals(login)) {
                        String[] account = login.split(":", 2);
                        System.out.println("-- logging in as " + account[0]);
                        ((EditText) screen.findViewById(R.id.phone_edit)).setText(account[0]);
                        ((EditText) screen.findViewById(R.id.pwd_edit)).setText(account[1]);
                        ((CompoundButton) screen.findViewById(R.id.radio_privacy)).setChecked(true);
                        screen.findViewById(R.id.login_button).performClick();
                        login = "none";
                    }
                    Intent next = next(20000);
                    if (next == null) {
                        if (screen.findViewById(R.id.main_tab_trip) != null) {
                            System.out.println("-- tab 行程");
                            screen.findViewById(R.id.main_tab_trip).performClick();
                            idle(500);
                            print(screen);
                        }
                        break;
                    }
                    screen = open(next);
                }
            } finally {
                server.stop();
            }
        }

        private Activity open(Intent intent) throws Exception {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(300);
            print(activity);
            return activity;
        }

        /** Idles the main looper (its clock too) until an activity is started, or the time is up. */
        private Intent next(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                printToast();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
                Thread.sleep(20);
            }
            return null;
        }

        private void idle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            printToast();
        }

        private void printToast() {
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("   toast: " + toast);
                lastToast = toast;
            }
        }

        private void print(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName()
                    + (activity.getTitle() == null ? "" : " (" + activity.getTitle() + ")"));
            printTexts(activity.getWindow().getDecorView());
        }

        private void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().toString();
                if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                    shown = "[" + text.getHint() + "]";
                }
                if (!shown.trim().isEmpty()) {
                    System.out.println("   " + shown.replace("\n", " / "));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
