/*
 * Makes requests to the web server whose root the system property webrequest.server names.
 * The affiliate lookup is GET <root>/affiliate?platformId=..., answered with
 * {"AffiliateName": ...}, or 404 when the server knows no affiliate for the platform.
 */
package com.garridex.webrequest;

import com.garridex.webrequest.config.Affiliate;
import com.garridex.webrequest.request.AffiliateRequest;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WebRequester {
    public static final String SERVER_PROPERTY = "webrequest.server";

    private static WebRequester sInstance;

    public static synchronized WebRequester getInstance() {
        if (sInstance == null) {
            sInstance = new WebRequester();
        }
        return sInstance;
    }

    /**
     * Returns null when the server knows no affiliate for the request's platform.
     */
    public Affiliate makeAffiliateRequest(AffiliateRequest request) throws IOException {
        URL url = new URL(System.getProperty(SERVER_PROPERTY) + "/affiliate?platformId="
                + URLEncoder.encode(request.getPlatformID(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Affiliate(JsonParser.parseReader(reader).getAsJsonObject()
                        .get("AffiliateName").getAsString());
            }
        } finally {
            connection.disconnect();
        }
    }
}
