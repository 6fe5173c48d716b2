/*
 * Holds a numeroFullerette, campana and anoFiscal together with a list of ResumenArticuloCambios
 * named descripcion. It has the same field names as RespResumenNotasCobranza and differs only in
 * the element type of that list.
 */
package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.dao.ResumenArticuloCambios;

import java.util.List;

public class RespResumenCambiosCobranza {

    private int numeroFullerette;
    private int campana;
    private int anoFiscal;
    /**
     * Null until set, while the int fields start at 0. An absent list and an empty one are
     * therefore different states for callers.
     */
    private List<ResumenArticuloCambios> descripcion;

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getAnoFiscal() {
        return anoFiscal;
    }

    public void setAnoFiscal(int anoFiscal) {
        this.anoFiscal = anoFiscal;
    }

    public List<ResumenArticuloCambios> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<ResumenArticuloCambios> descripcion) {
        this.descripcion = descripcion;
    }
}
