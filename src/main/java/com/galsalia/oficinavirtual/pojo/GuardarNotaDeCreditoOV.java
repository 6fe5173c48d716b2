/*
 * Pairs one NotaCredito with a list of DetalleNotaCredito under the keys "nota" and "detalles", in
 * the same layout as GuardarCambioOV.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.respuestaServices.DetalleNotaCredito;
import com.galsalia.oficinavirtual.dao.respuestaServices.NotaCredito;

import java.util.List;

public class GuardarNotaDeCreditoOV {

    @SerializedName("nota")
    private NotaCredito nota;
    /**
     * Nothing here ties the list to the note: this class does no matching or counting, so keeping
     * the details consistent with nota is up to the caller.
     */
    @SerializedName("detalles")
    private List<DetalleNotaCredito> detalles;

    public NotaCredito getNota() {
        return nota;
    }

    public void setNota(NotaCredito nota) {
        this.nota = nota;
    }

    public List<DetalleNotaCredito> getDetalles() {
        return detalles;
    }

    public void setDetalles(List<DetalleNotaCredito> detalles) {
        this.detalles = detalles;
    }

    @Override
    public String toString() {
        return "GuardarNotaDeCreditoOV{" +
                "nota=" + nota +
                ", detalles=" + detalles +
                '}';
    }
}
