/*
 * Has the same shape as RespResumenCambiosCobranza, but its descripcion list holds
 * ResumenArticuloNotasCredito, the type DetalleFacturaPojo also uses. With no annotations, any
 * Gson mapping uses these camelCase names, not the underscore keys numero_fullerette and
 * ano_fiscal that DetalleFacturaPojo reads.
 */
package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.dao.ResumenArticuloNotasCredito;

import java.util.List;

public class RespResumenNotasCobranza {

    private int numeroFullerette;
    private int campana;
    private int anoFiscal;
    /**
     * Null until set, so callers must handle a missing list separately from an empty one.
     */
    private List<ResumenArticuloNotasCredito> descripcion;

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

    public List<ResumenArticuloNotasCredito> getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(List<ResumenArticuloNotasCredito> descripcion) {
        this.descripcion = descripcion;
    }
}
