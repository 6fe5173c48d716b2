/*
 * Declares one GET on the sivci service's stencilFullerette path, with map-built query parameters,
 * parsed into StencilFulleretteResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.StencilFulleretteResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitStencilFullerette {

    @GET("/sivciService/stencilFullerette")
    StencilFulleretteResponse getResponse(@QueryMap Map<String,String> params);
}
