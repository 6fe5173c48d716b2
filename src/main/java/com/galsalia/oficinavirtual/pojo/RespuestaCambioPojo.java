/*
 * Response extending BaseRequestResponse whose descripcion object has one field, a long cambioId.
 */
package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;

public class RespuestaCambioPojo extends BaseRequestResponse {
    /**
     * Null when the payload lacks descripcion, so getDescripcion().getCambioId() needs a null
     * check first.
     */
    private Resp descripcion;

    public Resp getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(Resp descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Non-static inner class, so Java code that creates one needs an enclosing instance, as in
     * respuesta.new Resp().
     */
    public class Resp{
        private long cambioId;

        public long getCambioId() {
            return cambioId;
        }

        public void setCambioId(long cambioId) {
            this.cambioId = cambioId;
        }
    }
}
