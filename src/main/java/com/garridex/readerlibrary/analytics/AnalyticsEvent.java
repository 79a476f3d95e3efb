/*
 * One analytics event: its type, the string attributes and integer metrics that the factory
 * fills, and the time it was made. Gson sends it as it is.
 */
package com.garridex.readerlibrary.analytics;

import java.util.Map;

public class AnalyticsEvent {
    private final String mEventType;
    private final Map<String, String> mAttributes;
    private final Map<String, Integer> mMetrics;
    private final long mTimestamp;

    public AnalyticsEvent(String eventType, Map<String, String> attributes,
                          Map<String, Integer> metrics, long timestamp) {
        mEventType = eventType;
        mAttributes = attributes;
        mMetrics = metrics;
        mTimestamp = timestamp;
    }

    public String getEventType() {
        return mEventType;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public Map<String, Integer> getMetrics() {
        return mMetrics;
    }
}
