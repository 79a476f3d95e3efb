/*
 * Values that describe this installation of the app: its version, from the manifest.
 */
package com.garridex.et;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AccountValues {
    private static final String TAG = "AccountValues";

    /**
     * The context is held only to reach the PackageManager and the app's own package name.
     */
    private final Context mContext;

    public AccountValues(Context context) {
        mContext = context;
    }

    public String getProductVersion() {
        try {
            // Flags 0 ask for the basic PackageInfo, and versionName is taken from it. The
            // ReportingService test expects "1.0" here.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "No package info", e);
            // A package that is not found is logged and gives null instead of an exception.
            return null;
        }
    }
}
