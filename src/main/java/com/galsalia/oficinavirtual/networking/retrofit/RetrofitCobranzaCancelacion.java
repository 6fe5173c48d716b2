/*
 * Declares one POST that sends an OperacionPagoAplicado as the request body to the cancellation
 * endpoint and parses the reply into CobranzaResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitCobranzaCancelacion {

    @POST("/detalleFulleretteService/guardarCancelacion")
    CobranzaResponse getResponse(@Body OperacionPagoAplicado cancelacion);
}
