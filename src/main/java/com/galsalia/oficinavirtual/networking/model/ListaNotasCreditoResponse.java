/*
 * Response whose "descripcion" array, matched by field name, becomes a list of
 * ResumenTotalesNotasCredito; the setter can replace it after parsing.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.ResumenTotalesNotasCredito;

import java.util.List;

public class ListaNotasCreditoResponse extends BaseRequestResponse {

    private List<ResumenTotalesNotasCredito> descripcion;

    public List<ResumenTotalesNotasCredito> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<ResumenTotalesNotasCredito> descripcion) {
        this.descripcion = descripcion;
    }
}
