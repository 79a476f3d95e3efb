/*
 * Posts API requests as JSON and parses the JSON answers with Gson. JSON names are the field
 * names without their m prefix. The configuration's user key goes with each request as a header.
 */
package com.garridex.readerlibrary.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class BaseApiService {
    private static final String USER_KEY_HEADER = "X-User-Key";
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> field.getName().substring(1)).create();

    protected IServiceConfiguration mConfiguration;

    public BaseApiService(IServiceConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Returns the parsed answer, or null, logged under the tag, when the call fails.
     */
    protected <T> T postJsonRequest(String url, Object request, Class<T> responseClass, String tag) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                String userKey = mConfiguration.getUserKey();
                if (userKey != null) {
                    connection.setRequestProperty(USER_KEY_HEADER, userKey);
                }
                try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8)) {
                    GSON.toJson(request, writer);
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    return GSON.fromJson(reader, responseClass);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JsonParseException e) {
            Log.e(tag, "Request to " + url + " failed", e);
            return null;
        }
    }
}
