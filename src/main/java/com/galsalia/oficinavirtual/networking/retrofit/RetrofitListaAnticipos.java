/*
 * Declares one GET on the listaAnticipos path that takes query parameters from a map and parses
 * the reply as a VisitasCobranzaResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.VisitasCobranzaResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitListaAnticipos {

    @GET("/detalleFulleretteService/listaAnticipos")
    VisitasCobranzaResponse getResponse(@QueryMap Map<String, String> params);
}
