/*
 * Declares one GET on the sivci service's stencil path, with query parameters from a map, parsed
 * into StencilResumenResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.StencilResumenResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitStencilResumen {

    @GET("/sivciService/stencil")
    StencilResumenResponse getResponse(@QueryMap Map<String, String> params);
}
