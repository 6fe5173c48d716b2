/*
 * Declares the login GET: every map entry is sent as a query parameter and the reply parses into
 * LoginResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.LoginResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitLogin {

    @GET("/accesoService/login")
    LoginResponse login(@QueryMap Map<String, String> params);
}
