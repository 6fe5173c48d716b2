/*
 * Response wrapper whose JSON descripcion array maps to a list of SepomexDTO; Gson leaves the
 * field null when the reply has no descripcion key, so check before iterating.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.pojo.SepomexDTO;

import java.util.List;

public class SepomexResponse extends BaseRequestResponse {

    @SerializedName("descripcion")
    private List<SepomexDTO> descripcion;

    public List<SepomexDTO> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<SepomexDTO> descripcion) {
        this.descripcion = descripcion;
    }
}
