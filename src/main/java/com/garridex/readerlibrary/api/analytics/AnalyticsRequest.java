/*
 * The identity fields that every analytics request carries.
 */
package com.garridex.readerlibrary.api.analytics;

/**
 * GetTestsRequest and SubmitEventsRequest extend this class. Gson writes these fields at the top
 * level of each request, named without their m prefix, for example AffiliateName and PlatformId.
 */
public abstract class AnalyticsRequest {
    /**
     * A field left unset stays null. Because the Gson builder does not call serializeNulls, Gson
     * leaves such a field out of the JSON.
     */
    private String mAffiliateName;
    private String mApplicationVersion;
    private String mPlatformId;
    private String mSerialNumber;

    public void setAffiliateName(String affiliateName) {
        mAffiliateName = affiliateName;
    }

    public void setApplicationVersion(String applicationVersion) {
        mApplicationVersion = applicationVersion;
    }

    public void setPlatformId(String platformId) {
        mPlatformId = platformId;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }
}
