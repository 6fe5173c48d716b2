/*
 * Declares one GET on the collection service's pending-payment path, with query parameters from a
 * map, parsed into OperacionPagoPendienteOPIResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.OperacionPagoPendienteOPIResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitOperacionPagoPendienteOPI {

    @GET("/cobranzaService/pagoPendiente")
    OperacionPagoPendienteOPIResponse getResult(@QueryMap Map<String, String> params);
}
