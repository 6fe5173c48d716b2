/*
 * Represents one credit-note line for an article, parsed by Gson from capitalised and snake_case
 * keys and stored by ORMLite as a row. Most fields have only getters, so values reach them through
 * parsing or through ORMLite reading columns. Only _id, state and user have setters. The state
 * field has no @SerializedName, and isWithReturn compares it with the two constants.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class ManagerCreditNoteArticle {

    /**
     * These are static, so neither Gson nor ORMLite treats them as data. A new object has state 0
     * and so counts as with return until setState changes it.
     */
    public static final int STATE_WITH_RETURN = 0;
    public static final int STATE_WITHOUT_RETURN = 1;

    /**
     * Protected rather than private, so subclasses can reach the generated row key directly.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    @SerializedName("ClaveArticulo")
    @DatabaseField
    private String claveArticulo;
    @SerializedName("Descripcion")
    @DatabaseField
    private String descripcion;
    @SerializedName("CantidadDevuelta")
    @DatabaseField
    private int cantidadDevuelta;
    @SerializedName("PrecioDevolucion")
    @DatabaseField
    private double precioDevolucion;
    @SerializedName("Consecutivo")
    @DatabaseField
    private int consecutivo;
    @SerializedName("PrecioCuadernillo")
    @DatabaseField
    private double precioCuadernillo;
    @SerializedName("Familia")
    @DatabaseField
    private int familia;
    @SerializedName("Cantidad")
    @DatabaseField
    private int cantidad;
    @SerializedName("ImporteFacturado")
    @DatabaseField
    private double importeFacturado;
    /**
     * Read from JSON and separate from state; isWithReturn looks only at state, never at this
     * value.
     */
    @SerializedName("Devuelto")
    @DatabaseField
    private int devuelto;
    @SerializedName("numero_fullerette")
    @DatabaseField
    private int numeroFullerette;
    @SerializedName("campana")
    @DatabaseField
    private int campana;
    /**
     * The Java name is anioFiscal, but the JSON key is ano_fiscal, the same key
     * FolletosOutletParams uses.
     */
    @SerializedName("ano_fiscal")
    @DatabaseField
    private int anioFiscal;
    @SerializedName("zona")
    @DatabaseField
    private int zona;

    @DatabaseField
    private int state;
    @DatabaseField
    private String user;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getClaveArticulo() {
        return claveArticulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getCantidadDevuelta() {
        return cantidadDevuelta;
    }

    public double getPrecioDevolucion() {
        return precioDevolucion;
    }

    public int getConsecutivo() {
        return consecutivo;
    }

    public double getPrecioCuadernillo() {
        return precioCuadernillo;
    }

    public int getFamilia() {
        return familia;
    }

    public int getCantidad() {
        return cantidad;
    }

    public double getImporteFacturado() {
        return importeFacturado;
    }

    public int getDevuelto() {
        return devuelto;
    }

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public int getCampana() {
        return campana;
    }

    public int getAnioFiscal() {
        return anioFiscal;
    }

    public int getZona() {
        return zona;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * True only when state is 0. A state of 1, or any other value such as 2, gives false.
     */
    public boolean isWithReturn() {
        return state == STATE_WITH_RETURN;
    }
}
