/*
 * Sets up the background spice service that runs Retrofit requests with Gson. It builds a cache
 * whose results are persisted as JSON and registers the Retrofit endpoint interfaces when the
 * service is created. It also builds the REST adapter that every request from this service goes
 * through. That adapter uses an OkHttp client with long timeouts and an interceptor that adds USER
 * and TOKEN headers taken from the session singleton.
 */
package com.galsalia.oficinavirtual.networking;

import android.app.Application;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.GsonRetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitAgregarContacto;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitCargaArchivos;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitFullerettesActivas;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitListaContratos;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitListaPedidos;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitLogin;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitObtenerContactos;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitSincronizaFullerettes;
import com.galsalia.oficinavirtual.networking.retrofit.RetrofitStencilResumen;
import com.galsalia.oficinavirtual.utils.Logger;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class AppSpiceService extends RetrofitGsonSpiceService {

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        // A single persister is added, so cached request results are stored by Gson.
        CacheManager cacheManager = new CacheManager();
        GsonRetrofitObjectPersisterFactory jsonObjectPersisterFactory = new GsonRetrofitObjectPersisterFactory(application);
        cacheManager.addPersister(jsonObjectPersisterFactory);
        return cacheManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each of these nine interfaces becomes available to requests run through this service.
        this.addRetrofitInterface(RetrofitLogin.class);
        this.addRetrofitInterface(RetrofitListaPedidos.class);
        this.addRetrofitInterface(RetrofitListaContratos.class);
        this.addRetrofitInterface(RetrofitFullerettesActivas.class);
        this.addRetrofitInterface(RetrofitObtenerContactos.class);
        this.addRetrofitInterface(RetrofitSincronizaFullerettes.class);
        this.addRetrofitInterface(RetrofitAgregarContacto.class);
        this.addRetrofitInterface(RetrofitStencilResumen.class);
        this.addRetrofitInterface(RetrofitCargaArchivos.class);

    }

    @Override
    protected String getServerUrl() {
        return FullerBaseApi.BASE_SERVER_URL;
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        OkHttpClient client = new OkHttpClient();
        // Reads and connection setup may take up to five minutes and writes up to two before a
        // call fails.
        client.setReadTimeout(5, TimeUnit.MINUTES);
        client.setWriteTimeout(2, TimeUnit.MINUTES);
        client.setConnectTimeout(5, TimeUnit.MINUTES);
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setClient(new OkClient(client));
        builder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The session is read each time a request is sent, not once when the adapter is
                // built, so the headers follow the current user and token.
                request.addHeader("USER", SessionBean.getInstance().getUid());
                request.addHeader("TOKEN", SessionBean.getInstance().getUserSessionToken());
            }
        });
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        // Uses the parent service's converter, so request and response bodies are handled by the
        // same Gson setup.
        builder.setConverter(getConverter());
        // The endpoint comes from getServerUrl, which returns the same base URL that
        // ManagerApiSingleton uses.
        builder.setEndpoint(getServerUrl());
        builder.setLog(new RestAdapter.Log() {
            @Override
            public void log(String msg) {
                Logger.i(msg);
            }
        });
        return builder;
    }

}
