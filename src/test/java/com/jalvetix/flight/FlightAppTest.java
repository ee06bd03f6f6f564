/*
 * Shared base for the flight tests. It sets the default time zone to Asia/Shanghai for the class
 * and restores it afterwards, signs in through the UI, builds the screen that the last click
 * started, and books orders by calling the server's HTTP endpoints directly. bookedOrder logs in
 * over HTTP to get its own session cookie, searches tomorrow's flights, orders a cabin and, for
 * business trips, confirms the order; every reply must carry code 0. bookedOrder reads
 * SmeCache.getLoginUser, so signIn must run before it.
 */
package com.jalvetix.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalvetix.AppTest;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.stub.Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** Flight tests: log in as LoginActivity does, open the next screen, book an order on the stand-in. */
public abstract class FlightAppTest extends AppTest {
    /**
     * The same sample account that the UI logs into, so that the UI and the direct HTTP calls act
     * for one user.
     */
    static final String USER = SAMPLE_PHONE;
    static final String PWD = SAMPLE_PASSWORD;
    /**
     * The default zone from before the class, put back by restoreTime.
     */
    private static TimeZone zone;

    /** The phone runs on China time, as the backend's dates and the flights' days are. */
    @BeforeClass
    public static void chinaTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterClass
    public static void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /** Logs in through LoginActivity (AppTest.login) and books business trips, as the home screen's default. */
    static void signIn() {
        login();
        SmeCache.setBusiness(true);
    }

    /** The activity that {@code from} started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call for
        // the same start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent goes through parcelled, so the new screen gets its extras in the form the
        // system would hand them over.
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /**
     * Books tomorrow's first Beijing-Shanghai flight, economy, for the login user straight on the
     * stand-in as the app's booking does, confirms it and returns the order id. JUSTBOOK leaves it
     * waiting for the ticketing confirmation, PROMPTLY issues it.
     */
    static String bookedOrder(String issueStyle) throws Exception {
        return bookedOrder(issueStyle, true);
    }

    /** As above; a personal trip (business false) waits for payment instead of a confirmation. */
    static String bookedOrder(String issueStyle, boolean business) throws Exception {
        HttpClient http = HttpClient.newHttpClient();
        // The first Set-Cookie header of the login reply, cut at the first ';' to drop its
        // attributes, is the session for the later calls. A reply without that header makes get()
        // throw NoSuchElementException.
        String cookie = http.send(post("/sme/employee/login.json", "loginName=" + USER + "&pwd=" + PWD, null),
                HttpResponse.BodyHandlers.ofString()).headers().firstValue("Set-Cookie").get().split(";")[0];
        // Calendar.getInstance uses the default zone that chinaTime set, so "tomorrow" is tomorrow
        // in China.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String p = "nationFlightSearchParam";
        // The bracketed names go through enc; for example, nationFlightSearchParam[depCityCode]
        // becomes nationFlightSearchParam%5BdepCityCode%5D. The search is a GET request that
        // carries only the cookie.
        JsonNode search = call(http, HttpRequest.newBuilder(URI.create(server.url() + "/detail/searchNationFlights.json?"
                + enc(p + "[depCityCode]") + "=BJS&" + enc(p + "[arrCityCode]") + "=SHA&" + enc(p + "[depDate]") + "="
                + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + "&" + enc(p + "[voyageType]")
                + "=SINGLE")).header("Cookie", cookie).build());
        // data.jsonData is itself a JSON string, so it is parsed a second time to reach flights
        // and flightsId.
        JsonNode result = Server.JSON.readTree(search.path("jsonData").asText());
        JsonNode flight = result.path("flights").get(0);
        // The keys passengerIds[] and passengerTypes[] are written already encoded. The booked
        // cabin is the one at index 2 of the first flight, and the passenger is the login user.
        JsonNode order = call(http, post("/sme/flight/order.json", "passengerIds%5B%5D="
                + SmeCache.getLoginUser().getId() + "&passengerTypes%5B%5D=1&flightsId=" + result.path("flightsId").asText()
                + "&flightId=" + flight.path("id").asText() + "&cabinId=" + flight.path("cabins").get(2).path("cabinId").asText()
                + "&pwd=" + PWD + "&forBusiness=" + (business ? "Y" : "N") + "&issueStyle=" + issueStyle, cookie));
        String id = order.path("id").asText();
        // Only a business order gets the confirm call; a personal one is left as the order call
        // made it.
        if (business) {
            call(http, post("/sme/flight/order/" + id + "/confirm.json", "forBusiness=Y", cookie));
        }
        return id;
    }

    private static HttpRequest post(String path, String form, String cookie) {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.url() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form));
        // The login request passes null because no session exists yet.
        if (cookie != null) {
            b.header("Cookie", cookie);
        }
        return b.build();
    }

    private static JsonNode call(HttpClient http, HttpRequest request) throws Exception {
        JsonNode reply = Server.JSON.readTree(http.send(request, HttpResponse.BodyHandlers.ofString()).body());
        // Any code other than 0 fails the test, with the whole reply as the message. A reply
        // without code reads as 0 through path().asInt() and passes.
        assertEquals(reply.toString(), 0, reply.path("code").asInt());
        // Returns the data member, or a missing node when the reply has none.
        return reply.path("data");
    }

    private static String enc(String s) {
        // Form encoding in UTF-8; '[' becomes %5B and ']' becomes %5D.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
