/*
 * Request body with campaign, fiscal year and zone strings. Unlike FolletosOutletParams, this
 * class sends the fiscal year under the key anioFiscal rather than ano_fiscal.
 */
package com.galsalia.oficinavirtual.networking.model;

public class ListaContratosParams {
    public String campana;
    public String anioFiscal;
    public String zona;

    public void setAnioFiscal(String anioFiscal) {
        this.anioFiscal = anioFiscal;
    }

    public void setCampana(String campana) {
        this.campana = campana;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }
}
