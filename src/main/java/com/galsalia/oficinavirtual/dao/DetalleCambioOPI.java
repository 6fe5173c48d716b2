/*
 * Holds one change-detail record in two forms: an ORMLite row in the detalle_cambio_opi table and
 * a Gson object whose JSON keys are the PascalCase names given by @SerializedName. Only some
 * fields have such a name. The rest (user, the sync flag, numeroFullerette, campana, anoFiscal and
 * motivoString) take their JSON keys from the Gson naming policy in use. No setter checks its
 * argument, so any value, including null or a negative quantity, is stored as given.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DTO -> DetalleCambioOPI
 */

@DatabaseTable(tableName = "detalle_cambio_opi")
public class DetalleCambioOPI {
  /**
   * Row key that the database assigns on insert; ORMLite writes it back into the object after
   * create, so it reads 0 on a fresh instance until then.
   */
  @DatabaseField(generatedId = true)
  private long _id;

  @DatabaseField
  protected String user;

  @DatabaseField
  @SerializedName("CambioId")
  protected long cambioId;

  /**
   * Stored as a bare int code; nothing here maps it to text, and motivoString is a separate column
   * that is never derived from it.
   */
  @DatabaseField
  @SerializedName("MotivoDevolucion")
  protected int motivoDevolucion;

  /**
   * Article keys are Strings, unlike the int consecutivo and cantidad fields, so a key such as
   * "00123" keeps its leading zeros through JSON and the table.
   */
  @DatabaseField
  @SerializedName("ClaveArticuloSolicitado")
  protected String claveArticuloSolicitado;

  @DatabaseField
  @SerializedName("ConsecutivoSolicitado")
  protected int consecutivoSolicitado;

  /**
   * Gson fills this int from CantidadSolicitada; a missing key leaves 0, and a fractional value
   * such as 1.5 makes parsing fail rather than truncate.
   */
  @DatabaseField
  @SerializedName("CantidadSolicitada")
  protected int cantidadSolicitada;

  @DatabaseField
  @SerializedName("ClaveArticuloDevuelto")
  protected String claveArticuloDevuelto;

  @DatabaseField
  @SerializedName("ConsecutivoDevuelto")
  protected int consecutivoDevuelto;

  @DatabaseField
  @SerializedName("CantidadDevuelta")
  protected int cantidadDevuelta;

  @DatabaseField
  @SerializedName("CodigoOrigen")
  protected int codigoOrigen;

  /**
   * NOT NULL boolean column declared with a table default of 1; the Java field itself starts false
   * on a new instance until setSincronizado_opi is called.
   */
  @DatabaseField(canBeNull = false, dataType = DataType.BOOLEAN, defaultValue = "1")
  protected boolean sincronizado_opi;

  @DatabaseField
  protected int numeroFullerette;

  @DatabaseField
  protected int campana;

  @DatabaseField
  protected int anoFiscal;

  @DatabaseField
  protected String motivoString;

  public long get_id() {
    return _id;
  }

  /**
   * Changing the id changes which row ORMLite's update and delete by id will touch, so set it only
   * to a key read from this table.
   */
  public void set_id(long _id) {
    this._id = _id;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public long getCambioId() {
    return cambioId;
  }

  public void setCambioId(long cambioId) {
    this.cambioId = cambioId;
  }

  public int getMotivoDevolucion() {
    return motivoDevolucion;
  }

  public void setMotivoDevolucion(int motivoDevolucion) {
    this.motivoDevolucion = motivoDevolucion;
  }

  public String getClaveArticuloSolicitado() {
    return claveArticuloSolicitado;
  }

  public void setClaveArticuloSolicitado(String claveArticuloSolicitado) {
    this.claveArticuloSolicitado = claveArticuloSolicitado;
  }

  public int getConsecutivoSolicitado() {
    return consecutivoSolicitado;
  }

  public void setConsecutivoSolicitado(int consecutivoSolicitado) {
    this.consecutivoSolicitado = consecutivoSolicitado;
  }

  public int getCantidadSolicitada() {
    return cantidadSolicitada;
  }

  public void setCantidadSolicitada(int cantidadSolicitada) {
    this.cantidadSolicitada = cantidadSolicitada;
  }

  public String getClaveArticuloDevuelto() {
    return claveArticuloDevuelto;
  }

  public void setClaveArticuloDevuelto(String claveArticuloDevuelto) {
    this.claveArticuloDevuelto = claveArticuloDevuelto;
  }

  public int getConsecutivoDevuelto() {
    return consecutivoDevuelto;
  }

  public void setConsecutivoDevuelto(int consecutivoDevuelto) {
    this.consecutivoDevuelto = consecutivoDevuelto;
  }

  public int getCantidadDevuelta() {
    return cantidadDevuelta;
  }

  public void setCantidadDevuelta(int cantidadDevuelta) {
    this.cantidadDevuelta = cantidadDevuelta;
  }

  public int getCodigoOrigen() {
    return codigoOrigen;
  }

  public void setCodigoOrigen(int codigoOrigen) {
    this.codigoOrigen = codigoOrigen;
  }

  public boolean isSincronizado_opi() {
    return sincronizado_opi;
  }

  public void setSincronizado_opi(boolean sincronizado_opi) {
    this.sincronizado_opi = sincronizado_opi;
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

  public int getAnoFiscal() {
    return anoFiscal;
  }

  public void setAnoFiscal(int anoFiscal) {
    this.anoFiscal = anoFiscal;
  }

  public String getMotivoString() {
    return motivoString;
  }

  public void setMotivoString(String motivoString) {
    this.motivoString = motivoString;
  }

  @Override
  public String toString() {
    // Concatenates every field for logs; null Strings print inside the quotes, as in user='null',
    // and _id shows 0 before the row is inserted.
    return "DetalleCambioOPI{" +
            "_id=" + _id +
            ", user='" + user + '\'' +
            ", cambioId=" + cambioId +
            ", motivoDevolucion=" + motivoDevolucion +
            ", claveArticuloSolicitado='" + claveArticuloSolicitado + '\'' +
            ", consecutivoSolicitado=" + consecutivoSolicitado +
            ", cantidadSolicitada=" + cantidadSolicitada +
            ", claveArticuloDevuelto='" + claveArticuloDevuelto + '\'' +
            ", consecutivoDevuelto=" + consecutivoDevuelto +
            ", cantidadDevuelta=" + cantidadDevuelta +
            ", codigoOrigen=" + codigoOrigen +
            ", sincronizado_opi=" + sincronizado_opi +
            ", numeroFullerette=" + numeroFullerette +
            ", campana=" + campana +
            ", anoFiscal=" + anoFiscal +
            ", motivoString='" + motivoString + '\'' +
            '}';
  }
}
