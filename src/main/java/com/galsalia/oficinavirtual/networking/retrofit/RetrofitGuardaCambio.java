/*
 * Declares two overloaded getResponse methods on different services; Java picks one by argument
 * type, so a GuardarCambioOV goes to the save path and an EliminarCambioOV to the delete path,
 * each with its own response type.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.EliminaCambioResponse;
import com.galsalia.oficinavirtual.pojo.EliminarCambioOV;
import com.galsalia.oficinavirtual.pojo.GuardarCambioOV;
import com.galsalia.oficinavirtual.pojo.RespuestaCambioPojo;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitGuardaCambio {

    @POST("/detalleFulleretteService/guardarCambio")
    RespuestaCambioPojo getResponse(@Body GuardarCambioOV guardarCambioOV);

    @POST("/cobranzaService/eliminarCambios")
    EliminaCambioResponse getResponse(@Body EliminarCambioOV cambioOV);
}
