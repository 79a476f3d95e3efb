/*
 * The analytics service's answer to submitevents: how many events it accepted.
 */
package com.garridex.readerlibrary.api.analytics;

public class SubmitEventsResponse {
    private int mAccepted;
}
