/*
 * Parameter set for an invoice-detail query: a zone, the current campaign and fiscal year, the two
 * earlier campaign and year pairs, and two flags. The fields are public and also have getters and
 * setters, so they can be changed either way. toString lists every value.
 */
package com.galsalia.oficinavirtual.networking.model;

public class DetalleFacturaParams {

    public int zona;

    /**
     * Campaign and year go in pairs. The Anterior and AnteAnterior pairs repeat this shape for the
     * two earlier periods, and nothing here checks that they agree with the current pair.
     */
    public int campana;
    public int anoFiscal;

    public int campanaAnterior;
    public int anoAnterior;

    public int campanaAnteAnterior;
    public int anoAnteAnterior;

    /**
     * Both flags are false unless set.
     */
    public boolean esFronterizo;
    public boolean esTrendSetter;


    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getAnoFiscal() {
        return anoFiscal;
    }

    public void setAnoFiscal(int anoFiscal) {
        this.anoFiscal = anoFiscal;
    }

    public int getCampanaAnterior() {
        return campanaAnterior;
    }

    public void setCampanaAnterior(int campanaAnterior) {
        this.campanaAnterior = campanaAnterior;
    }

    public int getAnoAnterior() {
        return anoAnterior;
    }

    public void setAnoAnterior(int anoAnterior) {
        this.anoAnterior = anoAnterior;
    }

    public int getCampanaAnteAnterior() {
        return campanaAnteAnterior;
    }

    public void setCampanaAnteAnterior(int campanaAnteAnterior) {
        this.campanaAnteAnterior = campanaAnteAnterior;
    }

    public int getAnoAnteAnterior() {
        return anoAnteAnterior;
    }

    public void setAnoAnteAnterior(int anoAnteAnterior) {
        this.anoAnteAnterior = anoAnteAnterior;
    }

    /**
     * The boolean getters keep the field's es prefix, giving names such as isEsFronterizo.
     */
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

    /**
     * With only zona=5 and campana=3 set, the output starts DetalleFacturaParams{zona=5,
     * campana=3, anoFiscal=0, and the unset flags print as false.
     */
    @Override
    public String toString() {
        return "DetalleFacturaParams{" +
                "zona=" + zona +
                ", campana=" + campana +
                ", anoFiscal=" + anoFiscal +
                ", campanaAnterior=" + campanaAnterior +
                ", anoAnterior=" + anoAnterior +
                ", campanaAnteAnterior=" + campanaAnteAnterior +
                ", anoAnteAnterior=" + anoAnteAnterior +
                ", esFronterizo=" + esFronterizo +
                ", esTrendSetter=" + esTrendSetter +
                '}';
    }
}
