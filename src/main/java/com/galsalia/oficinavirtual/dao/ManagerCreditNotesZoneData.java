package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * DTO -> ManagerCreditNotes: totales de notas de crédito por zona.
 */
public class ManagerCreditNotesZoneData {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String user;

    @DatabaseField
    @SerializedName("Zona")
    private int zona;

    @DatabaseField
    @SerializedName("TotalZona")
    private double totalZona;

    @DatabaseField
    @SerializedName("CantidadDevuelta")
    private int cantidadDevuelta;

    public ManagerCreditNotesZoneData() {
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

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public double getTotalZona() {
        return totalZona;
    }

    public void setTotalZona(double totalZona) {
        this.totalZona = totalZona;
    }

    public int getCantidadDevuelta() {
        return cantidadDevuelta;
    }

    public void setCantidadDevuelta(int cantidadDevuelta) {
        this.cantidadDevuelta = cantidadDevuelta;
    }
}
