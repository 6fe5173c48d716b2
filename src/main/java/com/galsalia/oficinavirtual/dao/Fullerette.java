package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Fullerette de la zona de la coordinadora (getFullerettesActivas).
 */
@DatabaseTable(tableName = "fullerette")
public class Fullerette {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String user;

    @DatabaseField
    private int numero_fullerette;

    @DatabaseField
    private int zona;

    @DatabaseField
    private int digitoVerificador;

    @DatabaseField
    private String nombre;

    @DatabaseField
    private String apaterno;

    @DatabaseField
    private String amaterno;

    @DatabaseField
    private String telefono;

    @DatabaseField
    private String email;

    @DatabaseField
    private String domicilio;

    @DatabaseField
    private String colonia;

    @DatabaseField
    private String poblacion;

    @DatabaseField
    private String sector;

    @DatabaseField
    private int orden;

    @DatabaseField
    private int nivel;

    @DatabaseField
    private boolean useapp;

    @DatabaseField
    private String latitud;

    @DatabaseField
    private String longitud;

    @DatabaseField
    private String path_ine_url;

    @DatabaseField
    private String path_ine_b_url;

    @DatabaseField
    private String path_domicilio_url;

    @DatabaseField
    private String path_casa_url;

    @DatabaseField
    private boolean isINESinc;

    @DatabaseField
    private boolean isINEBSinc;

    @DatabaseField
    private boolean isDomicilioSinc;

    @DatabaseField
    private boolean isCasaSinc;

    @DatabaseField
    private boolean sincronizado;

    public Fullerette() {
    }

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

    public int getNumero_fullerette() {
        return numero_fullerette;
    }

    public void setNumero_fullerette(int numero_fullerette) {
        this.numero_fullerette = numero_fullerette;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public int getDigitoVerificador() {
        return digitoVerificador;
    }

    public void setDigitoVerificador(int digitoVerificador) {
        this.digitoVerificador = digitoVerificador;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApaterno() {
        return apaterno;
    }

    public void setApaterno(String apaterno) {
        this.apaterno = apaterno;
    }

    public String getAmaterno() {
        return amaterno;
    }

    public void setAmaterno(String amaterno) {
        this.amaterno = amaterno;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public String getColonia() {
        return colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getPoblacion() {
        return poblacion;
    }

    public void setPoblacion(String poblacion) {
        this.poblacion = poblacion;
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

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public boolean isUseapp() {
        return useapp;
    }

    public void setUseapp(boolean useapp) {
        this.useapp = useapp;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getPath_ine_url() {
        return path_ine_url;
    }

    public void setPath_ine_url(String path_ine_url) {
        this.path_ine_url = path_ine_url;
    }

    public String getPath_ine_b_url() {
        return path_ine_b_url;
    }

    public void setPath_ine_b_url(String path_ine_b_url) {
        this.path_ine_b_url = path_ine_b_url;
    }

    public String getPath_domicilio_url() {
        return path_domicilio_url;
    }

    public void setPath_domicilio_url(String path_domicilio_url) {
        this.path_domicilio_url = path_domicilio_url;
    }

    public String getPath_casa_url() {
        return path_casa_url;
    }

    public void setPath_casa_url(String path_casa_url) {
        this.path_casa_url = path_casa_url;
    }

    public boolean isINESinc() {
        return isINESinc;
    }

    public void setINESinc(boolean isINESinc) {
        this.isINESinc = isINESinc;
    }

    public boolean isINEBSinc() {
        return isINEBSinc;
    }

    public void setINEBSinc(boolean isINEBSinc) {
        this.isINEBSinc = isINEBSinc;
    }

    public boolean isDomicilioSinc() {
        return isDomicilioSinc;
    }

    public void setDomicilioSinc(boolean isDomicilioSinc) {
        this.isDomicilioSinc = isDomicilioSinc;
    }

    public boolean isCasaSinc() {
        return isCasaSinc;
    }

    public void setCasaSinc(boolean isCasaSinc) {
        this.isCasaSinc = isCasaSinc;
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }
}
