/*
 * Turns started-service intents into analytics events. Each intent is handled on a
 * StatelessAsyncTask, routed by its action string to a handler that reads the extras, builds an
 * AnalyticsEvent with AnalyticsEventFactory and passes it to AnalyticsManager. The service is also
 * the IServiceConfiguration that AnalyticsManager is built with, so it supplies the root URL, user
 * key, affiliate name, platform and device IDs and application version. onCreate must run before
 * any intent is handled, because it sets up the version, the manager and the factory.
 */
package com.garridex.et;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.garridex.account.AccountUtil;
import com.garridex.content.User;
import com.garridex.readerlibrary.analytics.AnalyticsEvent;
import com.garridex.readerlibrary.analytics.AnalyticsManager;
import com.garridex.readerlibrary.api.IServiceConfiguration;
import com.garridex.readerlibrary.tasks.StatelessAsyncTask;
import com.garridex.util.Utils;
import com.garridex.webrequest.WebRequester;
import com.garridex.webrequest.config.Affiliate;
import com.garridex.webrequest.request.AffiliateRequest;

import java.util.Map;

public class ReportingService extends Service implements IServiceConfiguration
{
    private static final String TAG = "ReportingService";

    private static final boolean GOOGLE_ANALYTICS = false;
    private static final boolean DEBUG = false;
    private static final int DISPATCH_INTERVAL = 60;

    private GoogleAnalyticsTracker mTracker;

    private String mServiceRootUrl;
    private String mApplicationVersion;
    private String mAffiliateName;
    private AnalyticsManager mAnalyticsManager;
    private AnalyticsEventFactory mAnalyticsEventFactory;

