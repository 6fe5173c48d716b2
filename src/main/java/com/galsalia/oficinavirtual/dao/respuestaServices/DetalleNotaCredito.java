/*
 * Holds one detail line that Gson fills from JSON, with fields tied to capitalised keys through
 * @SerializedName. It pairs an article key and quantity with two billed amounts and a flag, behind
 * plain getters and setters and a toString.
 */
package com.galsalia.oficinavirtual.dao.respuestaServices;

import com.google.gson.annotations.SerializedName;

public class DetalleNotaCredito {
    /**
     * "NotaCreditoId" is the only JSON key shared with NotaCredito, so it links this line to its
     * parent record.
     */
    @SerializedName("NotaCreditoId")
    protected long notaCreditoId;
    @SerializedName("Consecutivo")
    protected int consecutivo;
    @SerializedName("ClaveArticulo")
    protected String claveArticulo;
    @SerializedName("Cantidad")
    protected int cantidad;
    /**
     * Boxed Double fields stay null when the JSON omits the key or sends null, unlike the
     * primitive fields, which fall back to 0. toString then prints null.
     */
    @SerializedName("PrecioFacturado")
    protected Double precioFacturado;
    @SerializedName("ImporteFacturado")
    protected Double importeFacturado;
    /**
     * Held as a short; the class does not say which values it can take.
     */
    @SerializedName("Devuelto")
    protected short devuelto;

    public long getNotaCreditoId() {
        return notaCreditoId;
    }

    public void setNotaCreditoId(long notaCreditoId) {
        this.notaCreditoId = notaCreditoId;
    }

    public int getConsecutivo() {
        return consecutivo;
    }

    public void setConsecutivo(int consecutivo) {
        this.consecutivo = consecutivo;
    }

    public String getClaveArticulo() {
        return claveArticulo;
    }

    public void setClaveArticulo(String claveArticulo) {
        this.claveArticulo = claveArticulo;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public Double getPrecioFacturado() {
        return precioFacturado;
    }

    public void setPrecioFacturado(Double precioFacturado) {
        this.precioFacturado = precioFacturado;
    }

    public Double getImporteFacturado() {
        return importeFacturado;
    }

    public void setImporteFacturado(Double importeFacturado) {
        this.importeFacturado = importeFacturado;
    }

    public short getDevuelto() {
        return devuelto;
    }

    public void setDevuelto(short devuelto) {
        this.devuelto = devuelto;
    }

    @Override
    public String toString() {
        return "DetalleNotaCredito{" +
                "notaCreditoId=" + notaCreditoId +
                ", consecutivo=" + consecutivo +
                ", claveArticulo='" + claveArticulo + '\'' +
                ", cantidad=" + cantidad +
                ", precioFacturado=" + precioFacturado +
                ", importeFacturado=" + importeFacturado +
                ", devuelto=" + devuelto +
                '}';
    }
}
