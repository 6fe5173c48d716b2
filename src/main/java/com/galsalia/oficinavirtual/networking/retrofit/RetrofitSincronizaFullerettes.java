/*
 * Declares one POST that sends SincronizacionFullerettesParams as the body to the sector-list
 * insert-or-update path and parses SincronizacionFullerettesResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesParams;
import com.galsalia.oficinavirtual.networking.model.SincronizacionFullerettesResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitSincronizaFullerettes {

    @POST("/stencilService/insertUpdateListaSector")
    SincronizacionFullerettesResponse getResponse(@Body SincronizacionFullerettesParams params);
}
