/*
 * Declares one GET on the stencil service that builds its query from the caller's map and parses
 * ListaContratosResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ListaContratosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitListaContratos {

    @GET("/stencilService/getListaContratos")
    ListaContratosResponse getListaContratos(@QueryMap Map<String, String> params);
}
