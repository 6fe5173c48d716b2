/*
 * Declares two POST endpoints on the collection service, one taking an OperacionCobranza and one a
 * GuardarCancelacionOV, each sent as the request body through the adapter's converter; both
 * replies parse into CobranzaResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.CobranzaResponse;
import com.galsalia.oficinavirtual.pojo.GuardarCancelacionOV;
import com.galsalia.oficinavirtual.pojo.OperacionCobranza;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitCobranza {

    @POST("/cobranzaService/guardarCobranzaOV")
    CobranzaResponse getResponse(@Body OperacionCobranza operacion);

    @POST("/cobranzaService/guardarCancelacionOV")
    CobranzaResponse getCancelacionResponse(@Body GuardarCancelacionOV guardarCancelacionOV);
}
