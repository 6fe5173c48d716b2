/*
 * Declares one GET to the note-totals path, building the query from a map and parsing
 * ListaNotasCreditoResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ListaNotasCreditoResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitListaNotasCredito {

    @GET("/detalleFulleretteService/listaTotalesNotas")
    ListaNotasCreditoResponse getResponse(@QueryMap Map<String, String> params);
}
