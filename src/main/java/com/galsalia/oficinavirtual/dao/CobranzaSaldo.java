/*
 * Holds one collection and balance movement that Gson parses from JSON and ORMLite stores as a
 * row. Each @SerializedName ties a field to a capitalised JSON key, and @DatabaseField turns the
 * same field into a column, so one object carries a parsed record straight into the database. _id,
 * user and modificacionOffLine have no @SerializedName, so Gson matches them under their Java
 * names. The class has no @DatabaseTable annotation, so ORMLite names the table after the class in
 * lower case.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class CobranzaSaldo {

    /**
     * ORMLite calls this no-argument constructor to create an instance for each row it reads.
     * Every field keeps its Java default until it is filled or set.
     */
    public CobranzaSaldo() {
    }

    public long get_id() {
        return _id;
    }

    /**
     * ORMLite update and delete calls find the row by this value, so changing it redirects them to
     * another row.
     */
    public void set_id(long _id) {
        this._id = _id;
    }


    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * The int and long fields fall back to 0 when a JSON payload lacks their key, so a stored 0
     * cannot be told apart from a missing value.
     */
    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getDigitoVerificador() {
        return digitoVerificador;
    }

    public void setDigitoVerificador(int digitoVerificador) {
        this.digitoVerificador = digitoVerificador;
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

    /**
     * The order number is a long while the other numbers are int. This lets it hold values beyond
     * the int limit of 2147483647.
     */
    public long getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(long numeroPedido) {
        this.numeroPedido = numeroPedido;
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

    public int getAnoCobrar() {
        return anoCobrar;
    }

    public void setAnoCobrar(int anoCobrar) {
        this.anoCobrar = anoCobrar;
    }

    public int getCampanaCobrar() {
        return campanaCobrar;
    }

    public void setCampanaCobrar(int campanaCobrar) {
        this.campanaCobrar = campanaCobrar;
    }

    public String getClaveTransito() {
        return claveTransito;
    }

    public void setClaveTransito(String claveTransito) {
        this.claveTransito = claveTransito;
    }

    public String getClaveAplicado() {
        return claveAplicado;
    }

    public void setClaveAplicado(String claveAplicado) {
        this.claveAplicado = claveAplicado;
    }

    /**
     * The amounts are boxed Double, unlike the int fields, so they stay null when the JSON omits
     * them. Assigning a null result to a double throws NullPointerException.
     */
    public Double getImporteCobrado() {
        return importeCobrado;
    }

    public void setImporteCobrado(Double importeCobrado) {
        this.importeCobrado = importeCobrado;
    }

    public Double getImporteFacturado() {
        return importeFacturado;
    }

    public void setImporteFacturado(Double importeFacturado) {
        this.importeFacturado = importeFacturado;
    }

    public Double getImporteAplicado() {
        return importeAplicado;
    }

    public void setImporteAplicado(Double importeAplicado) {
        this.importeAplicado = importeAplicado;
    }

    public String getAplicado() {
        return aplicado;
    }

    public void setAplicado(String aplicado) {
        this.aplicado = aplicado;
    }

    /**
     * diferencia is kept exactly as received. Nothing here computes it from the other amounts, so
     * it can disagree with them.
     */
    public Double getDiferencia() {
        return diferencia;
    }

    public void setDiferencia(Double diferencia) {
        this.diferencia = diferencia;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    /**
     * anticipo and modificacionOffLine are primitive booleans, so they read false when never set
     * or absent from the JSON.
     */
    public boolean isAnticipo() {
        return anticipo;
    }

    public void setAnticipo(boolean anticipo) {
        this.anticipo = anticipo;
    }

    public boolean isModificacionOffLine() {
        return modificacionOffLine;
    }

    public void setModificacionOffLine(boolean modificacionOffLine) {
        this.modificacionOffLine = modificacionOffLine;
    }

    /**
     * Dumps every field on one line, with strings in single quotes. A null Double amount prints as
     * null with no quotes.
     */
    @Override
    public String toString() {
        return "CobranzaSaldo{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", numeroFullerette=" + numeroFullerette +
                ", digitoVerificador=" + digitoVerificador +
                ", zona=" + zona +
                ", tipoMovimiento='" + tipoMovimiento + '\'' +
                ", claveCaptura='" + claveCaptura + '\'' +
                ", numeroPedido=" + numeroPedido +
                ", anoFiscal=" + anoFiscal +
                ", campana=" + campana +
                ", anoPedido=" + anoPedido +
                ", campanaPedido=" + campanaPedido +
                ", anoCobrar=" + anoCobrar +
                ", campanaCobrar=" + campanaCobrar +
                ", claveTransito='" + claveTransito + '\'' +
                ", claveAplicado='" + claveAplicado + '\'' +
                ", importeCobrado=" + importeCobrado +
                ", importeFacturado=" + importeFacturado +
                ", importeAplicado=" + importeAplicado +
                ", aplicado='" + aplicado + '\'' +
                ", diferencia=" + diferencia +
                ", nombreCompleto='" + nombreCompleto + '\'' +
                ", anticipo=" + anticipo +
                ", modificacionOffLine=" + modificacionOffLine +
                '}';
    }

    /**
     * Generated by the database on insert and written back into this field by ORMLite's create
     * call. Before that it stays 0.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    @DatabaseField
    protected String user;


    @SerializedName("NumeroFullerette")
    @DatabaseField
    protected int numeroFullerette;

    @SerializedName("DigitoVerificador")
    @DatabaseField
    protected int digitoVerificador;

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
     * A long field, so the JSON value must be a whole number that fits in 64 bits, or Gson rejects
     * it.
     */
    @SerializedName("NumeroPedido")
    @DatabaseField
    protected long numeroPedido;

    @SerializedName("AnoFiscal")
    @DatabaseField
    protected int anoFiscal;

    @SerializedName("Campana")
    @DatabaseField
    protected int campana;

    @SerializedName("AnoPedido")
    @DatabaseField
    protected int anoPedido;

    @SerializedName("CampanaPedido")
    @DatabaseField
    protected int campanaPedido;

    @SerializedName("AnoCobrar")
    @DatabaseField
    protected int anoCobrar;

    @SerializedName("CampanaCobrar")
    @DatabaseField
    protected int campanaCobrar;

    @SerializedName("ClaveTransito")
    @DatabaseField
    protected String claveTransito;

    @SerializedName("ClaveAplicado")
    @DatabaseField
    protected String claveAplicado;

    /**
     * Stored as a floating-point column. Amounts such as 0.1 are therefore approximate, and sums
     * of them can drift by tiny fractions.
     */
    @SerializedName("ImporteCobrado")
    @DatabaseField
    protected Double importeCobrado;

    @SerializedName("ImporteFacturado")
    @DatabaseField
    protected Double importeFacturado;

    @SerializedName("ImporteAplicado")
    @DatabaseField
    protected Double importeAplicado;

    /**
     * Stored as text, separate from the numeric importeAplicado. Nothing here keeps the two
     * consistent.
     */
    @SerializedName("Aplicado")
    @DatabaseField
    protected String aplicado;

    @SerializedName("Diferencia")
    @DatabaseField
    protected Double diferencia;

    @SerializedName("NombreCompleto")
    @DatabaseField
    protected String nombreCompleto;

    /**
     * Unlike the other fields, the JSON key here is lower case, "anticipo". The column is declared
     * with default 0 (false), which matches the Java default.
     */
    @SerializedName("anticipo")
    @DatabaseField(dataType = DataType.BOOLEAN,defaultValue = "0")
    protected boolean anticipo;

    @DatabaseField(dataType = DataType.BOOLEAN,defaultValue = "0")
    protected boolean modificacionOffLine;

}
