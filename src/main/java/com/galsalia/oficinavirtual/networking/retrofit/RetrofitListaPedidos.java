/*
 * Declares one GET on the stencil service that turns a map into query parameters and parses
 * ListaPedidosResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ListaPedidosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitListaPedidos {

    @GET("/stencilService/getListaPedidos")
    ListaPedidosResponse getListaPedidos(@QueryMap Map<String, String> params);
}
