/*
 * Holds one coordinator's profile and session data as a single mutable record. The same object
 * serves as a Gson target for JSON and as a row of the ORMLite "coordinadoras" table, so a parsed
 * response can be stored without copying into another type. Each annotated field maps to a JSON
 * key through SerializedName and to a column named after the Java field through DatabaseField.
 * Accessors read and write fields with no validation. The only derived values are the full name
 * joined from three name parts and the manager flag parsed from a string.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Both Gson and ORMLite build instances reflectively, so the implicit no-argument constructor must
 * stay available; adding a constructor with parameters without also declaring an empty one would
 * break both.
 */
@DatabaseTable(tableName = "coordinadoras")
public class Coordinadora {

    /**
     * Codes matched against the text in esGerente. isGerente compares only with 1, so 0 or any
     * other number reads as not a manager.
     */
    public static final int COORDINATOR_IS_MANAGER = 1;
    public static final int COORDINATOR_IS_NOT_A_MANAGER = 0;

    /**
     * ORMLite assigns this key when a row is created, and the new value is written back into the
     * object. It has no SerializedName, so Gson reads it only from a JSON key spelled "_id". A
     * JSON payload without that key leaves it at 0 until the row is inserted.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    /**
     * The three name parts are combined by getFullName. They are kept apart from nombreCompleto,
     * which is filled separately from its own JSON key.
     */
    @DatabaseField
    @SerializedName("Nombre")
    protected String nombre;

    @DatabaseField
    @SerializedName("ApellidoPaterno")
    protected String apellidoPaterno;

    @DatabaseField
    @SerializedName("ApellidoMaterno")
    protected String apellidoMaterno;

    @DatabaseField
    @SerializedName("UserName")
    protected String userName;

    /**
     * Without a SerializedName, Gson maps this only to a lowercase "password" key, unlike the
     * capitalised keys used by most other fields. It is also stored as its own column and printed
     * by toString.
     */
    @DatabaseField
    protected String password;

    @DatabaseField
    @SerializedName("Rol")
    protected String rol;

    /**
     * When the JSON lacks a key, primitive fields such as this keep their Java default of 0 or
     * false. As a result, a missing value cannot be told apart from a real zero.
     */
    @DatabaseField
    @SerializedName("Division")
    protected int division;

    @DatabaseField
    @SerializedName("Talento")
    protected String talento;

    @DatabaseField
    @SerializedName("DesDivision")
    protected String desDivision;

    @DatabaseField
    @SerializedName("NombreDivision")
    protected String nombreDivision;

    @DatabaseField
    @SerializedName("Distrito")
    protected int distrito;

    @DatabaseField
    @SerializedName("DesDistrict")
    protected String desDistrict;

    @DatabaseField
    @SerializedName("NombreDistrito")
    protected String nombreDistrito;

    @DatabaseField
    @SerializedName("Zona")
    protected int zona;

    @DatabaseField
    @SerializedName("Bloqueado")
    protected boolean bloqueado;

    @DatabaseField
    @SerializedName("EnSesion")
    protected boolean enSesion;

    @DatabaseField
    @SerializedName("Campana")
    protected int campana;

    @DatabaseField
    @SerializedName("Semana")
    protected int semana;

    /**
     * anioFiscal and anoFiscal come from two different JSON keys and are stored as two columns.
     * Nothing here keeps them in step, so each is set only by its own key or setter.
     */
    @DatabaseField
    @SerializedName("AnioFiscal")
    protected int anioFiscal;

    @DatabaseField
    @SerializedName("AnoFiscal")
    protected int anoFiscal;

    /**
     * The same holds for fronterizo and esFronterizo, and for trendSetter and esTrendSetter: each
     * pair is read from distinct keys and stored independently.
     */
    @DatabaseField
    @SerializedName("Fronterizo")
    protected boolean fronterizo;

    @DatabaseField
    @SerializedName("EsFronterizo")
    protected boolean esFronterizo;

