/*
 * Declares one POST that sends an EliminarNotasOV as the request body to the credit-note deletion
 * endpoint and parses the reply into RespuestaEliminaNotaCredito.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.pojo.EliminarNotasOV;
import com.galsalia.oficinavirtual.pojo.RespuestaEliminaNotaCredito;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitEliminaNotaCredito {

    @POST("/cobranzaService/eliminarNotasCredito")
    RespuestaEliminaNotaCredito getResponse(@Body EliminarNotasOV eliminarNotasOV);
}
