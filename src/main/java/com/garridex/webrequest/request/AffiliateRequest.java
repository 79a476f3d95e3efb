/*
 * Asks the server's affiliate lookup for the affiliate of a platform.
 */
package com.garridex.webrequest.request;

public class AffiliateRequest {
    private String mPlatformID;

    public void setPlatformID(String platformID) {
        mPlatformID = platformID;
    }

    public String getPlatformID() {
        return mPlatformID;
    }
}
