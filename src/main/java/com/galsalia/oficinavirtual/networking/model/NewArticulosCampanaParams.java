/*
 * Mutable holder for seven int values and two boolean flags. Each value has a plain getter and
 * setter with no validation, conversion or derived value, so a read returns exactly what was last
 * set.
 */
package com.galsalia.oficinavirtual.networking.model;

public class NewArticulosCampanaParams {
    /**
     * Every int field is primitive, so one never set reads as 0 rather than null, and nothing
     * checks that the Ano or Campana fields agree with one another.
     */
    private int anoFiscal;
    private int anoAnterior;
    private int anoAnteAnterior;
    private int campana;
    private int campanaAnterior;
    private int campanaAnteAnterior;
    private int zona;

    /**
     * Both flags read false until set; their getters use the is prefix, so bean-style mappers see
     * the properties as esFronterizo and esTrendSetter.
     */
    private boolean esFronterizo;
    private boolean esTrendSetter;

    public int getAnoFiscal() {
        return anoFiscal;
    }

    public void setAnoFiscal(int anoFiscal) {
        this.anoFiscal = anoFiscal;
    }

    public int getAnoAnterior() {
        return anoAnterior;
    }

    public void setAnoAnterior(int anoAnterior) {
        this.anoAnterior = anoAnterior;
    }

    public int getAnoAnteAnterior() {
        return anoAnteAnterior;
    }

    public void setAnoAnteAnterior(int anoAnteAnterior) {
        this.anoAnteAnterior = anoAnteAnterior;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getCampanaAnterior() {
        return campanaAnterior;
    }

    public void setCampanaAnterior(int campanaAnterior) {
        this.campanaAnterior = campanaAnterior;
    }

    public int getCampanaAnteAnterior() {
        return campanaAnteAnterior;
    }

    public void setCampanaAnteAnterior(int campanaAnteAnterior) {
        this.campanaAnteAnterior = campanaAnteAnterior;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public boolean isEsFronterizo() {
        return esFronterizo;
    }

    public void setEsFronterizo(boolean esFronterizo) {
        this.esFronterizo = esFronterizo;
    }

    public boolean isEsTrendSetter() {
        return esTrendSetter;
    }

    public void setEsTrendSetter(boolean esTrendSetter) {
        this.esTrendSetter = esTrendSetter;
    }
}
