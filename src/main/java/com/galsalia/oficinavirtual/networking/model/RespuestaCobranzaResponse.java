/*
 * Holds the reply of a collection call: a single RespuestaCobranza in descripcion on top of what
 * BaseRequestResponse carries, filled through the no-argument constructor and the setter.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.pojo.RespuestaCobranza;

public class RespuestaCobranzaResponse extends BaseRequestResponse {

    private RespuestaCobranza descripcion;

    public RespuestaCobranzaResponse() {
    }

    public RespuestaCobranza getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(RespuestaCobranza descripcion) {
        this.descripcion = descripcion;
    }
}
