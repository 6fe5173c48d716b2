/*
 * Declares one GET for the history list, with query parameters taken from the caller's map and the
 * reply parsed into GetListaHistorialFulleretteResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.GetListaHistorialFulleretteResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitGetListaHistorialFullerette {

    @GET("/detalleFulleretteService/getHistorial")
    GetListaHistorialFulleretteResponse getResponse(@QueryMap Map<String, String> params);
}
