package com.galsalia.oficinavirtual.dao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * Contrato de una fullerette nueva o de un reingreso, con sus tres documentos (getListaContratos).
 */
public class Contratos {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String user;

    @DatabaseField
    @SerializedName("ContratoId")
    private long contratoId;

    @DatabaseField
    @SerializedName("PedidoId")
    private long pedidoId;

    @DatabaseField
    @SerializedName("TipoContrato")
    private int tipoContrato;

    @DatabaseField
    @SerializedName("FulleretteModificada")
    private int fulleretteModificada;

    @DatabaseField
    @SerializedName("Nombre")
    private String nombre;

    @DatabaseField
    @SerializedName("ApellidoPaterno")
    private String apellidoPaterno;

    @DatabaseField
    @SerializedName("ApellidoMaterno")
    private String apellidoMaterno;

    @DatabaseField
    @SerializedName("Domicilio")
    private String domicilio;

    @DatabaseField
    @SerializedName("Colonia")
    private String colonia;

    @DatabaseField
    @SerializedName("CodigoPostal")
    private String codigoPostal;

    @DatabaseField
    @SerializedName("Telefono")
    private String telefono;

    @DatabaseField
    @SerializedName("Referencia")
    private String referencia;

    @DatabaseField
    @SerializedName("Importe")
    private double importe;

    @DatabaseField
    @SerializedName("FotoINE")
    private String fotoINE;

    @DatabaseField
    @SerializedName("FotoINEB")
    private String fotoINEB;

    @DatabaseField
    @SerializedName("FotoDomicilio")
    private String fotoDomicilio;

    @DatabaseField
    private boolean isFotoINESinc;

    @DatabaseField
    private boolean isFotoINEBSinc;

    @DatabaseField
    private boolean isFotoDomicilioSinc;

    @DatabaseField
    private boolean fotoIneDownloaded;

    @DatabaseField
    private boolean fotoIneBDownloaded;

    @DatabaseField
    private boolean fotoCasaDownloaded;

    private boolean existsInCandidatas;

    public Contratos() {
    }

    public String toJSON() {
        return new Gson().toJson(this);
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

    public long getContratoId() {
        return contratoId;
    }

    public void setContratoId(long contratoId) {
        this.contratoId = contratoId;
    }

    public long getPedidoId() {
        return pedidoId;
    }

    public void setPedidoId(long pedidoId) {
        this.pedidoId = pedidoId;
    }

    public int getTipoContrato() {
        return tipoContrato;
    }

    public void setTipoContrato(int tipoContrato) {
        this.tipoContrato = tipoContrato;
    }

    public int getFulleretteModificada() {
        return fulleretteModificada;
    }

    public void setFulleretteModificada(int fulleretteModificada) {
        this.fulleretteModificada = fulleretteModificada;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellidoPaterno() {
        return apellidoPaterno;
    }

    public void setApellidoPaterno(String apellidoPaterno) {
        this.apellidoPaterno = apellidoPaterno;
    }

    public String getApellidoMaterno() {
        return apellidoMaterno;
    }

    public void setApellidoMaterno(String apellidoMaterno) {
        this.apellidoMaterno = apellidoMaterno;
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

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public double getImporte() {
        return importe;
    }

    public void setImporte(double importe) {
        this.importe = importe;
    }

    public String getFotoINE() {
        return fotoINE;
    }

    public void setFotoINE(String fotoINE) {
        this.fotoINE = fotoINE;
    }

    public String getFotoINEB() {
        return fotoINEB;
    }

    public void setFotoINEB(String fotoINEB) {
        this.fotoINEB = fotoINEB;
    }

    public String getFotoDomicilio() {
        return fotoDomicilio;
    }

    public void setFotoDomicilio(String fotoDomicilio) {
        this.fotoDomicilio = fotoDomicilio;
    }

    public boolean isFotoINESinc() {
        return isFotoINESinc;
    }

    public void setFotoINESinc(boolean isFotoINESinc) {
        this.isFotoINESinc = isFotoINESinc;
    }

    public boolean isFotoINEBSinc() {
        return isFotoINEBSinc;
    }

    public void setFotoINEBSinc(boolean isFotoINEBSinc) {
        this.isFotoINEBSinc = isFotoINEBSinc;
    }

    public boolean isFotoDomicilioSinc() {
        return isFotoDomicilioSinc;
    }

    public void setFotoDomicilioSinc(boolean isFotoDomicilioSinc) {
        this.isFotoDomicilioSinc = isFotoDomicilioSinc;
    }

    public boolean isFotoIneDownloaded() {
        return fotoIneDownloaded;
    }

    public void setFotoIneDownloaded(boolean fotoIneDownloaded) {
        this.fotoIneDownloaded = fotoIneDownloaded;
    }

    public boolean isFotoIneBDownloaded() {
        return fotoIneBDownloaded;
    }

    public void setFotoIneBDownloaded(boolean fotoIneBDownloaded) {
        this.fotoIneBDownloaded = fotoIneBDownloaded;
    }

    public boolean isFotoCasaDownloaded() {
        return fotoCasaDownloaded;
    }

    public void setFotoCasaDownloaded(boolean fotoCasaDownloaded) {
        this.fotoCasaDownloaded = fotoCasaDownloaded;
    }

    public boolean isExistsInCandidatas() {
        return existsInCandidatas;
    }

    public void setExistsInCandidatas(boolean existsInCandidatas) {
        this.existsInCandidatas = existsInCandidatas;
    }
}
