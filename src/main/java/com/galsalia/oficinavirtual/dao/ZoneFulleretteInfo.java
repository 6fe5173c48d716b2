/*
 * Maps the active fullerette count of a zone from JSON and stores it in zone_fulleretteinfo's
 * table, zone_fullerette_info, together with a generated id and a user set by the caller. The Java
 * field names differ from their JSON keys, so the OrmLite column names, taken from the fields, do
 * not match the payload keys.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Número de fullerettes activas por zona.
 */
@DatabaseTable(tableName = "zone_fullerette_info")
public class ZoneFulleretteInfo {

    @DatabaseField(generatedId = true)
    protected long _id;

    @DatabaseField
    protected String user;

    @SerializedName("zona")
    @DatabaseField
    protected int zone;

    /**
     * Reads the key spelled fulleretesActivas, with a single t. The column is still named after
     * the fulleretteCount field.
     */
    @SerializedName("fulleretesActivas")
    @DatabaseField
    protected int fulleretteCount;

    /**
     * getter id
     * @return _id
     */
    public long get_id() {
        return _id;
    }

    /**
     * setter _id
     */
    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * getter zone
     * @return zone
     */
    public int getZone() {
        return zone;
    }

    /**
     * setter zone
     */
    public void setZone(int zone) {
        this.zone = zone;
    }

    public int getFulleretteCount() {
        return fulleretteCount;
    }

    public void setFulleretteCount(int fulleretteCount) {
        this.fulleretteCount = fulleretteCount;
    }

    /**
     * getter user
     * @return user
     */
    public String getUser() {
        return user;
    }

    /**
     * setter user
     */
    public void setUser(String user) {
        this.user = user;
    }

}
