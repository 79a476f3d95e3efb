package com.garridex.readerlibrary.api;

/**
 * Interface to provide the configuration used by the API services.
 * 
 */
public interface IServiceConfiguration {
    /**
     * Retrieve the API root URL
     * 
     * @return the root URL
     */
    public String getServiceRootUrl();

    /**
     * Retrieve the current user's account key
     */
    public String getUserKey();

    /**
     * Get the affiliate name associated with this product.
     * 
     * @return The affiliate name.
     */
    public String getAffiliateName();

    /**
     * Retrieve the platform ID of the application
     * 
     * @return the platform ID
     */
    public String getPlatformId();

    /**
     * Retrieve the device id
     * 
     * @return the deviceId
     */
    public String getDeviceId_2();


    /**
     * Retrieve the version of the app
     * 
     * @return The application version
     */
    public String getApplicationVersion();
}
