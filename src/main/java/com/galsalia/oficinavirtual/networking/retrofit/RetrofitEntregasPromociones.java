/*
 * Declares one GET whose query string is built from every entry of the caller's map, with the
 * reply parsed into EntregaPromocionesResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.EntregaPromocionesResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitEntregasPromociones {

    @GET("/sivciService/entregaPromociones")
    EntregaPromocionesResponse getResponse(@QueryMap Map<String, String> params);
}
