/*
 * Response whose "usuario" object is parsed into a Coordinadora; getCoordinadora returns null when
 * the key is absent.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Coordinadora;

public class LoginResponse extends BaseRequestResponse {
    @SerializedName("usuario")
    private Coordinadora coordinadora;

    public Coordinadora getCoordinadora() {
        return coordinadora;
    }
}
