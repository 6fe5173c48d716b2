/*
 * Declares two multipart photo uploads on the same service: one tags the image with a type and a
 * number, the other pairs it with a single direccionDTO text part.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.CargaFotoDomiciliosResponse;
import com.galsalia.oficinavirtual.networking.model.CargaFotoFulleretteResponse;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface RetrofitCargaFotoFullerette {

    @Multipart
    @POST("/samService/cargaFotosFullerettes")
    CargaFotoFulleretteResponse uploadFotoFullerette(@Part("archivo") TypedFile file,
                                                     @Part("tipo") String tipo,
                                                     @Part("num_fullerette") String num_fullerette);

    /**
     * direccionDTO is a plain String part, so any structured address data has to be turned into
     * text by the caller before this call.
     */
    @Multipart
    @POST("/samService/cargaDomiciliosDobles")
    CargaFotoDomiciliosResponse uploadFotoDomicilios(@Part("archivo") TypedFile file,
                                                     @Part("direccionDTO") String direccionDTO);

}
