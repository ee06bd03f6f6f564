package com.jalvetix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvetix.smeclient.util.Constant;
import com.jalvetix.stub.Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper, while the controllers' pool answers, until the condition holds. */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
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
