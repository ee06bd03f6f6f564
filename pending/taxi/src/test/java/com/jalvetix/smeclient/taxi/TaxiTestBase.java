package com.jalvetix.smeclient.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalvetix.AppTest;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.common.response.LoginResponse;
import com.jalvetix.smeclient.httpApi.HttpManage;
import com.jalvetix.smeclient.util.Constant;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The ground-transport tests: a logged-in employee of the stand-in, and screen helpers. */
public abstract class TaxiTestBase extends AppTest {

    @Before
    public void logIn() throws Exception {
        // the app's own login call (LoginActivity makes it through FlightController)
        LoginResponse login = new ClientService(Constant.CURRENT_HOST).login("13800000001", "123456");
        SmeCache.setLoginUser(login.getData());
        SmeCache.setBusiness(false);
        // the Retrofit client keeps the base URL of the first server it met
        Field api = HttpManage.class.getDeclaredField("httpApi");
        api.setAccessible(true);
        api.set(null, null);
    }

    /** Starts the screen the activity asked for, the way the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity has asked for another screen. */
    protected static Intent waitStarted(Activity from) {
        final Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return got[0];
    }

    protected static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
