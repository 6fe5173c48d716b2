/*
 * Response whose descripcion text is read into response, next to the inherited status fields.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class AgregarContactoResponse extends BaseRequestResponse {

    @SerializedName("descripcion")
    private String response;

    public String getResponse() {
        return response;
    }

}
