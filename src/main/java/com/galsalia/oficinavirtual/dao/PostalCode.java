package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;

/**
 * Código postal de SEPOMEX con su estado, ciudad y colonia.
 */
public class PostalCode {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField(index = true)
    private String code;

    @DatabaseField
    private String state;

    @DatabaseField
    private String city;

    @DatabaseField
    private String neighborhood;

    public PostalCode() {
    }

    public PostalCode(String code, String state, String city, String neighborhood) {
        this.code = code;
        this.state = state;
        this.city = city;
        this.neighborhood = neighborhood;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }
}
