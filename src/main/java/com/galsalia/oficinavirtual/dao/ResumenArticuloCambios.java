/*
 * Holds one article line of a change summary as a single object that is both a Gson target and an
 * ORMLite row of the resumen_articulo_cambios table. Values arrive from JSON under the
 * @SerializedName keys and are saved in columns named after the Java fields. They are read back
 * through getters and setters that copy values with no checks or conversion. The fields without
 * @SerializedName (user, modificado, cantidadDevuelta, motivo, cambios_sincr) hold state set
 * through the setters alongside the received values.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resumen_articulo_cambios")
public class ResumenArticuloCambios {
    /**
     * ORMLite assigns _id when the row is created. An object that has not been saved yet keeps 0,
     * so update or delete by id needs an object that was created or read through the DAO.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    @DatabaseField
    protected String user;

    /**
     * This JSON key is lower camel case, while most keys below start with a capital. Gson matches
     * names case-sensitively, so a payload that sends NumeroFullerette leaves this int at 0.
     */
    @SerializedName("numeroFullerette")
    @DatabaseField
    protected int numeroFullerette;

    @SerializedName("campana")
    @DatabaseField
    protected int campana;

    /**
     * The JSON key anoFiscal feeds the field ano_fiscal. The column takes the Java field name, so
     * renaming the field changes the table schema as well as the accessors.
     */
    @SerializedName("anoFiscal")
    @DatabaseField
    protected int ano_fiscal;

    @SerializedName("ClaveArticulo")
    @DatabaseField
    protected String claveArticulo;

    @SerializedName("Descripcion")
    @DatabaseField
    protected String descripcion;

    @SerializedName("Cantidad")
    @DatabaseField
    protected int cantidad;

    /**
     * Boxed Double and Integer fields stay null when their JSON key is absent, whereas the int
     * fields fall back to 0. toString prints null for them, and unboxing one without a null check
     * throws NullPointerException.
     */
    @SerializedName("PrecioFacturado")
    @DatabaseField
    protected Double precioFacturado;

    @SerializedName("Consecutivo")
    @DatabaseField
    protected Integer consecutivo;

    @SerializedName("PrecioDevolucion")
    @DatabaseField
    protected Double precioDevolucion;

    /**
     * Familia is text here, while ResumenArticuloNotasCredito maps the same key to an Integer.
     */
    @SerializedName("Familia")
    @DatabaseField
    protected String familia;

    /**
     * defaultValue only sets the column default in the created table. The Java field itself starts
     * as false until setModificado runs.
     */
    @DatabaseField(defaultValue = "0")
    protected boolean modificado;

    /**
     * cantidadDevuelta and motivo have no JSON name and are filled only through their setters.
     * These accept any value, including a count above cantidad or below zero.
     */
    @DatabaseField
    protected int cantidadDevuelta;

    @DatabaseField
    protected String motivo;

    /**
     * Like modificado, this flag gets a column default of 0 and starts false in Java. Nothing in
     * this class changes it except setCambios_sincr.
     */
    @DatabaseField(defaultValue = "0")
    protected boolean cambios_sincr;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getAno_fiscal() {
        return ano_fiscal;
    }

    public void setAno_fiscal(int ano_fiscal) {
        this.ano_fiscal = ano_fiscal;
    }

    public String getClaveArticulo() {
        return claveArticulo;
    }

    public void setClaveArticulo(String claveArticulo) {
        this.claveArticulo = claveArticulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public Double getPrecioFacturado() {
        return precioFacturado;
    }

    public void setPrecioFacturado(Double precioFacturado) {
        this.precioFacturado = precioFacturado;
    }

    public Integer getConsecutivo() {
        return consecutivo;
    }

    public void setConsecutivo(Integer consecutivo) {
        this.consecutivo = consecutivo;
    }

    public Double getPrecioDevolucion() {
        return precioDevolucion;
    }

    public void setPrecioDevolucion(Double precioDevolucion) {
        this.precioDevolucion = precioDevolucion;
    }

    public String getFamilia() {
        return familia;
    }

    public void setFamilia(String familia) {
        this.familia = familia;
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

    public int getCantidadDevuelta() {
        return cantidadDevuelta;
    }

    public void setCantidadDevuelta(int cantidadDevuelta) {
        this.cantidadDevuelta = cantidadDevuelta;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public boolean isCambios_sincr() {
        return cambios_sincr;
    }

    public void setCambios_sincr(boolean cambios_sincr) {
        this.cambios_sincr = cambios_sincr;
    }

    @Override
    public String toString() {
        // Lists every field and wraps the String ones in quotes. A null motivo therefore prints as
        // motivo='null', and an unset boxed price prints as precioFacturado=null.
        return "ResumenArticuloCambios{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", numeroFullerette=" + numeroFullerette +
                ", campana=" + campana +
                ", ano_fiscal=" + ano_fiscal +
                ", claveArticulo='" + claveArticulo + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", cantidad=" + cantidad +
                ", precioFacturado=" + precioFacturado +
                ", consecutivo=" + consecutivo +
                ", precioDevolucion=" + precioDevolucion +
                ", familia='" + familia + '\'' +
                ", modificado=" + modificado +
                ", cantidadDevuelta=" + cantidadDevuelta +
                ", motivo='" + motivo + '\'' +
                ", cambios_sincr=" + cambios_sincr +
                '}';
    }
}
