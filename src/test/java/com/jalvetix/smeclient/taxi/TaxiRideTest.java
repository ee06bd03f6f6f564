/*
 * Walks from the ground-transport home to the ride-hailing entry and checks the H5 page it opens.
 * The URL extra must start with the test server's heycars h5 path and carry the logged-in phone
 * and car type 1. The opened web view must have loaded exactly that URL.
 */
package com.jalvetix.smeclient.taxi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvetix.sme.dongfeng.R;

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
        // The URL is passed as the assertion message, so a failure shows what was actually built.
        assertTrue(url, url.startsWith(server.url() + "/heycars/h5/") && url.contains("phone=13800000001&carType=1"));
        YuexingH5Activity page = next(taxi, YuexingH5Activity.class);
        WebView web = (WebView) page.findViewById(R.id.yuexing_webview);
        assertTrue(url.equals(shadowOf(web).getLastLoadedUrl()));
    }
}
