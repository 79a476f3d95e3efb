/*
 * The start (mvn test -Dtest=Example): hosts the app under Robolectric as Android would, with the
 * stub server, a signed-in user and one broadcast of each action, the last two without the
 * affiliate setting. The stub server prints each event as it arrives.
 */
package com.garridex.et;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.garridex.account.AccountUtil;
import com.garridex.webrequest.WebRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/**
 * The Robolectric runner gives the test an Android Application, AccountManager, system settings
 * and main looper inside the JVM, which is how the app runs here without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Every action and extra name used below is this prefix followed by a short suffix.
     */
    private static final String ET = "com.garridex.et.";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub server binds the port of the app's analytics service URL. Setting the
        // WebRequester property to the same root sends the affiliate lookup to the same server, so
        // one server answers both kinds of request.
        String root = app.getString(R.string.analytics_service_url);
        StubServer server = StubServer.start(root);
        System.setProperty(WebRequester.SERVER_PROPERTY, root);
        // Signing in before any broadcast lets the events carry the user's key and ID. The
        // ReportingService test checks that UserKey is "key-1" after signIn.
        signIn(app);

        // While this setting is present, the events carry "Setting Books" as their AffiliateName,
        // as the ReportingService test checks.
        Settings.System.putString(app.getContentResolver(), "AFFILIATE_NAME", "Setting Books");
        broadcast(app, server, new Intent(ET + "ACTION_TPV").putExtra(ET + "EXTRA_PV", "library"));
        broadcast(app, server, new Intent(ET + "ACTION_TE").putExtra(ET + "EXTRA_EC", "reading")
                .putExtra(ET + "EXTRA_EA", "open").putExtra(ET + "EXTRA_EL", "book-9").putExtra(ET + "EXTRA_EV", 3));

        // With the setting cleared, the last two events take their affiliate from the server's
        // lookup instead.
        Settings.System.putString(app.getContentResolver(), "AFFILIATE_NAME", null);
        broadcast(app, server, new Intent(ET + "ACTION_SCV").putExtra(ET + "EXTRA_VI", 1)
                .putExtra(ET + "EXTRA_VN", "shelf").putExtra(ET + "EXTRA_VV", "fiction")
                .putExtra(ET + "EXTRA_VS", 2));
        broadcast(app, server, new Intent(ET + "ACTION_TGE").putExtra(ET + "EXTRA_EN", "purchase")
                .putExtra(ET + "EXTRA_AA", new HashMap<>(Map.of("item", "book-9")))
                .putExtra(ET + "EXTRA_AM", new HashMap<>(Map.of("price", 5))));
        server.stop();
    }

    /**
     * The account gets no password and no extras. Its user data are stored under the same keys
     * that AccountUtil.getUser reads from the first account of ACCOUNT_TYPE.
     */
    static void signIn(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account account = new Account("reader@example.com", AccountUtil.ACCOUNT_TYPE);
        manager.addAccountExplicitly(account, null, null);
        manager.setUserData(account, AccountUtil.USER_ID, "user-1");
        manager.setUserData(account, AccountUtil.USER_KEY, "key-1");
    }

    /** Sends the broadcast, starts each service the receiver started, and waits for the event. */
    private static void broadcast(Application app, StubServer server, Intent intent) throws InterruptedException {
        // Robolectric queues the delivery on the main looper. Nothing reaches the receiver until
        // the idle() call runs that queue.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Robolectric only records the services that are started and runs none of them. This loop
        // takes each recorded intent in order and drives that service through create and
        // onStartCommand, with start ID 1.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(ReportingService.class, started).create().startCommand(0, 1);
        }
        // This waits up to ten seconds for the event, so each event is printed before the next
        // broadcast goes out.
        server.nextEvent();
    }
}
