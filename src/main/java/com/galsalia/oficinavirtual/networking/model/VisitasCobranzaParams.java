/*
 * Plain holder of three string parameters, anio, campana and zona, each reachable directly as a
 * public field or through its getter and setter; here the year field is spelled anio, not ano.
 */
package com.galsalia.oficinavirtual.networking.model;

public class VisitasCobranzaParams {
    public String anio;
    public String campana;
    public String zona;

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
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