    @DatabaseField
    @SerializedName("TrendSetter")
    protected boolean trendSetter;

    @DatabaseField
    @SerializedName("EsTrendSetter")
    protected boolean esTrendSetter;

    @DatabaseField
    @SerializedName("NombreCompleto")
    protected String nombreCompleto;

    @DatabaseField
    @SerializedName("ZonaDepositoReferenciado")
    protected boolean zonaDepositoReferenciado;

    /**
     * This is the only boxed numeric field. It stays null when the key is absent, so callers that
     * unbox it must handle null first, unlike the int fields, which default to 0.
     */
    @DatabaseField
    @SerializedName("MontoMinimoPedido")
    protected Double montoMinimoPedido;

    /**
     * The start and end values are stored as given. No check here requires the start to be at most
     * the end.
     */
    @DatabaseField
    @SerializedName("ConsecutivoInicial")
    protected int consecutivoInicial;

    @DatabaseField
    @SerializedName("ConsecutivoFinal")
    protected int consecutivoFinal;

    @DatabaseField
    @SerializedName("ZonaBloqueoResumenValija")
    protected boolean zonaBloqueoResumenValija;

    @DatabaseField
    @SerializedName("MostrarColumnaSMS")
    protected boolean mostrarColumnaSMS;

    @DatabaseField
    @SerializedName("MostrarColumnaApp")
    protected boolean mostrarColumnaApp;

    @DatabaseField
    @SerializedName("ExistePublicidad")
    protected int existePublicidad;

    @DatabaseField
    @SerializedName("OrigenUsuario")
    protected int origenUsuario;

    /**
     * These four private fields use lowercase JSON keys such as "camAnterior", matching their
     * field names rather than the capitalised style of the fields above. They are read and written
     * only through their accessors, since subclasses cannot reach them directly.
     */
    @DatabaseField
    @SerializedName("camAnterior")
    private int camAnterior;

    @DatabaseField
    @SerializedName("anoAnterior")
    private int anoAnterior;

    @DatabaseField
    @SerializedName("camAnteAnterior")
    private int camAnteAnterior;

    @DatabaseField
    @SerializedName("anoAnteAnterior")
    private int anoAnteAnterior;

    /**
     * Kept as raw text with no date parsing, so whatever format the source sends is stored and
     * returned unchanged.
     */
    @DatabaseField
    @SerializedName("fechaTransmite")
    private String fechaTransmite;

    /**
     * There is no SerializedName, so Gson fills this only from a key spelled exactly
     * "imagen_perfil". If the JSON does not carry it, the field stays null until set through its
     * setter.
     */
    @DatabaseField
    private String imagen_perfil;

    /**
     * Stored as text rather than a number, and only read back through isGerente. There is no
     * setter, so it changes only through Gson or ORMLite, which write the field directly.
     */
    @DatabaseField
    @SerializedName("esGerente")
    private String esGerente;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public int getDivision() {
        return division;
    }

    public void setDivision(int division) {
        this.division = division;
    }

    public String getTalento() {
        return talento;
    }

    public void setTalento(String talento) {
        this.talento = talento;
    }

    public String getDesDivision() {
        return desDivision;
    }

    public void setDesDivision(String desDivision) {
        this.desDivision = desDivision;
    }

    public String getNombreDivision() {
        return nombreDivision;
    }

    public void setNombreDivision(String nombreDivision) {
        this.nombreDivision = nombreDivision;
    }

    public int getDistrito() {
        return distrito;
    }

    public void setDistrito(int distrito) {
        this.distrito = distrito;
    }

    public String getDesDistrict() {
        return desDistrict;
    }

    public void setDesDistrict(String desDistrict) {
        this.desDistrict = desDistrict;
    }

    public String getNombreDistrito() {
        return nombreDistrito;
    }

