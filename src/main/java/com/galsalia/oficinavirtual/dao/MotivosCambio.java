package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;

/**
 * Motivo de un cambio de producto (obtieneMotivos).
 */
public class MotivosCambio {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String value;

    @DatabaseField
    private String text;

    public MotivosCambio() {
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
