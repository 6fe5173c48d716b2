/*
 * Declares one GET for change reasons with map-built query parameters; RetrofitSyncManager calls
 * the same path with no parameters.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ObtenerMotivosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitMotivosCambios {

    @GET("/detalleFulleretteService/obtieneMotivos")
    ObtenerMotivosResponse getResult(@QueryMap Map<String, String> params);
}
