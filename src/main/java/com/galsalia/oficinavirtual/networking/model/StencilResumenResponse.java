/*
 * Response type that adds one StencilResumen value, descripcion, to whatever BaseRequestResponse
 * already carries.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.StencilResumen;

public class StencilResumenResponse extends BaseRequestResponse {
    private StencilResumen descripcion;

    /**
     * Leaves descripcion null until setDescripcion is called.
     */
    public StencilResumenResponse() {
    }

    public StencilResumen getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(StencilResumen descripcion) {
        this.descripcion = descripcion;
    }
}
