/*
 * Retrofit interface for push registration of a device: each method is a synchronous GET on
 * token.do or logoff.do with its arguments appended as query parameters, and FullerAWSApiSingleton
 * builds the implementation.
 */
package com.galsalia.oficinavirtual.networking.notifications;

import retrofit.http.GET;
import retrofit.http.Query;

public interface FullerAWSApiInterface {

    @GET("/token.do")
    public AWSResponse registerDevice(
            @Query("id_app") int id_app,
            @Query("token") String token,
            @Query("filtroKey") String filtroKey,
            @Query("platform") String platform,
            @Query("mac") String mac
    );

    @GET("/logoff.do")
    public AWSResponse deRegisterToken(
            @Query("id_app") int id_app,
            @Query("token") String token,
            @Query("filtroKey") String filtroKey,
            @Query("platform") String platform,
            @Query("mac") String mac
    );

    /**
     * Overload on the same path that sends everything as a single JSON string in the valor
     * parameter instead of separate fields.
     */
    @GET("/token.do")
    public AWSResponse registerDevice(@Query("valor") String json);

    @GET("/logoff.do")
    public String deRegisterDevice(@Query("valor") String json);

}
