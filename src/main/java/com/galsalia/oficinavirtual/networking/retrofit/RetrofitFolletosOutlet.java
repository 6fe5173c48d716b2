/*
 * Declares one GET to the catalog service's outlet path, taking query parameters from a map and
 * parsing FolletosOutletResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.FolletosOutletResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitFolletosOutlet {

    @GET("/catalogoService/getFolletosOutlet")
    FolletosOutletResponse getResponse(@QueryMap Map<String, String> params);
}