    public void setNombreDistrito(String nombreDistrito) {
        this.nombreDistrito = nombreDistrito;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public boolean isEnSesion() {
        return enSesion;
    }

    public void setEnSesion(boolean enSesion) {
        this.enSesion = enSesion;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getSemana() {
        return semana;
    }

    public void setSemana(int semana) {
        this.semana = semana;
    }

    public int getAnioFiscal() {
        return anioFiscal;
    }

    public void setAnioFiscal(int anioFiscal) {
        this.anioFiscal = anioFiscal;
    }

    public int getAnoFiscal() {
        return anoFiscal;
    }

    public void setAnoFiscal(int anoFiscal) {
        this.anoFiscal = anoFiscal;
    }

    public boolean isFronterizo() {
        return fronterizo;
    }

    public void setFronterizo(boolean fronterizo) {
        this.fronterizo = fronterizo;
    }

    public boolean isEsFronterizo() {
        return esFronterizo;
    }

    public void setEsFronterizo(boolean esFronterizo) {
        this.esFronterizo = esFronterizo;
    }

    public boolean isTrendSetter() {
        return trendSetter;
    }

    public void setTrendSetter(boolean trendSetter) {
        this.trendSetter = trendSetter;
    }

    public boolean isEsTrendSetter() {
        return esTrendSetter;
    }

    public void setEsTrendSetter(boolean esTrendSetter) {
        this.esTrendSetter = esTrendSetter;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public boolean isZonaDepositoReferenciado() {
        return zonaDepositoReferenciado;
    }

    public void setZonaDepositoReferenciado(boolean zonaDepositoReferenciado) {
        this.zonaDepositoReferenciado = zonaDepositoReferenciado;
    }

    public Double getMontoMinimoPedido() {
        return montoMinimoPedido;
    }

    public void setMontoMinimoPedido(Double montoMinimoPedido) {
        this.montoMinimoPedido = montoMinimoPedido;
    }

    public int getConsecutivoInicial() {
        return consecutivoInicial;
    }

    public void setConsecutivoInicial(int consecutivoInicial) {
        this.consecutivoInicial = consecutivoInicial;
    }

    public int getConsecutivoFinal() {
        return consecutivoFinal;
    }

    public void setConsecutivoFinal(int consecutivoFinal) {
        this.consecutivoFinal = consecutivoFinal;
    }

    public boolean isZonaBloqueoResumenValija() {
        return zonaBloqueoResumenValija;
    }

    public void setZonaBloqueoResumenValija(boolean zonaBloqueoResumenValija) {
        this.zonaBloqueoResumenValija = zonaBloqueoResumenValija;
    }

    public boolean isMostrarColumnaSMS() {
        return mostrarColumnaSMS;
    }

    public void setMostrarColumnaSMS(boolean mostrarColumnaSMS) {
        this.mostrarColumnaSMS = mostrarColumnaSMS;
    }

    public boolean isMostrarColumnaApp() {
        return mostrarColumnaApp;
    }

    public void setMostrarColumnaApp(boolean mostrarColumnaApp) {
        this.mostrarColumnaApp = mostrarColumnaApp;
    }

    public int getExistePublicidad() {
        return existePublicidad;
    }

    public void setExistePublicidad(int existePublicidad) {
        this.existePublicidad = existePublicidad;
    }

    public int getOrigenUsuario() {
        return origenUsuario;
    }

    public void setOrigenUsuario(int origenUsuario) {
        this.origenUsuario = origenUsuario;
    }

    public int getCamAnterior() {
        return camAnterior;
    }

    public void setCamAnterior(int camAnterior) {
        this.camAnterior = camAnterior;
    }

    public int getAnoAnterior() {
        return anoAnterior;
    }

    public void setAnoAnterior(int anoAnterior) {
        this.anoAnterior = anoAnterior;
    }

    public int getCamAnteAnterior() {
        return camAnteAnterior;
    }

    public void setCamAnteAnterior(int camAnteAnterior) {
        this.camAnteAnterior = camAnteAnterior;
    }

    public int getAnoAnteAnterior() {
        return anoAnteAnterior;
    }

    public void setAnoAnteAnterior(int anoAnteAnterior) {
        this.anoAnteAnterior = anoAnteAnterior;
    }

    public String getFechaTransmite() {
        return fechaTransmite;
    }

    public void setFechaTransmite(String fechaTransmite) {
        this.fechaTransmite = fechaTransmite;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImagen_perfil() {
        return imagen_perfil;
    }

    public void setImagen_perfil(String imagen_perfil) {
        this.imagen_perfil = imagen_perfil;
    }

    /**
     * Joins the parts with single spaces using string concatenation, so a null part shows up as
     * the text "null". For example, nombre "Ana", apellidoPaterno "Ruiz" and a null
     * apellidoMaterno give "Ana Ruiz null". It does not read nombreCompleto.
     */
    public String getFullName() {
        return getNombre() + " " + getApellidoPaterno() + " " + getApellidoMaterno();
    }

    /**
     * Returns the raw stored text, which may be null or any string, unlike isGerente, which
     * interprets it.
     */
    public String getEsGerente() {
        return esGerente;
    }

    /**
     * The null check comes first so that a missing value yields false rather than an exception.
     * Any non-null text that is not an integer, such as "" or "si", makes Integer.parseInt throw
     * NumberFormatException. For example, "1" gives true, while "0" and "2" give false.
     */
    public boolean isGerente() {
        return esGerente != null && Integer.parseInt(esGerente) == COORDINATOR_IS_MANAGER;
    }

    /**
     * Lists every stored field in declaration order. String fields are wrapped in single quotes
     * and the others are printed bare, so a null string appears as 'null' and a null
     * montoMinimoPedido as null.
     */
    @Override
    public String toString() {
        return "Coordinadora{" +
                "_id=" + _id +
                ", nombre='" + nombre + '\'' +
                ", apellidoPaterno='" + apellidoPaterno + '\'' +
                ", apellidoMaterno='" + apellidoMaterno + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", rol='" + rol + '\'' +
                ", division=" + division +
                ", talento='" + talento + '\'' +
                ", desDivision='" + desDivision + '\'' +
                ", nombreDivision='" + nombreDivision + '\'' +
                ", distrito=" + distrito +
                ", desDistrict='" + desDistrict + '\'' +
                ", nombreDistrito='" + nombreDistrito + '\'' +
                ", zona=" + zona +
                ", bloqueado=" + bloqueado +
                ", enSesion=" + enSesion +
                ", campana=" + campana +
                ", semana=" + semana +
                ", anioFiscal=" + anioFiscal +
                ", anoFiscal=" + anoFiscal +
                ", fronterizo=" + fronterizo +
                ", esFronterizo=" + esFronterizo +
                ", trendSetter=" + trendSetter +
                ", esTrendSetter=" + esTrendSetter +
                ", nombreCompleto='" + nombreCompleto + '\'' +
                ", zonaDepositoReferenciado=" + zonaDepositoReferenciado +
                ", montoMinimoPedido=" + montoMinimoPedido +
                ", consecutivoInicial=" + consecutivoInicial +
                ", consecutivoFinal=" + consecutivoFinal +
                ", zonaBloqueoResumenValija=" + zonaBloqueoResumenValija +
                ", mostrarColumnaSMS=" + mostrarColumnaSMS +
                ", mostrarColumnaApp=" + mostrarColumnaApp +
                ", existePublicidad=" + existePublicidad +
                ", origenUsuario=" + origenUsuario +
                ", camAnterior=" + camAnterior +
                ", anoAnterior=" + anoAnterior +
                ", camAnteAnterior=" + camAnteAnterior +
                ", anoAnteAnterior=" + anoAnteAnterior +
                ", fechaTransmite='" + fechaTransmite + '\'' +
                ", imagen_perfil='" + imagen_perfil + '\'' +
                ", esGerente='" + esGerente + '\'' +
                '}';
    }
}
