/*
 * Declares one Retrofit endpoint that POSTs an AgregarContactoParams object as the request body
 * and parses the reply into AgregarContactoResponse.
 */
package com.galsalia.oficinavirtual.networking.retrofit;

import com.galsalia.oficinavirtual.networking.model.AgregarContactoParams;
import com.galsalia.oficinavirtual.networking.model.AgregarContactoResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RetrofitAgregarContacto {

    @POST("/samService/insertDashContactCandidatas")
    AgregarContactoResponse addContact(@Body AgregarContactoParams body);
}
