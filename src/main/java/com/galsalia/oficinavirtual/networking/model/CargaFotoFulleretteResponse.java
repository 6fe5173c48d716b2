/*
 * Photo upload response: the JSON contradoId key is kept as a String in numeroFullerette, and
 * descripcion holds the photo URL.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class CargaFotoFulleretteResponse extends BaseRequestResponse {

    @SerializedName("contradoId")
    private String numeroFullerette;

    @SerializedName("descripcion")
    private String urlPhoto;


    public String getNumeroFullerette() {
        return numeroFullerette;
    }

    public String getUrlPhoto() {
        return urlPhoto;
    }
}
