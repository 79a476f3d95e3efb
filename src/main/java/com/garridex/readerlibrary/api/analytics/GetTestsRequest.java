/*
 * The A/B test asked of the analytics service's gettests.
 */
package com.garridex.readerlibrary.api.analytics;

public class GetTestsRequest extends AnalyticsRequest {
    private String mTestKey;

    public void setTestKey(String testKey) {
        mTestKey = testKey;
    }
}
