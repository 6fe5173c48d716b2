/*
 * Declares two Retrofit GET endpoints on different services; each turns every entry of the
 * caller's map into a query parameter and parses the reply into its own response type.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.BajasResponse;
import com.galsalia.oficinavirtual.networking.model.DobleDomicilioResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitBajas {

    @GET("/sivciService/bajas")
    BajasResponse bajas(@QueryMap Map<String, String> params);

    @GET("/samService/getDoblesDomicilios")
    DobleDomicilioResponse getDoblesDomicilios(@QueryMap Map<String, String> params);
}
