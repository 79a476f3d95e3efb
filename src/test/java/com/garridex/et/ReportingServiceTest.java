/*
 * ReportingService, started with an intent as EventReceiver forwards it, sends the
 * event to the stub analytics server with the device's and user's identity; and the rules that
 * its handlers check.
 */
package com.garridex.et;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.garridex.readerlibrary.api.AnalyticsService;
import com.garridex.util.Utils;
import com.garridex.webrequest.WebRequester;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportingServiceTest {
    private static final String ET = "com.garridex.et.";
    /**
     * The test suite reuses this one intent across sends and never changes it after it is built.
     */
    private static final Intent PAGE_VIEW = new Intent(ET + "ACTION_TPV").putExtra(ET + "EXTRA_PV", "home");

    private Application mApp;
    private StubServer mServer;

    /**
     * A new stub server starts for each test. With the AFFILIATE_NAME setting present, events take
     * their affiliate from the setting unless a test clears it.
     */
    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        String root = mApp.getString(R.string.analytics_service_url);
        mServer = StubServer.start(root);
        System.setProperty(WebRequester.SERVER_PROPERTY, root);
        Settings.System.putString(mApp.getContentResolver(), "AFFILIATE_NAME", "Setting Books");
    }

    @After
    public void tearDown() {
        // Stopping the server frees the fixed port, so the next test's setUp can bind it again.
        mServer.stop();
    }

    /** Starts the service with each intent in turn, and returns the first event to arrive. */
    private JsonObject send(Intent... intents) throws InterruptedException {
        for (Intent intent : intents) {
            // Each intent goes straight to onStartCommand without passing through EventReceiver,
            // so these tests check the service alone.
            Robolectric.buildService(ReportingService.class, intent).create().startCommand(0, 1);
        }
        // This returns null after ten seconds with no event. Any later events stay queued in this
        // test's server.
        return mServer.nextEvent();
    }

    /**
     * The arguments alternate between a name and a value, and the check compares string forms. For
     * example, the int 7 matches the JSON number 7 because both read as "7". A missing name makes
     * getAsString fail on null.
     */
    private static void assertValues(JsonObject object, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i + 1].toString(), object.get((String) namesAndValues[i]).getAsString());
        }
    }

    @Test
    public void tracksPageViewWithIdentity() throws Exception {
        // These are the two settings that Utils.getCountry and Utils.getDeviceUpgradePlatformID
        // read.
        Settings.System.putString(mApp.getContentResolver(), Utils.COUNTRY, "CA");
        Settings.System.putString(mApp.getContentResolver(), Utils.UPGRADE_PLATFORM_ID, "upgrade-7");
        JsonObject received = send(PAGE_VIEW);

        // StubServer merges the request's identity fields into each event, so they appear beside
        // EventType. The top-level PlatformId is Build.PRODUCT.
        assertValues(received, "EventType", "trackPageView", "ApplicationVersion", "1.0",
                "PlatformId", Build.PRODUCT, "SerialNumber", Build.SERIAL);
        // The PlatformID attribute holds the upgrade platform setting, which differs from the
        // top-level PlatformId.
        assertValues(received.getAsJsonObject("Attributes"), "pageView", "home",
                "BuildNumber", Build.DISPLAY, "Country", "CA", "Language", Locale.getDefault().getLanguage(),
                "PlatformID", "upgrade-7", "SerialNumber", Build.SERIAL);
    }

    @Test
    public void tracksEvent() throws Exception {
        JsonObject received = send(new Intent(ET + "ACTION_TE").putExtra(ET + "EXTRA_EC", "reading")
                .putExtra(ET + "EXTRA_EA", "open").putExtra(ET + "EXTRA_EL", "book-9").putExtra(ET + "EXTRA_EV", 7));

        assertValues(received, "EventType", "trackEvent");
        assertValues(received.getAsJsonObject("Attributes"),
                "category", "reading", "action", "open", "label", "book-9");
        assertValues(received.getAsJsonObject("Metrics"), "value", 7);
    }

    @Test
    public void setsCustomVariable() throws Exception {
        JsonObject received = send(new Intent(ET + "ACTION_SCV").putExtra(ET + "EXTRA_VI", 2)
                .putExtra(ET + "EXTRA_VN", "shelf").putExtra(ET + "EXTRA_VV", "fiction")
                .putExtra(ET + "EXTRA_VS", 1));

        assertValues(received, "EventType", "setCustomVar");
        assertValues(received.getAsJsonObject("Attributes"), "name", "shelf", "value", "fiction");
        assertValues(received.getAsJsonObject("Metrics"), "index", 2, "scope", 1);
    }

    @Test
    public void tracksGenericEvent() throws Exception {
        JsonObject received = send(new Intent(ET + "ACTION_TGE").putExtra(ET + "EXTRA_EN", "purchase")
                .putExtra(ET + "EXTRA_AA", new HashMap<>(Map.of("item", "book-9")))
                .putExtra(ET + "EXTRA_AM", new HashMap<>(Map.of("price", 5))));

        assertValues(received, "EventType", "purchase");
        // The event type is the EXTRA_EN value. The EXTRA_AA map is merged with the default
        // attributes, one of which is SerialNumber.
        assertValues(received.getAsJsonObject("Attributes"), "item", "book-9", "SerialNumber", Build.SERIAL);
        assertValues(received.getAsJsonObject("Metrics"), "price", 5);
    }

    @Test
    public void getsTestGroup() {
        // The service is created but never started. It is used only as the configuration that
        // AnalyticsService takes.
        ReportingService service = Robolectric.buildService(ReportingService.class).create().get();
        String group = new AnalyticsService(service).getTests("checkout").getGroup();

        // The stub server computes the group as floorMod of the hash of "checkout" plus the serial
        // number, modulo 2. The group therefore depends on Build.SERIAL, and the test accepts
        // either group.
        assertTrue(group.equals("A") || group.equals("B"));
    }

    @Test
    public void identifiesAffiliateAndUser() throws Exception {
        JsonObject received = send(PAGE_VIEW);
        assertValues(received, "AffiliateName", "Setting Books");
        // Without an account, no X-User-Key header is sent. StubServer then records the header's
        // absence as a JSON null.
        assertTrue(received.get("UserKey").isJsonNull());
        assertNull(received.getAsJsonObject("Attributes").get("UserID"));

        // With the setting cleared, the affiliate comes from the server's lookup, whose table
        // answers "Robolectric Books" for the platform ID sent.
        Settings.System.putString(mApp.getContentResolver(), "AFFILIATE_NAME", null);
        Example.signIn(mApp);
        received = send(PAGE_VIEW);
        assertValues(received, "AffiliateName", "Robolectric Books", "UserKey", "key-1");
        assertValues(received.getAsJsonObject("Attributes"), "UserID", "user-1");
    }

    @Test
    public void handlersDropIncompleteIntents() throws Exception {
        // Tasks run in order, so the first event to arrive is the last intent's, unless an
        // earlier intent was wrongly sent.
        Intent customVar = new Intent(ET + "ACTION_SCV")
                .putExtra(ET + "EXTRA_VN", "shelf").putExtra(ET + "EXTRA_VV", "fiction");
        // Each intent before the last one is dropped. The page view lacks EXTRA_PV. The event
        // lacks a label and a value. The custom variables use indexes 0 and 6. The last intent,
        // with index 5, is accepted.
        JsonObject received = send(new Intent(ET + "ACTION_TPV"),
                new Intent(ET + "ACTION_TE").putExtra(ET + "EXTRA_EC", "reading").putExtra(ET + "EXTRA_EA", "open"),
                new Intent(customVar).putExtra(ET + "EXTRA_VI", 0),
                new Intent(customVar).putExtra(ET + "EXTRA_VI", 6),
                new Intent(customVar).putExtra(ET + "EXTRA_VI", 5));

        assertValues(received.getAsJsonObject("Metrics"), "index", 5);
        // No EXTRA_VS was given, so the event carries no scope metric.
        assertFalse(received.getAsJsonObject("Metrics").has("scope"));
    }
}
