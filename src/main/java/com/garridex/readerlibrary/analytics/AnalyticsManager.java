/*
 * Sends each tracked event to the analytics web service through AnalyticsService, with the
 * identity fields of the configuration it is built with.
 */
package com.garridex.readerlibrary.analytics;

import android.content.Context;

import com.garridex.readerlibrary.api.AnalyticsService;
import com.garridex.readerlibrary.api.IServiceConfiguration;

import java.util.Collections;

public class AnalyticsManager {
    private final AnalyticsService mAnalyticsService;

    public AnalyticsManager(Context context, IServiceConfiguration configuration) {
        mAnalyticsService = new AnalyticsService(configuration);
    }

    public void trackEvent(AnalyticsEvent event) {
        mAnalyticsService.submitAnalyticsEvents(Collections.singletonList(event));
    }
}
