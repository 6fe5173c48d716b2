/*
 * Gson target that reads the "folletos" array into a list of Catalogo objects, alongside whatever
 * BaseRequestResponse carries; getFolletos returns null when the key is absent.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Catalogo;

import java.util.List;

public class FolletosOutletResponse extends BaseRequestResponse {
    @SerializedName("folletos")
    private List<Catalogo> folletos;

    public List<Catalogo> getFolletos() {
        return folletos;
    }
}
