/*
 * Adds to BaseRequestResponse a descripcion list of Candidata, stored and returned as the same
 * reference and null until set.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.Candidata;

import java.util.List;

public class ObtenerContactosResponse extends BaseRequestResponse {
    private List<Candidata> descripcion;

    public List<Candidata> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<Candidata> descripcion) {
        this.descripcion = descripcion;
    }


}
