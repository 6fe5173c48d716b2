/*
 * Response whose descripcion array becomes a list of PromocionesPedido; the field is
 * package-private and matched by its name.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.PromocionesPedido;

import java.util.List;

public class EntregaPromocionesResponse extends BaseRequestResponse{

    List<PromocionesPedido> descripcion;

    public List<PromocionesPedido> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<PromocionesPedido> descripcion) {
        this.descripcion = descripcion;
    }
}
