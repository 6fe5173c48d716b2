/*
 * Holds three string parameters, ano, campana and zona, which BajasSpiceRequest and
 * DobleDomicilioRequest read by reflection, so each field name becomes a query key.
 */
package com.galsalia.oficinavirtual.networking.model;

public class SivciServiceParams {

    /**
     * The fields are public, so reflective Field.get works without setAccessible; renaming or
     * adding a field changes the keys sent.
     */
    public String ano;
    public String campana;
    public String zona;


    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getCampana() {
        return campana;
    }

    public void setCampana(String campana) {
        this.campana = campana;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }
}
