/*
 * Declares one POST that sends a GuardaHistorialFulleretteParams object as the body to the history
 * insert-or-update path and parses a BaseRequestResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;
import com.galsalia.oficinavirtual.networking.model.GuardaHistorialFulleretteParams;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitGuardaHistorialFullerette {

    @POST("/stencilService/insertUpdateHistorial")
    BaseRequestResponse getResponse(@Body GuardaHistorialFulleretteParams paramss);
}
