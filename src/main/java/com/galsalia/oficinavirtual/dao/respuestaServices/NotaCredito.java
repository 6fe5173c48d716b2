/*
 * Holds one record that Gson fills from JSON, with each field tied to a capitalised key through
 * @SerializedName and exposed through plain getters and setters.
 */
package com.galsalia.oficinavirtual.dao.respuestaServices;

import com.google.gson.annotations.SerializedName;

/**
 * It has no toString override, so printing an instance gives Object's default class name and hash
 * form.
 */
public class NotaCredito {
    @SerializedName("NotaCreditoId")
    protected long notaCreditoId;
    @SerializedName("AnoFiscal")
    protected int anoFiscal;
    @SerializedName("Campana")
    protected int campana;
    @SerializedName("AnoVenta")
    protected int anoVenta;
    @SerializedName("CampanaVenta")
    protected int campanaVenta;
    /**
     * Zona and NumeroFullerette use the same JSON keys as in Cambio.
     */
    @SerializedName("Zona")
    protected int zona;
    @SerializedName("NumeroFullerette")
    protected int numeroFullerette;
    /**
     * This shares the "UltimaModificacionOV" key with Cambio and is likewise kept as an unparsed
     * string.
     */
    @SerializedName("UltimaModificacionOV")
    protected String ultimaModificacion;

    public long getNotaCreditoId() {
        return notaCreditoId;
    }

    public void setNotaCreditoId(long notaCreditoId) {
        this.notaCreditoId = notaCreditoId;
    }

    public int getAnoFiscal() {
        return anoFiscal;
    }

    public void setAnoFiscal(int anoFiscal) {
        this.anoFiscal = anoFiscal;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getAnoVenta() {
        return anoVenta;
    }

    public void setAnoVenta(int anoVenta) {
        this.anoVenta = anoVenta;
    }

    public int getCampanaVenta() {
        return campanaVenta;
    }

    public void setCampanaVenta(int campanaVenta) {
        this.campanaVenta = campanaVenta;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public String getUltimaModificacion() {
        return ultimaModificacion;
    }

    public void setUltimaModificacion(String ultimaModificacion) {
        this.ultimaModificacion = ultimaModificacion;
    }
}
