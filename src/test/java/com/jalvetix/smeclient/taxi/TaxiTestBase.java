package com.jalvetix.smeclient.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.jalvetix.AppTest;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.location.LocateHelper;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.misc.SmeApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The ground-transport tests: a logged-in employee of the stand-in, and screen helpers. */
public abstract class TaxiTestBase extends AppTest {

    private Intent mHome;

    @Before
    public void logIn() throws Exception {
        mHome = login();
        // the Retrofit client keeps the base URL of the first server it met
        Field api = HttpManage.class.getDeclaredField("httpApi");
        api.setAccessible(true);
        api.set(null, null);
    }

    /** The home screen's car button, in personal mode (the sample company is not HeyCars'). */
    protected TaxiMainActivity openTaxiHome() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class, mHome).setup().get();
        home.findViewById(R.id.main_book_person_txv).performClick();
        home.findViewById(R.id.main_book_taxi).performClick();
        return next(home, TaxiMainActivity.class);
    }

    /** Waits for the screen the activity asks for and starts it, the way the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = waitStarted(from);
        shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** The screen the activity asked a result from (taken off the started list as well). */
    protected static ShadowActivity.IntentForResult askedForResult(Activity from) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        while (asked != null && asked.intent.getComponent() == null) {
            asked = shadowOf(from).getNextStartedActivityForResult();
        }
        waitStarted(from);
        shadowOf(from).getNextStartedActivity();
        return asked;
    }

    /** Waits until the activity has asked for another screen (permission requests left aside). */
    protected static Intent waitStarted(Activity from) {
        final Intent[] got = new Intent[1];
        until(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                i = shadowOf(from).peekNextStartedActivity();
            }
            return (got[0] = i) != null;
        });
        return got[0];
    }

    /** The screen a taxi home button opens, closed again before a fix in 武汉 reaches the shared locate helper. */
    protected <T extends Activity> T closedBeforeAFix(int button, Class<T> type) {
        TaxiMainActivity home = openTaxiHome();
        home.findViewById(button).performClick();
        ActivityController<T> left = Robolectric.buildActivity(type, parcelled(waitStarted(home))).setup();
        left.pause().stop().destroy();
        LocateHelper helper = LocateHelper.getInstance((SmeApplication) RuntimeEnvironment.getApplication());
        helper.startLocate();
        AMapLocation fix = new AMapLocation("");
        fix.setCity("武汉");
        helper.onLocationChanged(fix);
        return left.get();
    }

    protected static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
