/*
 * Request body carrying one applied-payment operation; the field is package-private, has a plain
 * getter and setter, and is null until set.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.pojo.OperacionPagoAplicado;

public class CobranzaParams {
    OperacionPagoAplicado operacion ;

    public OperacionPagoAplicado getOperacion() {
        return operacion;
    }

    public void setOperacion(OperacionPagoAplicado operacion) {
        this.operacion = operacion;
    }



}
