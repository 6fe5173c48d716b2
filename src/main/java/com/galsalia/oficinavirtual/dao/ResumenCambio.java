/*
 * Holds one change summary record as both a Gson-mapped object and a row of the ORMLite table
 * resumen_cambio. cambioId, numeroFullerette, campanaPedido, devuelto and solicitado come from the
 * JSON keys. _id is the local key ORMLite generates and is separate from cambioId. The four
 * boolean columns (modificado, sincronizado, real, activa) have no JSON name and change only
 * through their setters.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resumen_cambio")
public class ResumenCambio {
    /**
     * This local key is independent of cambioId. No unique constraint is declared on cambioId, so
     * the mapping lets two rows share one.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    @DatabaseField
    protected String user;

    @SerializedName("CambioId")
    @DatabaseField
    protected long cambioId;

    @SerializedName("NumeroFullerette")
    @DatabaseField
    protected int numeroFullerette;

    @SerializedName("CampanaPedido")
    @DatabaseField
    protected int campanaPedido;

    /**
     * Devuelto and Solicitado are boxed Integers. An absent JSON key leaves null, and comparing or
     * adding them without a null check throws on unboxing.
     */
    @SerializedName("Devuelto")
    @DatabaseField
    protected Integer devuelto;

    @SerializedName("Solicitado")
    @DatabaseField
    protected Integer solicitado;

    /**
     * canBeNull = false declares the column NOT NULL, and dataType BOOLEAN sets how ORMLite stores
     * the flag. defaultValue becomes the column default in the created table.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, defaultValue = "0")
    protected boolean modificado;

    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, defaultValue = "0")
    protected boolean sincronizado;

    /**
     * real and activa have a schema default of 1, while modificado and sincronizado have 0. All
     * four Java fields still start false on an object built with new, until their setters run.
     */
    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, defaultValue = "1")
    protected boolean real;

    @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, defaultValue = "1")
    protected boolean activa;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getCambioId() {
        return cambioId;
    }

    public void setCambioId(long cambioId) {
        this.cambioId = cambioId;
    }

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getCampanaPedido() {
        return campanaPedido;
    }

    public void setCampanaPedido(int campanaPedido) {
        this.campanaPedido = campanaPedido;
    }

    public Integer getDevuelto() {
        return devuelto;
    }

    public void setDevuelto(Integer devuelto) {
        this.devuelto = devuelto;
    }

    public Integer getSolicitado() {
        return solicitado;
    }

    public void setSolicitado(Integer solicitado) {
        this.solicitado = solicitado;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean isModificado() {
        return modificado;
    }

    public void setModificado(boolean modificado) {
        this.modificado = modificado;
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }

    public boolean isReal() {
        return real;
    }

    public void setReal(boolean real) {
        this.real = real;
    }

    public boolean isActiva() {
        return activa;
    }

    public void setActiva(boolean activa) {
        this.activa = activa;
    }

    @Override
    public String toString() {
        // Prints the JSON values first and then the four local flags, with activa listed before
        // real.
        return "ResumenCambio{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", cambioId=" + cambioId +
                ", numeroFullerette=" + numeroFullerette +
                ", campanaPedido=" + campanaPedido +
                ", devuelto=" + devuelto +
                ", solicitado=" + solicitado +
                ", modificado=" + modificado +
                ", sincronizado=" + sincronizado +
                ", activa=" + activa +
                ", real=" + real +
                '}';
    }
}
