/*
 * Response whose Note list comes from the "descripcion" key; with no @SerializedName, Gson matches
 * the field name directly under default naming.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.Note;

import java.util.List;

public class GetListaHistorialFulleretteResponse extends BaseRequestResponse {

    private List<Note> descripcion;

    public List<Note> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<Note> historialFullerette) {
        this.descripcion = historialFullerette;
    }
}
