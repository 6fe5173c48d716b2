/*
 * Builds one Retrofit proxy for the sync API on first request and caches it, so every later call
 * shares the same OkHttp client, Gson converter and base endpoint. Each request gets user id and
 * session token headers read from the session bean when it is sent.
 */
package com.galsalia.oficinavirtual.networking;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSyncManager;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ManagerApiSingleton {

    private static RetrofitSyncManager sSyncManagerInterface;

    private ManagerApiSingleton() {

    }

    /**
     * Synchronized so that two threads calling first cannot both build and assign a separate
     * proxy.
     */
    public synchronized static RetrofitSyncManager getApiInterface() {
        if (sSyncManagerInterface != null) {
            return sSyncManagerInterface;
        }
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(5, TimeUnit.MINUTES);
        client.setWriteTimeout(2, TimeUnit.MINUTES);
        client.setConnectTimeout(5, TimeUnit.MINUTES);
        final SessionBean sessionBean = SessionBean.getInstance();
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setClient(new OkClient(client));
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Values are read per request, so a later login shows up without rebuilding,
                // though the bean instance stays the one fetched on first build.
                request.addHeader("USER", sessionBean.getUid());
                request.addHeader("TOKEN", sessionBean.getUserSessionToken());
            }
        });
        // With logging off, the token header is never written to the log.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        builder.setConverter(new GsonConverter(new Gson()));
        builder.setEndpoint(FullerBaseApi.BASE_SERVER_URL);
        RestAdapter adapter = builder.build();
        sSyncManagerInterface = adapter.create(RetrofitSyncManager.class);
        return sSyncManagerInterface;
    }

}
