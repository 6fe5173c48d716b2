/*
 * Groups an EsNuevo flag, two OperacionPagoAplicado records under "Operacion" and "Distribucion",
 * and fechaCancelacion and campanaCancelacion strings into one JSON payload. It has no toString of
 * its own, so printing it shows Object's default form rather than the field values.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.annotations.SerializedName;

public class GuardarCancelacionOV{


    /**
     * Primitive, so it defaults to false and is written as false unless setEsNuevo(true) runs.
     */
    @SerializedName("EsNuevo")
    protected boolean esNuevo;

    @SerializedName("Operacion")
    protected OperacionPagoAplicado operacion;
    /**
     * Same type as operacion but a separate field. Passing one instance to both setters makes them
     * share it, so a change made through one getter shows through the other.
     */
    @SerializedName("Distribucion")
    protected OperacionPagoAplicado distribucion;

    /**
     * The date and the campaign are kept as strings, so no format is checked here; whatever text
     * is set is what gets written.
     */
    @SerializedName("fechaCancelacion")
    protected String fechaCancelacion;
    @SerializedName("campanaCancelacion")
    protected String campanaCancelacion;


    public OperacionPagoAplicado getOperacion() {
        return operacion;
    }

    public void setOperacion(OperacionPagoAplicado operacion) {
        this.operacion = operacion;
    }

    public OperacionPagoAplicado getDistribucion() {
        return distribucion;
    }

    public void setDistribucion(OperacionPagoAplicado distribucion) {
        this.distribucion = distribucion;
    }

    public boolean isEsNuevo() {
        return esNuevo;
    }

    public void setEsNuevo(boolean esNuevo) {
        this.esNuevo = esNuevo;
    }

    public String getFechaCancelacion() {
        return fechaCancelacion;
    }

    public void setFechaCancelacion(String fechaCancelacion) {
        this.fechaCancelacion = fechaCancelacion;
    }

    public String getCampanaCancelacion() {
        return campanaCancelacion;
    }

    public void setCampanaCancelacion(String campanaCancelacion) {
        this.campanaCancelacion = campanaCancelacion;
    }




}
