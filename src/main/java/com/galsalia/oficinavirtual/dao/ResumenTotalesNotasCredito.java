/*
 * Carries one credit-note total, identified by NotaCreditoId, between JSON and the ORMLite table
 * resumen_totales_notas_credito. It also holds four local boolean flags that come from no JSON
 * key. The flags and their schema defaults match those of ResumenCambio, but here they lack
 * canBeNull = false, so the columns are not declared NOT NULL.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resumen_totales_notas_credito")
public class ResumenTotalesNotasCredito {
    /**
     * ORMLite generates this local key on create. It is separate from notaCreditoId.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    @DatabaseField
    protected String user;

    /**
     * notaCreditoId is a primitive long, so an absent key leaves 0, which cannot be told apart
     * from an id of 0.
     */
    @SerializedName("NotaCreditoId")
    @DatabaseField
    protected long notaCreditoId;

    @SerializedName("NumeroFullerette")
    @DatabaseField
    protected int numeroFullerette;

    @SerializedName("CampanaVenta")
    @DatabaseField
    protected int campanaVenta;

    /**
     * Devuelto is kept as text here, while ResumenCambio maps the same key to an Integer. Gson
     * reads a JSON number into this String as its digits, so 5 becomes "5".
     */
    @SerializedName("Devuelto")
    @DatabaseField
    protected String devuelto;

    /**
     * Total is boxed and stays null when the key is absent.
     */
    @SerializedName("Total")
    @DatabaseField
    protected Double total;

    /**
     * The schema defaults are 0 for modificado and sincronizado and 1 for real and activa. All
     * four Java fields start false until their setters run.
     */
    @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "0")
    protected boolean modificado;

    @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "0")
    protected boolean sincronizado;

    @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "1")
    protected boolean real;

    @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "1")
    protected boolean activa;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getNotaCreditoId() {
        return notaCreditoId;
    }

    public void setNotaCreditoId(long notaCreditoId) {
        this.notaCreditoId = notaCreditoId;
    }

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getCampanaVenta() {
        return campanaVenta;
    }

    public void setCampanaVenta(int campanaVenta) {
        this.campanaVenta = campanaVenta;
    }

    public String getDevuelto() {
        return devuelto;
    }

    public void setDevuelto(String devuelto) {
        this.devuelto = devuelto;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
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
        // devuelto is quoted as a String, so an unset value prints devuelto='null', while an unset
        // total prints total=null.
        return "ResumenTotalesNotasCredito{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", notaCreditoId=" + notaCreditoId +
                ", numeroFullerette=" + numeroFullerette +
                ", campanaVenta=" + campanaVenta +
                ", devuelto='" + devuelto + '\'' +
                ", total=" + total +
                ", modificado=" + modificado +
                ", sincronizado=" + sincronizado +
                ", activa=" + activa +
                ", real=" + real +
                '}';
    }
}
