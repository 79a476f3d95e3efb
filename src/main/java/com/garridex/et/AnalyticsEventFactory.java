/*
 * Builds analytics events for ReportingService. Each factory method gets an event from the
 * inherited createNewEvent, under a fixed name or one the caller gives, then fills in its string
 * attributes and integer metrics. The overridden hooks give the base class the device and user
 * fields, an empty metric set, and a provider created once from the same service.
 */
package com.garridex.et;

import android.os.Build;

import com.garridex.readerlibrary.analytics.AbstractAnalyticsEventFactory;
import com.garridex.readerlibrary.analytics.AnalyticsEvent;
import com.garridex.readerlibrary.analytics.AnalyticsProvider;
import com.garridex.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsEventFactory extends AbstractAnalyticsEventFactory {
    private static final String TAG = "AnalyticsEventFactory";
    private static final boolean DEBUG = false;

    private AnalyticsProvider mProvider;
    private ReportingService mReportingService;

    public AnalyticsEventFactory(final ReportingService context) {
        mReportingService = context;
        // The provider is built once here, and every getAnalyticsProvider call returns this same
        // instance.
        mProvider = new AnalyticsProvider(context);
    }

    public AnalyticsEvent newTrackPageViewEvent(String pageView) {
        AnalyticsEvent event = createNewEvent("trackPageView");
        event.getAttributes().put("pageView", pageView);
        return event;
    }

    public AnalyticsEvent newTrackEventEvent(String category, String action, String label, int value) {
        AnalyticsEvent event = createNewEvent("trackEvent");
        Map<String, String> attributes = event.getAttributes();
        attributes.put("category", category);
        attributes.put("action", action);
        attributes.put("label", label);

        Map<String, Integer> metrics = event.getMetrics();
        // The value is always stored, so a caller's 0 is still recorded as a metric.
        metrics.put("value", value);
        return event;
    }

    public AnalyticsEvent newTrackGenericEvent(String eventName,
                                               Map<String, String> attributes,
                                               Map<String, Integer> metrics) {
        AnalyticsEvent event = createNewEvent(eventName);
        // A null map is skipped. When a key is already present, putAll replaces the existing
        // entry.
        if (attributes != null) {
            event.getAttributes().putAll(attributes);
        }
        if (metrics != null) {
            event.getMetrics().putAll(metrics);
        }
        return event;
    }

    public AnalyticsEvent newSetCustomVarEvent(int index, String name, String value, int scope) {
        AnalyticsEvent event = createNewEvent("setCustomVar");
        Map<String, String> attributes = event.getAttributes();
        Map<String, Integer> metrics = event.getMetrics();
        // -1 means no scope: index 1 with scope -1 stores only index, while scope 2 stores both
        // scope and index.
        if (scope != -1) {
            metrics.put("scope", scope);
        }
        metrics.put("index", index);
        attributes.put("name", name);
        attributes.put("value", value);
        
        return event;
    }

    @Override
    protected Map<String, String> getDefaultAttributes() {
        // A new map is built and every value is read again on each call. Language holds only the
        // language code, such as "en", without the country.
        Map<String, String> map = new HashMap<>();
        map.put("BuildNumber", Build.DISPLAY);
        map.put("Country", Utils.getCountry(mReportingService.getContentResolver()));
        map.put("Language", Locale.getDefault().getLanguage());
        map.put("UserID", mReportingService.getUserID());
        map.put("PlatformID", Utils.getDeviceUpgradePlatformID(mReportingService.getContentResolver()));
        map.put("SerialNumber", Build.SERIAL);
        return map;
    }

    @Override
    protected Map<String, Integer> getDefaultMetrics() {
        // The returned map is immutable, so callers can't add entries to it.
        return Collections.emptyMap();
    }

    @Override
    protected AnalyticsProvider getAnalyticsProvider() {
        return mProvider;
    }
}
