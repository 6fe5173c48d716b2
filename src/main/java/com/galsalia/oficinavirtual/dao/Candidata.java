package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;

/**
 * Contacto o candidata de la coordinadora (type: 1 contacto, 2 vencido de 72 hrs, 3 candidata).
 */
public class Candidata {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String user;

    @DatabaseField
    private String name;

    @DatabaseField
    private String address;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String alarm;

    @DatabaseField
    private int type;

    @DatabaseField
    private String zona;

    @DatabaseField
    private boolean isSync;

    public Candidata() {
    }

    @Override
    public String toString() {
        return name + " (" + type + ") " + alarm;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }
}
