/*
 * Hands out one shared Retrofit ApiService whose base URL comes from a system property read on
 * every call. The cached service is rebuilt whenever that property no longer matches the URL it
 * was built with, so a change takes effect on the next getService call.
 */
package com.seltevel;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit service. Its base URL is the system property "seltevel.api.url", by default the
 * backend on this machine; the service is built again when the setting changes.
 */
public final class ApiClient {
    public static final String BASE_URL_PROPERTY = "seltevel.api.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static ApiService service;
    private static String serviceBaseUrl;

    private ApiClient() {}

    /**
     * Synchronized on the class, so service and serviceBaseUrl are always replaced together and
     * read as a matching pair.
     */
    public static synchronized ApiService getService() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, where the activities touch their views.
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(ApiService.class);
            // Set only after the build returns: if Retrofit rejects the URL and throws, the
            // previous service and URL stay paired.
            serviceBaseUrl = baseUrl;
        }
        return service;
    }
}
