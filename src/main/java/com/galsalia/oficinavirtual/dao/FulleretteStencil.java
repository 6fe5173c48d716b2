/*
 * Holds one fullerette summary record, mapped both as an ORMLite row in fullerette_stencil and as
 * Gson JSON whose @SerializedName keys equal the field names. Besides the id and user it carries
 * paired ano and cam ints, billed and earlier amounts, a points total, text level fields, and
 * generation and transmission stamps stored as ints. Because the JSON keys are pinned by
 * annotation, renaming a field changes its column name but leaves the JSON keys stable. No method
 * holds logic, and the setters store values as given.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * DTO -> FulleretteStencil
 */

@DatabaseTable(tableName = "fullerette_stencil")
public class FulleretteStencil {
  /**
   * Assigned by the database on insert and written back by ORMLite after create; it stays 0 on an
   * instance that was never saved.
   */
  @DatabaseField(generatedId = true)
  private long _id;

  @DatabaseField
  protected String user;

  @DatabaseField
  @SerializedName("anoProcesos")
  private int anoProcesos;

  @DatabaseField
  @SerializedName("camProcesos")
  private int camProcesos;

  @DatabaseField
  @SerializedName("zona")
  private int zona;

  @DatabaseField
  @SerializedName("fullerette")
  private int fullerette;

  @DatabaseField
  @SerializedName("nombreFullerette")
  private String nombreFullerette;

  @DatabaseField
  @SerializedName("anoUltimoPedido")
  private int anoUltimoPedido;

  @DatabaseField
  @SerializedName("camUltimoPedido")
  private int camUltimoPedido;

  /**
   * Stored as float, while the two montoCamp amounts are double, so it keeps only about seven
   * significant digits: 12345678.9 read from JSON becomes 1.2345679E7.
   */
  @DatabaseField
  @SerializedName("montoFacturado")
  private float montoFacturado;

  /**
   * This and bajaPotencial are Strings, so whatever text the JSON carries is stored with no
   * mapping to a fixed set of values.
   */
  @DatabaseField
  @SerializedName("nivelCirculoTriunfadoras")
  private String nivelCirculoTriunfadoras;

  @DatabaseField
  @SerializedName("bajaPotencial")
  private String bajaPotencial;

  @DatabaseField
  @SerializedName("totalPuntosFull")
  private int totalPuntosFull;

  /**
   * The generation and transmission stamps are ints, not date types, so ordering or formatting
   * them is left to callers; a JSON value with a fraction or outside the int range makes Gson
   * parsing fail.
   */
  @DatabaseField
  @SerializedName("fechaGeneracion")
  private int fechaGeneracion;

  @DatabaseField
  @SerializedName("horaGeneracion")
  private int horaGeneracion;

  @DatabaseField
  @SerializedName("fechaTransmision")
  private int fechaTransmision;

  @DatabaseField
  @SerializedName("horaTransmision")
  private int horaTransmision;

  @DatabaseField
  @SerializedName("prospectoNivel")
  private int prospectoNivel;

  /**
   * A missing JSON key leaves 0.0 here, which cannot be told apart from an amount that really is
   * zero.
   */
  @DatabaseField
  @SerializedName("montoCampAnterior")
  private double montoCampAnterior;

  @DatabaseField
  @SerializedName("montoCampAnteAnterior")
  private double montoCampAnteAnterior;

  public long get_id() {
    return _id;
  }

  /**
   * Changing the id redirects ORMLite's update and delete by id to another row, so set it only to
   * a key read from this table.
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

  public float getMontoFacturado() {
    return montoFacturado;
  }

  public void setMontoFacturado(float montoFacturado) {
    this.montoFacturado = montoFacturado;
  }

  public String getNivelCirculoTriunfadoras() {
    return nivelCirculoTriunfadoras;
  }

  public void setNivelCirculoTriunfadoras(String nivelCirculoTriunfadoras) {
    this.nivelCirculoTriunfadoras = nivelCirculoTriunfadoras;
  }

  public String getBajaPotencial() {
    return bajaPotencial;
  }

  public void setBajaPotencial(String bajaPotencial) {
    this.bajaPotencial = bajaPotencial;
  }

  public int getTotalPuntosFull() {
    return totalPuntosFull;
  }

  public void setTotalPuntosFull(int totalPuntosFull) {
    this.totalPuntosFull = totalPuntosFull;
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

  public int getProspectoNivel() {
    return prospectoNivel;
  }

  public void setProspectoNivel(int prospectoNivel) {
    this.prospectoNivel = prospectoNivel;
  }

  public double getMontoCampAnterior() {
    return montoCampAnterior;
  }

  public void setMontoCampAnterior(double montoCampAnterior) {
    this.montoCampAnterior = montoCampAnterior;
  }

  public double getMontoCampAnteAnterior() {
    return montoCampAnteAnterior;
  }

  public void setMontoCampAnteAnterior(double montoCampAnteAnterior) {
    this.montoCampAnteAnterior = montoCampAnteAnterior;
  }

  @Override
  public String toString() {
    // Float and double fields print with Java's default conversion, so a large amount appears as
    // montoFacturado=1.2345679E7 rather than with fixed decimals.
    return "FulleretteStencil{" +
            "_id=" + _id +
            ", user='" + user + '\'' +
            ", anoProcesos=" + anoProcesos +
            ", camProcesos=" + camProcesos +
            ", zona=" + zona +
            ", fullerette=" + fullerette +
            ", nombreFullerette='" + nombreFullerette + '\'' +
            ", anoUltimoPedido=" + anoUltimoPedido +
            ", camUltimoPedido=" + camUltimoPedido +
            ", montoFacturado=" + montoFacturado +
            ", nivelCirculoTriunfadoras='" + nivelCirculoTriunfadoras + '\'' +
            ", bajaPotencial='" + bajaPotencial + '\'' +
            ", totalPuntosFull=" + totalPuntosFull +
            ", fechaGeneracion=" + fechaGeneracion +
            ", horaGeneracion=" + horaGeneracion +
            ", fechaTransmision=" + fechaTransmision +
            ", horaTransmision=" + horaTransmision +
            ", prospectoNivel=" + prospectoNivel +
            ", montoCampAnterior=" + montoCampAnterior +
            ", montoCampAnteAnterior=" + montoCampAnteAnterior +
            '}';
  }
}
