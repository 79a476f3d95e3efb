/*
 * The events sent to the analytics service's submitevents.
 */
package com.garridex.readerlibrary.api.analytics;

import com.garridex.readerlibrary.analytics.AnalyticsEvent;

import java.util.List;

public class SubmitEventsRequest extends AnalyticsRequest {
    private List<AnalyticsEvent> mEvents;

    public void setEvents(List<AnalyticsEvent> events) {
        mEvents = events;
    }
}
