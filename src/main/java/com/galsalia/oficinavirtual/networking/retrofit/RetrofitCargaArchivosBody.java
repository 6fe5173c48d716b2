/*
 * Declares a Retrofit multipart POST that uploads one file plus its tipo, num_fullerette, zona and
 * contrato_id fields to the cargaArchivos service and returns the parsed CargaArchivosResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.CargaArchivosResponse;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface RetrofitCargaArchivosBody {

    /**
     * Because this returns the response type directly instead of taking a Callback, Retrofit runs
     * the request synchronously and blocks the calling thread until the reply arrives.
     */
    @Multipart
    @POST("/samService/cargaArchivos")
    CargaArchivosResponse uploadFiles(@Part("archivo") TypedFile file,
                                      @Part("tipo") String tipo,
                                      @Part("num_fullerette") String num_fullerette,
                                      @Part("zona") int zona,
                                      @Part("contrato_id") String contrato_id

    );
}
