package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;

/**
 * Notificación recibida del servidor de notificaciones o guardada por la app.
 */
public class Notificacion {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String user;

    @DatabaseField
    private String tipo;

    @DatabaseField
    private String titulo;

    @DatabaseField
    private String mensaje;

    @DatabaseField
    private String textoApp;

    @DatabaseField
    private String creacion;

    @DatabaseField
    private String envio;

    @DatabaseField
    private String programacion;

    @DatabaseField
    private String usuario;

    @DatabaseField
    private String canal;

    @DatabaseField
    private String estado;

    @DatabaseField
    private String id_folleto;

    @DatabaseField
    private boolean android;

    @DatabaseField
    private boolean ios;

    @DatabaseField
    private boolean blackberry;

    @DatabaseField
    private boolean windowsPhone;

    @DatabaseField
    private long fechalong;

    @DatabaseField
    private boolean delete;

    public Notificacion() {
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

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getTextoApp() {
        return textoApp;
    }

    public void setTextoApp(String textoApp) {
        this.textoApp = textoApp;
    }

    public String getCreacion() {
        return creacion;
    }

    public void setCreacion(String creacion) {
        this.creacion = creacion;
    }

    public String getEnvio() {
        return envio;
    }

    public void setEnvio(String envio) {
        this.envio = envio;
    }

    public String getProgramacion() {
        return programacion;
    }

    public void setProgramacion(String programacion) {
        this.programacion = programacion;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getId_folleto() {
        return id_folleto;
    }

    public void setId_folleto(String id_folleto) {
        this.id_folleto = id_folleto;
    }

    public boolean isAndroid() {
        return android;
    }

    public void setAndroid(boolean android) {
        this.android = android;
    }

    public boolean isIos() {
        return ios;
    }

    public void setIos(boolean ios) {
        this.ios = ios;
    }

    public boolean isBlackberry() {
        return blackberry;
    }

    public void setBlackberry(boolean blackberry) {
        this.blackberry = blackberry;
    }

    public boolean isWindowsPhone() {
        return windowsPhone;
    }

    public void setWindowsPhone(boolean windowsPhone) {
        this.windowsPhone = windowsPhone;
    }

    public long getFechalong() {
        return fechalong;
    }

    public void setFechalong(long fechalong) {
        this.fechalong = fechalong;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
