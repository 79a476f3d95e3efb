/*
 * Forwards the four com.garridex.et broadcast actions to ReportingService. onReceive checks the action
 * and, if it is accepted, copies the whole intent, extras included, and redirects it to the
 * service through an explicit component. Any other action is dropped.
 */
package com.garridex.et;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class EventReceiver extends BroadcastReceiver {
    private static final String TAG = "EventReceiver";
    private static final boolean DEBUG = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (canHandleAction(action)) {
            Intent serviceIntent = new Intent(intent);
            serviceIntent.setComponent(new ComponentName(context, ReportingService.class));
            context.startService(serviceIntent);
        }
    }

    /**
     * A null action fails every equals check and is rejected.
     */
    private boolean canHandleAction(String action) {
        return "com.garridex.et.ACTION_TE".equals(action)
                || "com.garridex.et.ACTION_TPV".equals(action)
                || "com.garridex.et.ACTION_SCV".equals(action)
                || "com.garridex.et.ACTION_TGE".equals(action);
    }
}
