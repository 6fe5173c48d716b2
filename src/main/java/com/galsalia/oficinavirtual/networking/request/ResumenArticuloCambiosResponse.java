/*
 * Holds the response body for the article-change summary: the fields inherited from
 * BaseRequestResponse plus a list of RespResumenCambiosCobranza entries.
 */
package com.galsalia.oficinavirtual.networking.request;

import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;
import com.galsalia.oficinavirtual.pojo.RespResumenCambiosCobranza;

import java.util.List;

public class ResumenArticuloCambiosResponse extends BaseRequestResponse {

    /**
     * May be null when the reply carries no description, and ResumenArticuloCambiosRequest treats
     * that case as a failure.
     */
    private List<RespResumenCambiosCobranza> descripcion;

    public List<RespResumenCambiosCobranza> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<RespResumenCambiosCobranza> descripcion) {
        this.descripcion = descripcion;
    }
}
