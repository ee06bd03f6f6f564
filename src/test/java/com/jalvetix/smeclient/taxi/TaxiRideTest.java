/*
 * Checks that the ride button on the taxi screen starts the H5 activity with a URL taken from the
 * login reply, and that the WebView loads exactly that URL. The second test wraps the server's
 * login route to record the businessTripId the app sends. It then goes through the business tab,
 * so the URL carries a different carType.
 */
package com.jalvetix.smeclient.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jalvetix.sme.dongfeng.R;
import com.jalvetix.smeclient.misc.Main2Activity;
import com.jalvetix.stub.Server;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Ride hailing opens the HeyCars page the stand-in's login hands out. */
public class TaxiRideTest extends TaxiTestBase {

    @Test
    public void hailRide() {
        TaxiMainActivity home = openTaxiHome();
        home.findViewById(R.id.taxi_main_taxi).performClick();
        TaxiActivity taxi = next(home, TaxiActivity.class);
        taxi.findViewById(R.id.yuexing_layout).performClick();
        Intent h5 = waitStarted(taxi);
        String url = h5.getStringExtra("EXTRA_YUXING_H5_URL");
        // The URL must start at the server's h5 path and carry the personal ride's query with
        // carType=1; the URL itself is the failure message.
        assertTrue(url, url.startsWith(server.url() + "/heycars/h5/") && url.contains("phone=13800000001&carType=1"));
        YuexingH5Activity page = next(taxi, YuexingH5Activity.class);
        WebView web = (WebView) page.findViewById(R.id.yuexing_webview);
        // The page must have loaded the very URL the intent carried.
        assertTrue(url.equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** A business ride logs in with the application number typed in the box. */
    @Test
    public void businessRideSendsTypedApplication() throws Exception {
        // The existing route is kept and called from the wrapper, so the reply stays the server's
        // own while the request's businessTripId is recorded.
        Server.Route heyCars = route("/detail/loginHeyCars.json");
        String[] sent = new String[1];
        server.on("/detail/loginHeyCars.json", req -> {
            sent[0] = req.str("businessTripId");
            return heyCars.handle(req);
        });
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class, login()).setup().get();
        // Choosing the business tab before the taxi button is what gives carType=2 in the URL
        // below.
        home.findViewById(R.id.main_book_buz_txv).performClick();
        home.findViewById(R.id.main_book_taxi).performClick();
        TaxiMainActivity taxiHome = next(home, TaxiMainActivity.class);
        taxiHome.findViewById(R.id.taxi_main_taxi).performClick();
        TaxiActivity taxi = next(taxiHome, TaxiActivity.class);
        ((EditText) taxi.findViewById(R.id.apply_number_edit)).setText("SQ20250101001");
        taxi.findViewById(R.id.yuexing_layout).performClick();
        assertTrue(waitStarted(taxi).getStringExtra("EXTRA_YUXING_H5_URL").contains("carType=2"));
        // The typed application number reaches the login request unchanged.
        assertEquals("SQ20250101001", sent[0]);
    }
}
