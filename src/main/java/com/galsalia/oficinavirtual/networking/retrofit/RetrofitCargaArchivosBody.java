/*
 * Declares a second multipart upload to the same path as RetrofitCargaArchivos, taking the file as
 * an OkHttp RequestBody and sending only four extra fields, with contrato_id passed as text rather
 * than a long.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.CargaArchivosResponse;
import com.squareup.okhttp.RequestBody;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;

public interface RetrofitCargaArchivosBody {

    @Multipart
    @POST("/samService/cargaArchivos")
    CargaArchivosResponse uploadFiles(@Part("archivo") RequestBody file,
                                      @Part("tipo") String tipo,
                                      @Part("num_fullerette") String num_fullerette,
                                      @Part("zona") int zona,
                                      @Part("contrato_id") String contrato_id

    );
}
