/*
 * Response whose "descripcion" object is parsed into a nested DetallesDTO holding two lists:
 * change details and change summaries. Gson fills both levels by field name, so the inner JSON
 * keys must be detalles and resumenCambio.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.DetalleCambioOPI;
import com.galsalia.oficinavirtual.dao.ResumenCambio;

import java.util.List;

public class ListaCambiosResponse extends BaseRequestResponse {

    private DetallesDTO descripcion;

    public DetallesDTO getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(DetallesDTO descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Declared as a non-static inner class, so building one with new outside Gson needs an
     * enclosing ListaCambiosResponse instance.
     */
    public class DetallesDTO {

        private List<DetalleCambioOPI> detalles;
        private List<ResumenCambio> resumenCambio;

        public List<DetalleCambioOPI> getDetalles() {
            return detalles;
        }

        public void setDetalles(List<DetalleCambioOPI> detalles) {
            this.detalles = detalles;
        }

        public List<ResumenCambio> getResumenCambio() {
            return resumenCambio;
        }

        public void setResumenCambio(List<ResumenCambio> resumenCambio) {
            this.resumenCambio = resumenCambio;
        }
    }
}
