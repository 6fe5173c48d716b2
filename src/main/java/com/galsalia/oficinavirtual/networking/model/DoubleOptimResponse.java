/*
 * Response carrying a descripcion text and a pinConfirmacion string; neither field has
 * @SerializedName, so Gson matches both by field name.
 */
package com.galsalia.oficinavirtual.networking.model;

public class DoubleOptimResponse extends BaseRequestResponse {

    private String descripcion;
    private String pinConfirmacion;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getPinConfirmacion() {
        return pinConfirmacion;
    }

    public void setPinConfirmacion(String pinConfirmacion) {
        this.pinConfirmacion = pinConfirmacion;
    }

    /**
     * Both values are printed inside single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "DoubleOptimResponse{" +
                "descripcion='" + descripcion + '\'' +
                ", pinConfirmacion='" + pinConfirmacion + '\'' +
                '}';
    }

}
