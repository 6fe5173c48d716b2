/*
 * Pairs one Cambio with a list of DetalleCambio under the JSON keys "cambio" and "detalles".
 * toString joins both through their own toString methods, so its output depends on how those types
 * print.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.respuestaServices.Cambio;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleCambio;

import java.util.List;

public class GuardarCambioOV  {

    @SerializedName("cambio")
    private Cambio cambio;
    /**
     * Null until set; toString then prints "detalles=null".
     */
    @SerializedName("detalles")
    private List<DetalleCambio> detalles;

    public Cambio getCambio() {
        return cambio;
    }

    public void setCambio(Cambio cambio) {
        this.cambio = cambio;
    }

    public List<DetalleCambio> getDetalles() {
        return detalles;
    }

    public void setDetalles(List<DetalleCambio> detalles) {
        this.detalles = detalles;
    }

    @Override
    public String toString() {
        return "GuardarCambioOV{" +
                "cambio=" + cambio +
                ", detalles=" + detalles +
                '}';
    }
}
