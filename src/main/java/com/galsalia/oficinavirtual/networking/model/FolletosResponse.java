/*
 * Gson target that reads the "campanas" array into Catalogo objects; getCampanas returns null when
 * the key is missing.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Catalogo;

import java.util.List;

public class FolletosResponse extends BaseRequestResponse {
    @SerializedName("campanas")
    private List<Catalogo> campanas;

    public List<Catalogo> getCampanas() {
        return campanas;
    }
}
