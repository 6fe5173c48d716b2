/*
 * Declares one synchronous GET on the stencil service; every map entry becomes a query parameter
 * and the reply parses into FullerettesActivasResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.FullerettesActivasResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitFullerettesActivas {

    @GET("/stencilService/getFullerettesActivas")
    FullerettesActivasResponse getFullerettesActivas(@QueryMap Map<String, String> params);
}
