/*
 * Declares one GET on the sivci service's stencilPedidos path that takes a map of query parameters
 * and parses StencilPedidosResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.StencilPedidosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitStencilPedidos {

    @GET("/sivciService/stencilPedidos")
    StencilPedidosResponse stencilPedidos(@QueryMap Map<String, String> params);
}
