/*
 * The analytics service's answer to gettests: the group this device is in for the test.
 */
package com.garridex.readerlibrary.api.analytics;

public class GetTestsResponse {
    private String mGroup;

    public String getGroup() {
        return mGroup;
    }
}
