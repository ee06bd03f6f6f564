package com.jalvetix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.smeclient.user.LoginActivity;
import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.stub.Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs a test class against its own stand-in server, as the app's settings point it there. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Server.start();
        System.setProperty("travel.host", server.url());
        System.setProperty("travel.routeHost", server.url());
        System.setProperty("travel.serviceHost", server.url() + "/");
        Constant.CURRENT_HOST.url = server.url();
        // Calls the SDKs make to their own hosts (the map SDK) go to a closed port here, never out.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "127.0.0.1".equals(uri.getHost()) ? List.of(Proxy.NO_PROXY)
                        : List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The stand-in's own route for a path, to hand a request on to or to put back after a test's own. */
    @SuppressWarnings("unchecked")
    protected static Server.Route route(String path) throws ReflectiveOperationException {
        Field field = Server.class.getDeclaredField("routes");
        field.setAccessible(true);
        return ((Map<String, Server.Route>) field.get(server)).get(path);
    }

    /** The stand-in's sample account (stubs/data/stub-account.json). */
    protected static final String SAMPLE_PHONE = "13800000001";
    protected static final String SAMPLE_PASSWORD = "123456";

    /** Logs in with the sample account; see login(String, String). */
    protected static Intent login() {
        return login(SAMPLE_PHONE, SAMPLE_PASSWORD);
    }

    /**
     * Logs in through LoginActivity as a user does (account, agreement box, login button), so
     * SmeCache holds the login user and company and the app's client holds the session. Returns
     * the intent of the home screen (Main2Activity) the login opens.
     */
    protected static Intent login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        ((CompoundButton) login.findViewById(R.id.radio_privacy)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        // started screens are kept app-wide: one an earlier screen started late is passed over for the home screen
        Intent[] home = new Intent[1];
        until(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null
                && new ComponentName(login, Main2Activity.class).equals(home[0].getComponent()));
        return home[0];
    }

    /**
     * The intent as the system hands it to the screen it starts: written to a Parcel and read back,
     * so that an extra arrives as the system gives it (a Vector as an ArrayList, say).
     */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent handed = Intent.CREATOR.createFromParcel(parcel);
            handed.setExtrasClassLoader(AppTest.class.getClassLoader());
            return handed;
        } finally {
            parcel.recycle();
        }
    }

    /** Runs the main looper, while the controllers' pool answers, until the condition holds. */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
