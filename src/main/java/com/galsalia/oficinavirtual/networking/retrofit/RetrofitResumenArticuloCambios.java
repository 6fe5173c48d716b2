/*
 * Declares one GET on the listaFacturasVersionB path that takes query parameters from a map and
 * parses ResumenArticuloCambiosResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.request.ResumenArticuloCambiosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitResumenArticuloCambios {

    @GET("/cobranzaService/listaFacturasVersionB")
    ResumenArticuloCambiosResponse getResult(@QueryMap Map<String, String> params);
}
