/*
 * Holds one detail line that Gson fills from JSON, with each field tied to a capitalised key
 * through @SerializedName. The fields form two parallel groups, one for the returned article and
 * one for the requested article, each with key, consecutive number and quantity, plus a reason and
 * an origin code. There are plain getters and setters and a toString.
 */
package com.galsalia.oficinavirtual.dao.respuestaServices;

import com.google.gson.annotations.SerializedName;

public class DetalleCambio {
    @SerializedName("DetalleCambioId")
    protected long detalleCambioId;
    /**
     * The "CambioId" key is the only JSON key this class shares with Cambio, so it is the value
     * that ties a detail line to a Cambio record.
     */
    @SerializedName("CambioId")
    protected long cambioId;
    /**
     * This starts the returned-article group of clave, consecutivo and cantidad; the solicitado
     * fields below repeat the same three for the requested article.
     */
    @SerializedName("ClaveArticuloDevuelto")
    protected String claveArticuloDevuelto;
    @SerializedName("ConsecutivoDevuelto")
    protected int consecutivoDevuelto;
    @SerializedName("CantidadDevuelta")
    protected int cantidadDevuelta;
    /**
     * Kept as a bare int code; no meaning is attached to its values here.
     */
    @SerializedName("MotivoDevolucion")
    protected int motivoDevolucion;
    @SerializedName("ClaveArticuloSolicitado")
    protected String claveArticuloSolicitado;
    @SerializedName("ConsecutivoSolicitado")
    protected int consecutivoSolicitado;
    @SerializedName("CantidadSolicitada")
    protected int cantidadSolicitada;
    /**
     * Gson leaves an int field at 0 when its key is missing from the JSON, so 0 cannot be told
     * apart from an absent value.
     */
    @SerializedName("CodigoOrigen")
    protected int codigoOrigen;

    public long getDetalleCambioId() {
        return detalleCambioId;
    }

    public void setDetalleCambioId(long detalleCambioId) {
        this.detalleCambioId = detalleCambioId;
    }

    public long getCambioId() {
        return cambioId;
    }

    public void setCambioId(long cambioId) {
        this.cambioId = cambioId;
    }

    public String getClaveArticuloDevuelto() {
        return claveArticuloDevuelto;
    }

    public void setClaveArticuloDevuelto(String claveArticuloDevuelto) {
        this.claveArticuloDevuelto = claveArticuloDevuelto;
    }

    public int getConsecutivoDevuelto() {
        return consecutivoDevuelto;
    }

    public void setConsecutivoDevuelto(int consecutivoDevuelto) {
        this.consecutivoDevuelto = consecutivoDevuelto;
    }

    public int getCantidadDevuelta() {
        return cantidadDevuelta;
    }

    public void setCantidadDevuelta(int cantidadDevuelta) {
        this.cantidadDevuelta = cantidadDevuelta;
    }

    public int getMotivoDevolucion() {
        return motivoDevolucion;
    }

    public void setMotivoDevolucion(int motivoDevolucion) {
        this.motivoDevolucion = motivoDevolucion;
    }

    public String getClaveArticuloSolicitado() {
        return claveArticuloSolicitado;
    }

    public void setClaveArticuloSolicitado(String claveArticuloSolicitado) {
        this.claveArticuloSolicitado = claveArticuloSolicitado;
    }

    public int getConsecutivoSolicitado() {
        return consecutivoSolicitado;
    }

    public void setConsecutivoSolicitado(int consecutivoSolicitado) {
        this.consecutivoSolicitado = consecutivoSolicitado;
    }

    public int getCantidadSolicitada() {
        return cantidadSolicitada;
    }

    public void setCantidadSolicitada(int cantidadSolicitada) {
        this.cantidadSolicitada = cantidadSolicitada;
    }

    public int getCodigoOrigen() {
        return codigoOrigen;
    }

    public void setCodigoOrigen(int codigoOrigen) {
        this.codigoOrigen = codigoOrigen;
    }

    /**
     * Quotes only the two string keys; numeric fields print without quotes.
     */
    @Override
    public String toString() {
        return "DetalleCambio{" +
                "detalleCambioId=" + detalleCambioId +
                ", cambioId=" + cambioId +
                ", claveArticuloDevuelto='" + claveArticuloDevuelto + '\'' +
                ", consecutivoDevuelto=" + consecutivoDevuelto +
                ", cantidadDevuelta=" + cantidadDevuelta +
                ", motivoDevolucion=" + motivoDevolucion +
                ", claveArticuloSolicitado='" + claveArticuloSolicitado + '\'' +
                ", consecutivoSolicitado=" + consecutivoSolicitado +
                ", cantidadSolicitada=" + cantidadSolicitada +
                ", codigoOrigen=" + codigoOrigen +
                '}';
    }
}
