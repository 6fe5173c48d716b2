/*
 * Declares one GET on the listaCambios path, taking its query parameters from a map and parsing
 * ListaCambiosResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ListaCambiosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitListaCambios {

    @GET("/detalleFulleretteService/listaCambios")
    ListaCambiosResponse getResponse(@QueryMap Map<String, String> params);
}
