/*
 * Response whose descripcion list holds OperacionPagoPendienteOPI entries. With no
 * @SerializedName, Gson's default naming matches the JSON key by the field name itself, and
 * setDescripcion replaces the list reference.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.OperacionPagoPendienteOPI;

import java.util.List;

public class OperacionPagoPendienteOPIResponse extends BaseRequestResponse {
    private List<OperacionPagoPendienteOPI> descripcion;

    public List<OperacionPagoPendienteOPI> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<OperacionPagoPendienteOPI> descripcion) {
        this.descripcion = descripcion;
    }
}
