/*
 * Response whose descripcion JSON array is read by field name into a list of DireccionFullerette,
 * plus the inherited tipo and mensaje.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.DireccionFullerette;

import java.util.List;

public class DobleDomicilioResponse extends BaseRequestResponse {

    private List<DireccionFullerette> descripcion;

    public List<DireccionFullerette> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<DireccionFullerette> descripcion) {
        this.descripcion = descripcion;
    }
}
