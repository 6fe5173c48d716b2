/*
 * Upload response: the JSON key contradoId becomes a long contract id, and descripcion carries the
 * returned photo URL, plus the inherited status fields.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class CargaArchivosResponse extends BaseRequestResponse {

    @SerializedName("contradoId")
    private long contradoId;

    @SerializedName("descripcion")
    private String urlPhoto;

    public long getContradoId() {
        return contradoId;
    }

    public String getUrlPhoto() {
        return urlPhoto;
    }

}
