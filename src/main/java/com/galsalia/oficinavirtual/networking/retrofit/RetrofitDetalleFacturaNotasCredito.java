/*
 * Declares two GET lookups on the collection service, each building its query string from the
 * caller's map; the first returns a ResumenArticuloNotasResponse, the second a
 * ListaArticulosCampanaResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ListaArticulosCampanaResponse;
import com.galsalia.oficinavirtual.networking.request.ResumenArticuloNotasResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitDetalleFacturaNotasCredito {

    @GET("/cobranzaService/listaFacNotaCreditoVersionB")
    ResumenArticuloNotasResponse getResponse(@QueryMap Map<String, String> params);

    @GET("/cobranzaService/maestroArticulosNotasCambios")
    ListaArticulosCampanaResponse getArticulosCampana(@QueryMap Map<String, String> params);
}
