package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;

/**
 * Renglón de indicadores del tablero de la gerente (planes, pedidos, contratos, cobranza).
 */
public class ManagerDashboard {

    @DatabaseField(generatedId = true)
    private long _id;

    @DatabaseField
    private String user;

    @DatabaseField
    private int id;

    @DatabaseField
    private String parent;

    @DatabaseField
    private String name;

    @DatabaseField
    private String amount;

    @DatabaseField
    private int records;

    @DatabaseField
    private int units;

    @DatabaseField
    private int type;

    public ManagerDashboard() {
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
