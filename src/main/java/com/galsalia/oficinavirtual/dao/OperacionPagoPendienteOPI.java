/*
 * Holds one record that Gson fills from JSON keys written in capitalized form, such as "AnoFiscal"
 * and "ImporteCobrado", and that ORMLite persists as one row, keyed by a generated _id with a
 * locally set user column beside the payload. The class has no @DatabaseTable annotation, so
 * ORMLite derives the table name from the class rather than from an explicit name. Every field has
 * a plain getter and setter, and toString lists all of them for logging.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * Fields are protected rather than private, so subclasses and classes in the same package can read
 * and write them directly, bypassing the accessors.
 */
public class OperacionPagoPendienteOPI {

    /**
     * ORMLite assigns _id when the row is created and writes the key back into the object; an
     * instance built by hand and not yet saved holds 0.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    /**
     * Unlike the payload fields, user carries no SerializedName, so it is not renamed from any
     * capitalized JSON key; callers fill it with setUser.
     */
    @DatabaseField
    protected String user;

    @SerializedName("AnoFiscal")
    @DatabaseField
    protected int anoFiscal;

    @SerializedName("Campana")
    @DatabaseField
    protected int campana;

    @SerializedName("Zona")
    @DatabaseField
    protected int zona;

    @SerializedName("TipoMovimiento")
    @DatabaseField
    protected String tipoMovimiento;

    @SerializedName("ClaveCaptura")
    @DatabaseField
    protected String claveCaptura;

    /**
     * The fullerette and order numbers are long, so values above the int limit of 2147483647 still
     * parse and store without overflow.
     */
    @SerializedName("NumeroFullerette")
    @DatabaseField
    protected long numeroFullerette;

    @SerializedName("NumeroPedido")
    @DatabaseField
    protected long numeroPedido;

    @SerializedName("AnoPedido")
    @DatabaseField
    protected int anoPedido;

    @SerializedName("CampanaPedido")
    @DatabaseField
    protected int campanaPedido;

    @SerializedName("ClaveTransito")
    @DatabaseField
    protected String claveTransito;

    /**
     * Both amounts are boxed Double, so a missing or null JSON value stays null instead of
     * becoming 0.0 and the column may hold NULL; code that unboxes them must check for null first.
     */
    @SerializedName("ImporteFacturado")
    @DatabaseField
    protected Double importeFacturado;

    @SerializedName("ImporteCobrado")
    @DatabaseField
    protected Double importeCobrado;

    @SerializedName("ClaveAplicado")
    @DatabaseField
    protected String claveAplicado;

    /**
     * aplicado is a String flag, not a boolean: the column is declared NOT NULL with a schema
     * default of "0", so comparisons must be made on its text.
     */
    @SerializedName("Aplicado")
    @DatabaseField(defaultValue = "0", canBeNull = false)
    protected String aplicado;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getAnoFiscal() {
        return anoFiscal;
    }

    public void setAnoFiscal(int anoFiscal) {
        this.anoFiscal = anoFiscal;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public String getTipoMovimiento() {
        return tipoMovimiento;
    }

    public void setTipoMovimiento(String tipoMovimiento) {
        this.tipoMovimiento = tipoMovimiento;
    }

    public String getClaveCaptura() {
        return claveCaptura;
    }

    public void setClaveCaptura(String claveCaptura) {
        this.claveCaptura = claveCaptura;
    }

    public long getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(long numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public long getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(long numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public int getAnoPedido() {
        return anoPedido;
    }

    public void setAnoPedido(int anoPedido) {
        this.anoPedido = anoPedido;
    }

    public int getCampanaPedido() {
        return campanaPedido;
    }

    public void setCampanaPedido(int campanaPedido) {
        this.campanaPedido = campanaPedido;
    }

    public String getClaveTransito() {
        return claveTransito;
    }

    public void setClaveTransito(String claveTransito) {
        this.claveTransito = claveTransito;
    }

    public Double getImporteFacturado() {
        return importeFacturado;
    }

    public void setImporteFacturado(Double importeFacturado) {
        this.importeFacturado = importeFacturado;
    }

    public Double getImporteCobrado() {
        return importeCobrado;
    }

    public void setImporteCobrado(Double importeCobrado) {
        this.importeCobrado = importeCobrado;
    }

    public String getClaveAplicado() {
        return claveAplicado;
    }

    public void setClaveAplicado(String claveAplicado) {
        this.claveAplicado = claveAplicado;
    }

    public String getAplicado() {
        return aplicado;
    }

    public void setAplicado(String aplicado) {
        this.aplicado = aplicado;
    }

    /**
     * String fields are wrapped in single quotes except aplicado, which prints bare; null Strings
     * and null Doubles print as the text null.
     */
    @Override
    public String toString() {
        return "OperacionPagoPendienteOPI{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", anoFiscal=" + anoFiscal +
                ", campana=" + campana +
                ", zona=" + zona +
                ", tipoMovimiento='" + tipoMovimiento + '\'' +
                ", claveCaptura='" + claveCaptura + '\'' +
                ", numeroFullerette=" + numeroFullerette +
                ", numeroPedido=" + numeroPedido +
                ", anoPedido=" + anoPedido +
                ", campanaPedido=" + campanaPedido +
                ", claveTransito='" + claveTransito + '\'' +
                ", importeFacturado=" + importeFacturado +
                ", importeCobrado=" + importeCobrado +
                ", claveAplicado='" + claveAplicado + '\'' +
                ", aplicado=" + aplicado +
                '}';
    }
}
