/*
 * Read-only response wrapper: Gson fills the list of FulleretteStencil from the JSON key
 * descripcion, and only a getter is exposed, so deserialization is the only way the list is set.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.FulleretteStencil;

import java.util.List;

public class StencilFulleretteResponse extends BaseRequestResponse {
    @SerializedName("descripcion")
    private List<FulleretteStencil> descripcion;

    public StencilFulleretteResponse() {}

    public List<FulleretteStencil> getDescripcion() {
        return this.descripcion;
    }
}
