/*
 * Declares one POST that sends an OperacionPagoAplicado to the advance-payment path;
 * RetrofitCobranzaCancelacion sends the same body type to the cancellation path.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitPagoAnticipado {

    @POST("/detalleFulleretteService/guardarAnticipo")
    CobranzaResponse getResponse(@Body OperacionPagoAplicado anticipo);
}
