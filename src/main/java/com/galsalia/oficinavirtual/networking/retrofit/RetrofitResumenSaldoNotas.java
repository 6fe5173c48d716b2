/*
 * Declares one GET on the resumenSaldoNotas path, taking query parameters from a map and parsing
 * ResumenSaldoNotasResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.request.ResumenSaldoNotasResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitResumenSaldoNotas {

    @GET("/cobranzaService/resumenSaldoNotas")
    ResumenSaldoNotasResponse getResponse(@QueryMap Map<String, String> params);
}
