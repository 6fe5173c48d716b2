/*
 * Holds one promotion line that Gson reads from camel-case JSON keys and ORMLite stores in the
 * promocionespedidos table under a generated _id, with a user column set locally. Its process year
 * and campaign, zona, fullerette and the generation and transmission stamps use the same JSON keys
 * and int types as PedidoStencil, so rows of the two tables can be matched on those values. Unlike
 * PedidoStencil it carries no delivery or sync flag, and every field has a getter and a setter.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is fixed here and differs from the class name, so either can change without
 * affecting the other.
 */
@DatabaseTable(tableName = "promocionespedidos")
public class PromocionesPedido {

    /**
     * ORMLite assigns _id on insert and writes it back into the object; it reads 0 until the row
     * has been created.
     */
    @DatabaseField(generatedId = true)
    private long _id;

    /**
     * user is the only protected field and has no SerializedName; callers fill it with setUser,
     * since the JSON keys below map only to the other fields.
     */
    @DatabaseField
    protected String user;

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

    @SerializedName("anoProcesos")
    @DatabaseField
    private int anoProcesos;

    public int getAnoProcesos() {
        return anoProcesos;
    }

    public void setAnoProcesos(int anoProcesos) {
        this.anoProcesos = anoProcesos;
    }

    @SerializedName("camProcesos")
    @DatabaseField
    private int camProcesos;

    public int getCamProcesos() {
        return camProcesos;
    }

    public void setCamProcesos(int camProcesos) {
        this.camProcesos = camProcesos;
    }

    @SerializedName("zona")
    @DatabaseField
    private int zona;

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    @SerializedName("fullerette")
    @DatabaseField
    private int fullerette;

    public int getFullerette() {
        return fullerette;
    }

    public void setFullerette(int fullerette) {
        this.fullerette = fullerette;
    }

    @SerializedName("anoPromocion")
    @DatabaseField
    private int anoPromocion;

    public int getAnoPromocion() {
        return anoPromocion;
    }

    public void setAnoPromocion(int anoPromocion) {
        this.anoPromocion = anoPromocion;
    }

    @SerializedName("camPromocion")
    @DatabaseField
    private int camPromocion;

    public int getCamPromocion() {
        return camPromocion;
    }

    public void setCamPromocion(int camPromocion) {
        this.camPromocion = camPromocion;
    }

    @SerializedName("clavePremio")
    @DatabaseField
    private String clavePremio;

    public String getClavePremio() {
        return clavePremio;
    }

    public void setClavePremio(String clavePremio) {
        this.clavePremio = clavePremio;
    }

    /**
     * cantidad is a primitive int, so a line whose JSON omits it is stored as 0 rather than NULL.
     */
    @SerializedName("cantidad")
    @DatabaseField
    private int cantidad;

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    @SerializedName("descPremio")
    @DatabaseField
    private String descPremio;

    public String getDescPremio() {
        return descPremio;
    }

    public void setDescPremio(String descPremio) {
        this.descPremio = descPremio;
    }

    /**
     * idPromocion is text rather than a number, so its value is kept verbatim, including any
     * leading zeros, and is compared as a string.
     */
    @SerializedName("idPromocion")
    @DatabaseField
    private String idPromocion;

    public String getIdPromocion() {
        return idPromocion;
    }

    public void setIdPromocion(String idPromocion) {
        this.idPromocion = idPromocion;
    }

    /**
     * The four date and time stamps are stored as plain ints with no parsing here; a missing JSON
     * value leaves 0.
     */
    @SerializedName("fechaGeneracion")
    @DatabaseField
    private int fechaGeneracion;

    public int getFechaGeneracion() {
        return fechaGeneracion;
    }

    public void setFechaGeneracion(int fechaGeneracion) {
        this.fechaGeneracion = fechaGeneracion;
    }

    @SerializedName("horaGeneracion")
    @DatabaseField
    private int horaGeneracion;

    public int getHoraGeneracion() {
        return horaGeneracion;
    }

    public void setHoraGeneracion(int horaGeneracion) {
        this.horaGeneracion = horaGeneracion;
    }

    @SerializedName("fechaTransmision")
    @DatabaseField
    private int fechaTransmision;

    public int getFechaTransmision() {
        return fechaTransmision;
    }

    public void setFechaTransmision(int fechaTransmision) {
        this.fechaTransmision = fechaTransmision;
    }

    @SerializedName("horaTransmision")
    @DatabaseField
    private int horaTransmision;

    public int getHoraTransmision() {
        return horaTransmision;
    }

    public void setHoraTransmision(int horaTransmision) {
        this.horaTransmision = horaTransmision;
    }

    /**
     * toString wraps the four String fields in single quotes and prints the numbers bare; a null
     * String shows as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "PromocionesPedido{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", anoProcesos=" + anoProcesos +
                ", camProcesos=" + camProcesos +
                ", zona=" + zona +
                ", fullerette=" + fullerette +
                ", anoPromocion=" + anoPromocion +
                ", camPromocion=" + camPromocion +
                ", clavePremio='" + clavePremio + '\'' +
                ", cantidad=" + cantidad +
                ", descPremio='" + descPremio + '\'' +
                ", idPromocion='" + idPromocion + '\'' +
                ", fechaGeneracion=" + fechaGeneracion +
                ", horaGeneracion=" + horaGeneracion +
                ", fechaTransmision=" + fechaTransmision +
                ", horaTransmision=" + horaTransmision +
                '}';
    }
}
