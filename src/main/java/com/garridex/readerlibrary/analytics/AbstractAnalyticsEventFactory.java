/*
 * Makes new analytics events from the defaults that a subclass gives. Each event gets its own
 * copies of the default attributes and metrics, so the caller can add to them.
 */
package com.garridex.readerlibrary.analytics;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAnalyticsEventFactory {

    protected AnalyticsEvent createNewEvent(String eventType) {
        return new AnalyticsEvent(eventType, new HashMap<>(getDefaultAttributes()),
                new HashMap<>(getDefaultMetrics()), getAnalyticsProvider().getTimestamp());
    }

    protected abstract Map<String, String> getDefaultAttributes();

    protected abstract Map<String, Integer> getDefaultMetrics();

    protected abstract AnalyticsProvider getAnalyticsProvider();
}
