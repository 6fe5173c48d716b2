/*
 * Holds a zone number and two integer counts for a user, persisted to a table through ORMLite and
 * filled from JSON through Gson.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * DTO -> ManagerChanges
 */

public class ManagerChangesZoneData {
  /**
   * The database assigns this key on insert, so it stays 0 on new objects until ORMLite creates
   * their row.
   */
  @DatabaseField(generatedId = true)
  private long _id;

  @DatabaseField
  private String user;

  /**
   * Gson fills this from the capitalized JSON key Zona, while ORMLite names the column after the
   * field.
   */
  @DatabaseField
  @SerializedName("Zona")
  private int zona;

  @DatabaseField
  @SerializedName("Devuelto")
  private int devuelto;

  @DatabaseField
  @SerializedName("Solicitado")
  private int solicitado;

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

  public int getZona() {
    return zona;
  }

  public void setZona(int zona) {
    this.zona = zona;
  }

  public int getDevuelto() {
    return devuelto;
  }

  public void setDevuelto(int devuelto) {
    this.devuelto = devuelto;
  }

  public int getSolicitado() {
    return solicitado;
  }

  public void setSolicitado(int solicitado) {
    this.solicitado = solicitado;
  }
}
