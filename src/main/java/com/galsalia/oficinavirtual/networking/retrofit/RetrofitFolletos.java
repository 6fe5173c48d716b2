/*
 * Declares one GET to the catalog service that turns the caller's map into query parameters and
 * parses FolletosResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.FolletosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitFolletos {

    @GET("/catalogoService/getCatalogosActuales")
    FolletosResponse getResponse(@QueryMap Map<String, String> params);
}
