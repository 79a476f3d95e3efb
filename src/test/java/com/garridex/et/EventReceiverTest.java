/*
 * The manifest-registered EventReceiver forwards the four actions to ReportingService.
 */
package com.garridex.et;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {

    @Test
    public void forwardsAcceptedActionsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // This broadcast names no component, so it reaches the receiver through its manifest
        // registration.
        app.sendBroadcast(new Intent("com.garridex.et.ACTION_TPV").putExtra("com.garridex.et.EXTRA_PV", "home"));
        // Addressed to the receiver itself, so that the receiver's own check drops it.
        app.sendBroadcast(new Intent("com.garridex.et.ACTION_OTHER").setClass(app, EventReceiver.class)
                .putExtra("com.garridex.et.EXTRA_PV", "away"));
        // Broadcasts are delivered only when the main looper runs. Without this call no receiver
        // would run, and getNextStartedService would give null.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedService removes and returns the oldest recorded startService intent.
        Intent started = shadowOf(app).getNextStartedService();
        // The forwarded intent is addressed to ReportingService, and it keeps the broadcast's
        // action and its EXTRA_PV value.
        assertEquals(ReportingService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.garridex.et.ACTION_TPV", started.getAction());
        assertEquals("home", started.getStringExtra("com.garridex.et.EXTRA_PV"));
        // A null here proves that the ACTION_OTHER broadcast started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
