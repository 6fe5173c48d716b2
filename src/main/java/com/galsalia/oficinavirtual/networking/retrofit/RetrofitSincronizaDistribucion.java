/*
 * Declares one POST that sends an ArrayPedidosEntregadosDTO as the body to the delivered-orders
 * insert-or-update path, parsed into SincronizacionFullerettesResponse, the same response type
 * RetrofitSincronizaFullerettes uses.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesResponse;
import com.galsalia.oficinavirtual.pojo.ArrayPedidosEntregadosDTO;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitSincronizaDistribucion {

    @POST("/stencilService/insertUpdatePedidosEntregados")
    SincronizacionFullerettesResponse getResponse(@Body ArrayPedidosEntregadosDTO pedidosEntregadosDTOs);
}
