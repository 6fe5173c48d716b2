/*
 * Defines the transacciones_pendientes table, where each row records one transaction for a user, a
 * fullerette number and a period. Each row also holds its request and response text, an attempt
 * counter and a synchronized flag. Only OrmLite annotations are present, so rows are built through
 * the setters rather than parsed from JSON. Nothing in the class advances intentos or flips
 * sincronizado, so callers change both through the setters before updating the row.
 */
package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Tabla para guardar las transacciones
 */
@DatabaseTable(tableName = "transacciones_pendientes")
public class TransaccionesPendientes {

    /**
     * OrmLite generates the key on create, and it is not part of any other field.
     */
    @DatabaseField(generatedId = true)
    private long _id;

    /**
     * User
     */
    @DatabaseField
    private String user;

    /**
     * Número de fullerette
     */
    @DatabaseField
    private int numeroFullerette;

    /**
     * Campaña
     */
    @DatabaseField
    private int campana;

    /**
     * Año
     */
    @DatabaseField
    private int ano;

    /**
     * Número de intentos
     */
    @DatabaseField(defaultValue = "0", canBeNull = false, dataType = DataType.INTEGER)
    private int intentos;

    /**
     * Tipo de transaccion.
     */
    @DatabaseField
    private int tipoTransaccion;

    /**
     * Fecha de la transaccion
     */
    @DatabaseField
    private String fechaTransaccion;

    /**
     * Flag sincronizado
     */
    @DatabaseField(defaultValue = "0", dataType = DataType.BOOLEAN)
    private boolean sincronizado;

    /**
     * Petición
     */
    @DatabaseField
    private String peticion;

    /**
     * Respuesta
     */
    @DatabaseField
    private String respuesta;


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

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public int getTipoTransaccion() {
        return tipoTransaccion;
    }

    public void setTipoTransaccion(int tipoTransaccion) {
        this.tipoTransaccion = tipoTransaccion;
    }

    public String getFechaTransaccion() {
        return fechaTransaccion;
    }

    public void setFechaTransaccion(String fechaTransaccion) {
        this.fechaTransaccion = fechaTransaccion;
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }

    public String getPeticion() {
        return peticion;
    }

    public void setPeticion(String peticion) {
        this.peticion = peticion;
    }

    public int getIntentos() {
        return intentos;
    }

    public void setIntentos(int intentos) {
        this.intentos = intentos;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    @Override
    public String toString() {
        // Prints every column, including the full request and response text, which can make the
        // output long.
        return "TransaccionesPendientes{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", numeroFullerette=" + numeroFullerette +
                ", campana=" + campana +
                ", ano=" + ano +
                ", intentos=" + intentos +
                ", tipoTransaccion=" + tipoTransaccion +
                ", fechaTransaccion='" + fechaTransaccion + '\'' +
                ", sincronizado=" + sincronizado +
                ", peticion='" + peticion + '\'' +
                ", respuesta='" + respuesta + '\'' +
                '}';
    }
}
