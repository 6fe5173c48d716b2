/*
 * Declares one POST that sends a GuardarNotaDeCreditoOV as the request body to the credit-note
 * save path and parses RespuestaGuardaNotaCredito.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.pojo.GuardarNotaDeCreditoOV;
import com.galsalia.oficinavirtual.pojo.RespuestaGuardaNotaCredito;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitGuardarNotaCredito {

    @POST("/detalleFulleretteService/guardarNotaCredito")
    RespuestaGuardaNotaCredito getResponse(@Body GuardarNotaDeCreditoOV guardarNotaDeCreditoOV);
}
