/*
 * Adds to BaseRequestResponse a descripcion list of MotivosCambio, stored and returned as the same
 * reference and null until set.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.MotivosCambio;

import java.util.List;

public class ObtenerMotivosResponse extends BaseRequestResponse {
    private List<MotivosCambio> descripcion;

    public List<MotivosCambio> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<MotivosCambio> descripcion) {
        this.descripcion = descripcion;
    }
}
