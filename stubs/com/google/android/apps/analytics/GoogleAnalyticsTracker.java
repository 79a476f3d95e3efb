/*
 * Stand-in for the Google Analytics tracker, which no registry serves. ReportingService only
 * declares a field of this type, so the type alone is here.
 */
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {
}
