package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;

/**
 * Zona del distrito de la gerente.
 */
public class ManagerZona {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String user;

    @DatabaseField
    private int zona;

    public ManagerZona() {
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
}
