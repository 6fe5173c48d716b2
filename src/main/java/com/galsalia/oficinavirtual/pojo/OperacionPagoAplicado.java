/*
 * Flat Serializable record of fourteen fields with plain accessors: eight ints, four Strings and
 * two Double amounts. It is embedded by OperacionCobranza, and by GuardarCancelacionOV twice. None
 * of its fields is annotated, so Gson writes its JSON keys under the field names as they stand.
 */
package com.galsalia.oficinavirtual.pojo;

import java.io.Serializable;

public class OperacionPagoAplicado implements Serializable {

  /**
   * The int fields default to 0. A record built with only some setters therefore reports 0 for the
   * rest rather than null.
   */
  protected int anoFiscal;
  protected int campana;
  protected int zona;
  protected String tipoMovimiento;
  protected String claveCaptura;
  protected int numeroFullerette;
  protected int numeroPedido;
  protected int anoPedido;
  protected int campanaPedido;
  protected String claveTransito;
  /**
   * Boxed Double, unlike the ints, so an amount stays null when never set. Unboxing it in
   * arithmetic would then throw NullPointerException, so callers must null-check it first; the
   * same applies to importeCobrado.
   */
  protected Double importeFacturado;
  protected Double importeCobrado;
  protected String claveAplicado;
  /**
   * Stored as an int with no range check, so any value set is kept as it is.
   */
  protected int aplicado;


  public int getAnoFiscal() {
    return anoFiscal;
  }

  public void setAnoFiscal(int anoFiscal) {
    this.anoFiscal = anoFiscal;
  }

  public int getCampana() {
    return campana;
  }

  public void setCampana(int campana) {
    this.campana = campana;
  }

  public int getZona() {
    return zona;
  }

  public void setZona(int zona) {
    this.zona = zona;
  }

  public String getTipoMovimiento() {
    return tipoMovimiento;
  }

  public void setTipoMovimiento(String tipoMovimiento) {
    this.tipoMovimiento = tipoMovimiento;
  }

  public String getClaveCaptura() {
    return claveCaptura;
  }

  public void setClaveCaptura(String claveCaptura) {
    this.claveCaptura = claveCaptura;
  }

  public int getNumeroFullerette() {
    return numeroFullerette;
  }

  public void setNumeroFullerette(int numeroFullerette) {
    this.numeroFullerette = numeroFullerette;
  }

  public int getNumeroPedido() {
    return numeroPedido;
  }

  public void setNumeroPedido(int numeroPedido) {
    this.numeroPedido = numeroPedido;
  }

  public int getAnoPedido() {
    return anoPedido;
  }

  public void setAnoPedido(int anoPedido) {
    this.anoPedido = anoPedido;
  }

  public int getCampanaPedido() {
    return campanaPedido;
  }

  public void setCampanaPedido(int campanaPedido) {
    this.campanaPedido = campanaPedido;
  }

  public String getClaveTransito() {
    return claveTransito;
  }

  public void setClaveTransito(String claveTransito) {
    this.claveTransito = claveTransito;
  }

  public Double getImporteFacturado() {
    return importeFacturado;
  }

  public void setImporteFacturado(Double importeFacturado) {
    this.importeFacturado = importeFacturado;
  }

  public Double getImporteCobrado() {
    return importeCobrado;
  }

  public void setImporteCobrado(Double importeCobrado) {
    this.importeCobrado = importeCobrado;
  }

  public String getClaveAplicado() {
    return claveAplicado;
  }

  public void setClaveAplicado(String claveAplicado) {
    this.claveAplicado = claveAplicado;
  }
  public int getAplicado() {
    return aplicado;
  }
  public void setAplicado(int aplicado) {
    this.aplicado = aplicado;
  }

  @Override
  public String toString() {
    // String fields are wrapped in single quotes and the other fields are not. A fresh record
    // therefore prints claveCaptura='null', while an unset amount prints importeFacturado=null.
    return "OperacionPagoAplicado{" +
            "anoFiscal=" + anoFiscal +
            ", campana=" + campana +
            ", zona=" + zona +
            ", tipoMovimiento='" + tipoMovimiento + '\'' +
            ", claveCaptura='" + claveCaptura + '\'' +
            ", numeroFullerette=" + numeroFullerette +
            ", numeroPedido=" + numeroPedido +
            ", anoPedido=" + anoPedido +
            ", campanaPedido=" + campanaPedido +
            ", claveTransito='" + claveTransito + '\'' +
            ", importeFacturado=" + importeFacturado +
            ", importeCobrado=" + importeCobrado +
            ", claveAplicado='" + claveAplicado + '\'' +
            ", aplicado=" + aplicado +
            '}';
  }
}
