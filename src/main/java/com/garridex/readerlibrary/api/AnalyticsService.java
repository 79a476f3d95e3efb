/*
 * Builds analytics API requests, fills in their shared identity fields from the
 * IServiceConfiguration, and posts them as JSON to endpoints under the configured root URL,
 * returning the parsed response. Both public methods take the same path: populateRequest, then set
 * the payload, then join the URL, then call postJsonRequest.
 */
package com.garridex.readerlibrary.api;

import com.garridex.readerlibrary.analytics.AnalyticsEvent;
import com.garridex.readerlibrary.api.analytics.AnalyticsRequest;
import com.garridex.readerlibrary.api.analytics.GetTestsRequest;
import com.garridex.readerlibrary.api.analytics.GetTestsResponse;
import com.garridex.readerlibrary.api.analytics.SubmitEventsRequest;
import com.garridex.readerlibrary.api.analytics.SubmitEventsResponse;

import java.util.List;

public class AnalyticsService extends BaseApiService {

	/**
	 * Endpoint paths are joined to the root URL by plain concatenation, with no separator added or
	 * removed.
	 */
	private static final String ANALYTICS_URL_BASE = "/Applications/V1//Analytics.svc/";
	private static final String ANALYTICS_SUBMIT_EVENTS = ANALYTICS_URL_BASE + "submitevents";
	private static final String ANALYTICS_GET_TESTS = ANALYTICS_URL_BASE + "gettests";
	
    private static String TAG = AnalyticsService.class.getSimpleName();
	   
    public AnalyticsService(IServiceConfiguration configuration) { 
    	super(configuration); 
    }

    public SubmitEventsResponse submitAnalyticsEvents(List<AnalyticsEvent> eventList){
    	SubmitEventsRequest request = this.populateRequest(new SubmitEventsRequest());
    	request.setEvents(eventList);
    	// When the configuration is ReportingService, populateRequest may already have made a
    	// network request for the affiliate name before this URL is built.
    	String url = mConfiguration.getServiceRootUrl() + ANALYTICS_SUBMIT_EVENTS;
        return this.postJsonRequest( url, request, SubmitEventsResponse.class, TAG );
    }
    
    public GetTestsResponse getTests(String abTestName){
    	GetTestsRequest request = this.populateRequest(new GetTestsRequest());
    	request.setTestKey(abTestName);
    	String url = mConfiguration.getServiceRootUrl() + ANALYTICS_GET_TESTS;
    	return this.postJsonRequest( url, request, GetTestsResponse.class, TAG );
    }

	private <T extends AnalyticsRequest> T populateRequest(T analyticsRequest) {
		// The four values are read from the configuration again for every request. The user key is
		// not among them.
		analyticsRequest.setAffiliateName(mConfiguration.getAffiliateName());
		analyticsRequest.setApplicationVersion(mConfiguration.getApplicationVersion());
		analyticsRequest.setPlatformId(mConfiguration.getPlatformId());
		analyticsRequest.setSerialNumber(mConfiguration.getDeviceId_2());
		return analyticsRequest;
	}
    
}
