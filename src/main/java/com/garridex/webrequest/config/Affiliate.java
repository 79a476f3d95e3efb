/*
 * The affiliate that the server's affiliate lookup gives for a platform.
 */
package com.garridex.webrequest.config;

public class Affiliate {
    private final String mAffiliateName;

    public Affiliate(String affiliateName) {
        mAffiliateName = affiliateName;
    }

    public String getAffiliateName() {
        return mAffiliateName;
    }
}
