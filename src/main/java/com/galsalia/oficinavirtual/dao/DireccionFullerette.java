/*
 * Holds one address record for a numbered fullerette, mapped as an ORMLite row and as Gson JSON.
 * Its @SerializedName keys match the Java field names except numero_fullerette, whose JSON key is
 * numeroFullerette while its column takes the snake-case field name. Coordinates, postal code,
 * phone, schedule and capture date are all plain Strings, so nothing in the type checks their
 * format. Two boolean columns, the principal-address flag and the sync flag, get SQL defaults in
 * the schema. Beyond that there are only accessors and a toString.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite creates and queries this class under the table name direccion_fullerettes; no field sets
 * columnName, so every column is named after its Java field.
 */
@DatabaseTable(tableName = "direccion_fullerettes")
public class DireccionFullerette {
  ///Es generado automáticamente, sirve como identificador
  @DatabaseField(generatedId = true)
  private long _id;

  //Usuario que guarda los datos
  @DatabaseField
  protected String user;

  //Número de fullerette
  @SerializedName("numeroFullerette")
  @DatabaseField
  private int numero_fullerette;

  //Zona del fullerette
  @SerializedName("zona")
  @DatabaseField
  private int zona;

  //Tipo de dirección
  @SerializedName("tipo")
  @DatabaseField
  private int tipo;

  /**
   * Held as text, for example "19.4326", so it must be parsed before any numeric use; the column
   * and the JSON accept any string unchanged.
   */
  @DatabaseField
  @SerializedName("latitud")
  private String latitud;

  @DatabaseField
  @SerializedName("longitud")
  private String longitud;

  /**
   * Separate column from foto, each serialized under its own key, so setting one never updates the
   * other.
   */
  @DatabaseField
  @SerializedName("localPhotoPath")
  private String localPhotoPath;

  @DatabaseField
  @SerializedName("foto")
  private String foto;

  /**
   * Text rather than int, so a code such as "01000" keeps its leading zero.
   */
  @DatabaseField
  @SerializedName("codigoPostal")
  private String codigoPostal;

  @DatabaseField
  @SerializedName("estado")
  private String estado;

  @DatabaseField
  @SerializedName("ciudadPoblacion")
  private String ciudadPoblacion;

  @DatabaseField
  @SerializedName("colonia")
  private String colonia;

  @DatabaseField
  @SerializedName("calleNum")
  private String calleNum;

  @DatabaseField
  @SerializedName("entreCalles")
  private String entreCalles;

  @DatabaseField
  @SerializedName("noTelefono")
  private String noTelefono;

  /**
   * Start and end are two independent strings; nothing here checks that the start comes before the
   * end or that either follows a time format.
   */
  @DatabaseField
  @SerializedName("horarioStart")
  private String horarioStart;

  @DatabaseField
  @SerializedName("horarioEnd")
  private String horarioEnd;

  //Indica si es la dirección principal - default 0
  @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "0")
  private boolean direccionPrincipal;

  //Fecha de captura
  @DatabaseField
  private String fechaCaptura;

  //0 Si false (no está sincronizado), 1 sincronizado - default 1
  @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "1")
  private boolean sincronizado;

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

  /**
   * The accessors keep the snake-case field name while the JSON key is numeroFullerette, so
   * renaming the field would change the column name but not the JSON key.
   */
  public int getNumero_fullerette() {
    return numero_fullerette;
  }

  public void setNumero_fullerette(int numero_fullerette) {
    this.numero_fullerette = numero_fullerette;
  }

  public int getTipo() {
    return tipo;
  }

  public void setTipo(int tipo) {
    this.tipo = tipo;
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

  public String getFoto() {
    return foto;
  }

  public void setFoto(String foto) {
    this.foto = foto;
  }

  public String getCodigoPostal() {
    return codigoPostal;
  }

  public void setCodigoPostal(String codigoPostal) {
    this.codigoPostal = codigoPostal;
  }

  public String getEstado() {
    return estado;
  }

  public void setEstado(String estado) {
    this.estado = estado;
  }

  public String getCiudadPoblacion() {
    return ciudadPoblacion;
  }

  public void setCiudadPoblacion(String ciudadPoblacion) {
    this.ciudadPoblacion = ciudadPoblacion;
  }

  public String getColonia() {
    return colonia;
  }

  public void setColonia(String colonia) {
    this.colonia = colonia;
  }

  public String getCalleNum() {
    return calleNum;
  }

  public void setCalleNum(String calleNum) {
    this.calleNum = calleNum;
  }

  public String getEntreCalles() {
    return entreCalles;
  }

  public void setEntreCalles(String entreCalles) {
    this.entreCalles = entreCalles;
  }

  public String getNoTelefono() {
    return noTelefono;
  }

  public void setNoTelefono(String noTelefono) {
    this.noTelefono = noTelefono;
  }

  public String getHorarioStart() {
    return horarioStart;
  }

  public void setHorarioStart(String horarioStart) {
    this.horarioStart = horarioStart;
  }

  public String getHorarioEnd() {
    return horarioEnd;
  }

  public void setHorarioEnd(String horarioEnd) {
    this.horarioEnd = horarioEnd;
  }

  public boolean isDireccionPrincipal() {
    return direccionPrincipal;
  }

  public void setDireccionPrincipal(boolean direccionPrincipal) {
    this.direccionPrincipal = direccionPrincipal;
  }

  public String getFechaCaptura() {
    return fechaCaptura;
  }

  public void setFechaCaptura(String fechaCaptura) {
    this.fechaCaptura = fechaCaptura;
  }

  /**
   * A new instance reports false here even though the column default is 1; it changes only after
   * setSincronizado(true) or after ORMLite loads the row from the table.
   */
  public boolean isSincronizado() {
    return sincronizado;
  }

  public void setSincronizado(boolean sincronizado) {
    this.sincronizado = sincronizado;
  }

  public int getZona() {
    return zona;
  }

  public void setZona(int zona) {
    this.zona = zona;
  }

  public String getLocalPhotoPath() {
    return localPhotoPath;
  }

  public void setLocalPhotoPath(String localPhotoPath) {
    this.localPhotoPath = localPhotoPath;
  }

  /**
   * Builds a one-line dump for logs; null Strings print as 'null' inside quotes, as in
   * colonia='null', and _id shows 0 before insertion.
   */
  @Override
  public String toString() {
    return "DireccionFullerette{" +
            "_id=" + _id +
            ", user='" + user + '\'' +
            ", numero_fullerette=" + numero_fullerette +
            ", zona=" + zona +
            ", tipo=" + tipo +
            ", latitud='" + latitud + '\'' +
            ", longitud='" + longitud + '\'' +
            ", foto='" + localPhotoPath + '\'' +
            ", codigoPostal='" + codigoPostal + '\'' +
            ", estado='" + estado + '\'' +
            ", ciudadPoblacion='" + ciudadPoblacion + '\'' +
            ", colonia='" + colonia + '\'' +
            ", calleNum='" + calleNum + '\'' +
            ", entreCalles='" + entreCalles + '\'' +
            ", noTelefono='" + noTelefono + '\'' +
            ", horarioStart='" + horarioStart + '\'' +
            ", horarioEnd='" + horarioEnd + '\'' +
            ", direccionPrincipal=" + direccionPrincipal +
            ", fechaCaptura='" + fechaCaptura + '\'' +
            ", sincronizado=" + sincronizado +
            '}';
  }
}
