/*
 * Holds one service record that Gson fills from JSON. Each field is mapped to a capitalised JSON
 * key through @SerializedName, with plain getters and setters and a readable toString.
 */
package com.galsalia.oficinavirtual.dao.respuestaServices;

import com.google.gson.annotations.SerializedName;

public class Cambio {
    /**
     * Gson reads and writes this field under the key in the annotation, so the Java name can
     * change but the key must match the service's JSON.
     */
    @SerializedName("CambioId")
    protected long cambioId;
    @SerializedName("Zona")
    protected int zona;
    /**
     * The zona and numeroFullerette pair appears under the same JSON keys in NotaCredito.
     */
    @SerializedName("NumeroFullerette")
    protected int numeroFullerette;
    @SerializedName("AnoFiscal")
    protected int anoFiscal;
    @SerializedName("AnoPedido")
    protected int anoPedido;
    @SerializedName("CampanaVenta")
    protected int campanaVenta;
    @SerializedName("CampanaPedido")
    protected int campanaPedido;
    /**
     * The JSON key "UltimaModificacionOV" differs from the field name. The value is kept as the
     * raw string and is not parsed here.
     */
    @SerializedName("UltimaModificacionOV")
    protected String ultimaModificacion;

    public long getCambioId() {
        return cambioId;
    }

    public void setCambioId(long cambioId) {
        this.cambioId = cambioId;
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

    public int getAnoFiscal() {
        return anoFiscal;
    }

    public void setAnoFiscal(int anoFiscal) {
        this.anoFiscal = anoFiscal;
    }

    public int getAnoPedido() {
        return anoPedido;
    }

    public void setAnoPedido(int anoPedido) {
        this.anoPedido = anoPedido;
    }

    public int getCampanaVenta() {
        return campanaVenta;
    }

    public void setCampanaVenta(int campanaVenta) {
        this.campanaVenta = campanaVenta;
    }

    public int getCampanaPedido() {
        return campanaPedido;
    }

    public void setCampanaPedido(int campanaPedido) {
        this.campanaPedido = campanaPedido;
    }

    public String getUltimaModificacion() {
        return ultimaModificacion;
    }

    public void setUltimaModificacion(String ultimaModificacion) {
        this.ultimaModificacion = ultimaModificacion;
    }

    /**
     * Puts single quotes only around the string field; a null ultimaModificacion shows as 'null'.
     */
    @Override
    public String toString() {
        return "Cambio{" +
                "cambioId=" + cambioId +
                ", zona=" + zona +
                ", numeroFullerette=" + numeroFullerette +
                ", anoFiscal=" + anoFiscal +
                ", anoPedido=" + anoPedido +
                ", campanaVenta=" + campanaVenta +
                ", campanaPedido=" + campanaPedido +
                ", ultimaModificacion='" + ultimaModificacion + '\'' +
                '}';
    }
}
