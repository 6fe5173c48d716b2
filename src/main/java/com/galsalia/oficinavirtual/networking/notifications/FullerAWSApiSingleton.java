/*
 * Lazily builds and keeps one Retrofit implementation of FullerAWSApiInterface, backed by OkHttp
 * with timeouts and a disk response cache. The first call to getApiInterfaceInstance needs a
 * Context for its cache directory; every later call returns the same instance and ignores the
 * context passed in.
 */
package com.galsalia.oficinavirtual.networking.notifications;

import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

@SuppressWarnings("unused")
public class FullerAWSApiSingleton {

    /**
     * Computed once at class load by passing a fixed string through FullerBaseApi.url.
     */
    public static final String AWS_BASE_URL = FullerBaseApi.url("http://push.example/pushAWS/rest/app");

    private static final String LOG_TAG = FullerAWSApiSingleton.class.getName();
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of response cache.
     */
    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024; // 10 MiB
    /**
     * 100000 ms is 100 seconds to establish a connection, five times the 20-second read timeout
     * below.
     */
    private static final long CONNECT_TIMEOUT_MILLIS = 100000;
    private static final long READ_TIMEOUT_MILLIS = 20000;

    private static FullerAWSApiInterface sFullerAWSApiInterface;

    private FullerAWSApiSingleton() {
    }

    public static synchronized FullerAWSApiInterface getApiInterfaceInstance(Context context) {
        // Because the method is synchronized on the class, the null check and the assignment act
        // as one step, so concurrent first callers build only one adapter.
        if (sFullerAWSApiInterface == null) {
            // Logging is off, so request and response details are not printed.
            RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            Client client = new OkClient(okHttpClient);

            // Only this first call touches the context, to place the cache under its cache
            // directory.
            File cacheDir = context.getCacheDir();
            Cache cache = new Cache(cacheDir, MAX_CACHE_SIZE);
            okHttpClient.setCache(cache);

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(logLevel)
                    .setEndpoint(AWS_BASE_URL)
                    .setClient(client)
                    .build();
            sFullerAWSApiInterface = restAdapter.create(FullerAWSApiInterface.class);
        }
        return sFullerAWSApiInterface;
    }

}
