/*
 * Reads the device's identity: the country and upgrade platform from its system settings, the
 * platform and serial number from its build.
 */
package com.garridex.util;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class Utils {
    public static final String COUNTRY = "COUNTRY";
    public static final String UPGRADE_PLATFORM_ID = "UPGRADE_PLATFORM_ID";

    public static String getCountry(ContentResolver resolver) {
        return Settings.System.getString(resolver, COUNTRY);
    }

    public static String getDeviceUpgradePlatformID(ContentResolver resolver) {
        return Settings.System.getString(resolver, UPGRADE_PLATFORM_ID);
    }

    public static String getDevicePlatformID() {
        return Build.PRODUCT;
    }

    public static String getDeviceId() {
        return Build.SERIAL;
    }
}
