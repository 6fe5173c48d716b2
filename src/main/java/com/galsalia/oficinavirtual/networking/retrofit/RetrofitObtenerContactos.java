/*
 * Declares one GET that reads contacts using query parameters from a map and parses
 * ObtenerContactosResponse; RetrofitAgregarContacto posts to the matching insert path.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.ObtenerContactosResponse;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface RetrofitObtenerContactos {

    @GET("/samService/getDashContactCandidatas")
    ObtenerContactosResponse getContacts(@QueryMap Map<String, String> params);
}
