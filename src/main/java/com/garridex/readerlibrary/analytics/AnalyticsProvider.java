/*
 * Gives each new analytics event what it carries beside its attributes and metrics: the time it
 * was made.
 */
package com.garridex.readerlibrary.analytics;

import android.content.Context;

public class AnalyticsProvider {

    public AnalyticsProvider(Context context) {
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