    @Override
    public String getAffiliateName() {
        // Fall back to asking the server when the system setting is not present
        mAffiliateName = Settings.System.getString(this.getContentResolver(), "AFFILIATE_NAME");
        // The system setting is read again on every call, and only when it is absent does this
        // make a request through WebRequester and wait for its result. Any exception is printed
        // and the method returns null, as it also does when the server returns no affiliate.
        if (mAffiliateName==null)
        {
            WebRequester requester = WebRequester.getInstance();
            AffiliateRequest affiliateReq = new AffiliateRequest();
            affiliateReq.setPlatformID(getPlatformId());
            try {
                Affiliate aff = requester.makeAffiliateRequest(affiliateReq);
                if (aff != null) {
                    mAffiliateName = aff.getAffiliateName();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mAffiliateName;
    }

    @Override
    public String getPlatformId() {
        return Utils.getDevicePlatformID();
    }

    @Override
    public String getDeviceId_2() {
        return Utils.getDeviceId();
    }

    @Override
    public String getApplicationVersion() {
        return mApplicationVersion;
    }

    @Override
    public String getServiceRootUrl() {
        // The resource is read again on each call, and the field keeps the last value read.
        mServiceRootUrl = getString(R.string.analytics_service_url);
        return mServiceRootUrl;
    }

    @Override
    public String getUserKey() {
        // The result is null when there is no user, and also when the account lookup throws,
        // because that exception is logged and not rethrown.
        String userKey = null;
        try {
            User user = AccountUtil.getUser(this);
            if (user != null) {
                userKey = user.getUserKey();
            }
        } catch (Exception e) {
            Log.e(TAG, "UserKey is null");
        }
        return userKey;
    }

    public String getUserID() {
        // Unlike getUserKey, any exception from the account lookup propagates to the caller.
        User user = AccountUtil.getUser(this);
        String userID = null;
        if (user != null) {
            userID = user.getUserID();
        }
        return userID;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        AccountValues accountValues = new AccountValues(this);
        // getApplicationVersion returns null until this line has run.
        mApplicationVersion = accountValues.getProductVersion();

        // This service is passed twice, once as the Context and once as the IServiceConfiguration
        // the manager reads its settings from.
        mAnalyticsManager = new AnalyticsManager(this, this);

        mAnalyticsEventFactory = new AnalyticsEventFactory(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can't bind, so the service is used only through started
        // intents.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        // A null intent is ignored, and the service still returns START_NOT_STICKY.
        if (intent != null)
        {
            // Do all the analytics work in a separate asynchronous task
            // so that we don't block the main thread.
            new StatelessAsyncTask()
            {
                @Override
                protected void doTask()
                {
                    // The intent is captured as final and read on the task's thread, not on the
                    // thread that called onStartCommand.
                    final String  action = intent.getAction();

                    if ("com.garridex.et.ACTION_TPV".equals(action))
                    {
                        trackPageView(intent);
                    }
                    else if ("com.garridex.et.ACTION_TE".equals(action))
                    {
                        trackEvent(intent);
                    }
                    else if ("com.garridex.et.ACTION_SCV".equals(action))
                    {
                        setCustomVariable(intent);
                    }
                    else if ("com.garridex.et.ACTION_TGE".equals(action))
                    {
                       // An intent with any other action, or with no action, builds no event and
                       // is dropped silently.
                       trackGenericEvent(intent);

                    }
                }
            }.submit();
        }

        // With START_NOT_STICKY, the system does not restart the service for these intents if the
        // process is killed, so events that are still in progress can be lost.
        return START_NOT_STICKY;
    }

    private void trackPageView(Intent intent)
    {
        final String pageView = intent.getStringExtra("com.garridex.et.EXTRA_PV");
        // If the extra is missing, no event is built.
        if (pageView!=null)
        {
            AnalyticsEvent event = mAnalyticsEventFactory.newTrackPageViewEvent(pageView);
            sendToAnalyticsManager(event);
        }
    }

    private void trackEvent(Intent intent)
    {
        final String ec = intent.getStringExtra("com.garridex.et.EXTRA_EC");
        final String ea = intent.getStringExtra("com.garridex.et.EXTRA_EA");
        final String el = intent.getStringExtra("com.garridex.et.EXTRA_EL");
        // A missing integer extra defaults to 0, but all three string extras must be present or
        // nothing is sent.
        final int    ev = intent.getIntExtra("com.garridex.et.EXTRA_EV",0);

        if ((ec!=null)&&(ea!=null)&&(el!=null))
        {
            AnalyticsEvent event =
                    mAnalyticsEventFactory.newTrackEventEvent(ec, ea, el, ev);
            sendToAnalyticsManager(event);
        }
    }

    private void trackGenericEvent(Intent intent)
    {
        final String en  = intent.getStringExtra("com.garridex.et.EXTRA_EN");
        final Map<String,String> aa = (Map)intent.getSerializableExtra("com.garridex.et.EXTRA_AA");
        final Map<String,Integer> am= (Map)intent.getSerializableExtra("com.garridex.et.EXTRA_AM");

        // Unlike the other handlers, this one checks nothing, so a missing name or map reaches the
        // factory as null.
        AnalyticsEvent event =
                mAnalyticsEventFactory.newTrackGenericEvent(en, aa, am);
        sendToAnalyticsManager(event);
    }

    public static void mapToLog(Map<String,? extends Object> mp) {
        for (Map.Entry<String, ? extends Object> stringEntry : mp.entrySet()) {
        }
    }

    private void setCustomVariable(Intent intent)
    {
        final int    customVarIndex  = intent.getIntExtra("com.garridex.et.EXTRA_VI", -1);
        final String customVarName   = intent.getStringExtra("com.garridex.et.EXTRA_VN");
        final String customVarValue  = intent.getStringExtra("com.garridex.et.EXTRA_VV");
        final int    customVarScope  = intent.getIntExtra("com.garridex.et.EXTRA_VS", -1);

        // Only indexes 1 to 5 are accepted. A missing index defaults to -1 and is rejected, and an
        // index of 6 is rejected too. An index of 3 with a name and a value is accepted. A missing
        // scope is passed on as -1.
        if ((customVarIndex>=1)&&(customVarIndex<=5)&&(customVarName!=null)&&(customVarValue!=null))
        {
            AnalyticsEvent event =
                    mAnalyticsEventFactory.newSetCustomVarEvent(customVarIndex,
                            customVarName,
                            customVarValue,
                            customVarScope);
            sendToAnalyticsManager(event);
        }
    }



    private void sendToAnalyticsManager(AnalyticsEvent event) {
        mapToLog(event.getAttributes());
        mapToLog(event.getMetrics());
        // Every handler ends here, so this is the only point where events reach AnalyticsManager.
        mAnalyticsManager.trackEvent(event);
    }
}
