/*
 * Response extending BaseRequestResponse whose descripcion is a single long, which reads 0 until
 * it is set.
 */
package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;

public class RespuestaGuardaNotaCredito extends BaseRequestResponse {
    private long descripcion;

    public long getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(long descripcion) {
        this.descripcion = descripcion;
    }
}
