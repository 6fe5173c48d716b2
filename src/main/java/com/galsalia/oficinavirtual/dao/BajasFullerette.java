/*
 * Describes one bajas_fullerette row and carries both ORMLite column annotations and Gson
 * @SerializedName keys, so an object parsed from JSON can be stored as it is and read back through
 * the same getters. Each @SerializedName key equals its field name, which keeps the JSON key fixed
 * even if the Java field is renamed. Primitive fields left out of the JSON keep their default of
 * 0, while the strings and the boxed puntos stay null.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="bajas_fullerette")
public class BajasFullerette {

    /**
     * Filled in by the database when the object is created and 0 before that; ORMLite uses it to
     * locate the row on update and delete.
     */
    @DatabaseField(generatedId =  true)
    private long _id;
    @DatabaseField
    protected String user;
    @SerializedName("anoProcesos")
    @DatabaseField
    private int anoProcesos;
    @SerializedName("camProcesos")
    @DatabaseField
    private int camProcesos;
    @SerializedName("zona")
    @DatabaseField
    private int zona;
    @SerializedName("fullerette")
    @DatabaseField
    private int fullerette;
    @SerializedName("nombreFullerette")
    @DatabaseField
    private String nombreFullerette;
    @SerializedName("sector")
    @DatabaseField
    private String sector;
    @SerializedName("orden")
    @DatabaseField
    private int orden;
    @SerializedName("anoUltimoPedido")
    @DatabaseField
    private int anoUltimoPedido;
    @SerializedName("camUltimoPedido")
    @DatabaseField
    private int camUltimoPedido;
    /**
     * A float holds about seven significant digits, so an amount such as 12345.67 is stored as
     * 12345.669921875.
     */
    @SerializedName("saldoPendiente")
    @DatabaseField
    private float saldoPendiente;
    /**
     * Generation and transmission each split date and time into separate int columns; nothing here
     * fixes their encoding, so callers comparing them must agree on it.
     */
    @SerializedName("fechaGeneracion")
    @DatabaseField
    private int fechaGeneracion;
    @SerializedName("horaGeneracion")
    @DatabaseField
    private int horaGeneracion;
    @SerializedName("fechaTransmision")
    @DatabaseField
    private int fechaTransmision;
    @SerializedName("horaTransmision")
    @DatabaseField
    private int horaTransmision;
    @SerializedName("calle")
    @DatabaseField
    private String calle;
    @SerializedName("colonia")
    @DatabaseField
    private String colonia;
    /**
     * Kept as text, so a postal code such as 01000 keeps its leading zero, which an int column
     * would drop.
     */
    @SerializedName("codigo_postal")
    @DatabaseField
    private String codigo_postal;
    @SerializedName("entidad")
    @DatabaseField
    private String entidad;
    @SerializedName("telefono")
    @DatabaseField
    private String telefono;
    /**
     * Boxed so an absent value stays null; unboxing it, as in double p = getPuntos(), then throws
     * a NullPointerException.
     */
    @SerializedName("puntos")
    @DatabaseField
    private Double puntos;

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

    public int getAnoProcesos() {
        return anoProcesos;
    }

    public void setAnoProcesos(int anoProcesos) {
        this.anoProcesos = anoProcesos;
    }

    public int getCamProcesos() {
        return camProcesos;
    }

    public void setCamProcesos(int camProcesos) {
        this.camProcesos = camProcesos;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public int getFullerette() {
        return fullerette;
    }

    public void setFullerette(int fullerette) {
        this.fullerette = fullerette;
    }

    public String getNombreFullerette() {
        return nombreFullerette;
    }

    public void setNombreFullerette(String nombreFullerette) {
        this.nombreFullerette = nombreFullerette;
    }

    public int getAnoUltimoPedido() {
        return anoUltimoPedido;
    }

    public void setAnoUltimoPedido(int anoUltimoPedido) {
        this.anoUltimoPedido = anoUltimoPedido;
    }

    public int getCamUltimoPedido() {
        return camUltimoPedido;
    }

    public void setCamUltimoPedido(int camUltimoPedido) {
        this.camUltimoPedido = camUltimoPedido;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public float getSaldoPendiente() {
        return saldoPendiente;
    }

    public void setSaldoPendiente(float saldoPendiente) {
        this.saldoPendiente = saldoPendiente;
    }

    public int getFechaGeneracion() {
        return fechaGeneracion;
    }

    public void setFechaGeneracion(int fechaGeneracion) {
        this.fechaGeneracion = fechaGeneracion;
    }

    public int getHoraGeneracion() {
        return horaGeneracion;
    }

    public void setHoraGeneracion(int horaGeneracion) {
        this.horaGeneracion = horaGeneracion;
    }

    public int getFechaTransmision() {
        return fechaTransmision;
    }

    public void setFechaTransmision(int fechaTransmision) {
        this.fechaTransmision = fechaTransmision;
    }

    public int getHoraTransmision() {
        return horaTransmision;
    }

    public void setHoraTransmision(int horaTransmision) {
        this.horaTransmision = horaTransmision;
    }

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getColonia() {
        return colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getCodigo_postal() {
        return codigo_postal;
    }

    public void setCodigo_postal(String codigo_postal) {
        this.codigo_postal = codigo_postal;
    }

    public String getEntidad() {
        return entidad;
    }

    public void setEntidad(String entidad) {
        this.entidad = entidad;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public Double getPuntos() {
        return puntos;
    }

    public void setPuntos(Double puntos) {
        this.puntos = puntos;
    }

    /**
     * Quotes user, nombreFullerette and sector but prints calle, colonia, codigo_postal, entidad
     * and telefono bare, so an unset calle shows as calle=null; numbers print in Java's default
     * form, e.g. saldoPendiente=0.5.
     */
    @Override
    public String toString() {
        return "BajasFullerette{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", anoProcesos=" + anoProcesos +
                ", camProcesos=" + camProcesos +
                ", zona=" + zona +
                ", fullerette=" + fullerette +
                ", nombreFullerette='" + nombreFullerette + '\'' +
                ", sector='" + sector + '\'' +
                ", orden=" + orden +
                ", anoUltimoPedido=" + anoUltimoPedido +
                ", camUltimoPedido=" + camUltimoPedido +
                ", saldoPendiente=" + saldoPendiente +
                ", fechaGeneracion=" + fechaGeneracion +
                ", horaGeneracion=" + horaGeneracion +
                ", fechaTransmision=" + fechaTransmision +
                ", horaTransmision=" + horaTransmision +
                ", calle=" + calle +
                ", colonia=" + colonia +
                ", codigo_postal=" + codigo_postal +
                ", entidad=" + entidad +
                ", telefono=" + telefono +
                ", puntos=" + puntos +
                '}';
    }
}
