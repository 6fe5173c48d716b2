/*
 * Holds one set of per-zone counters, each an int that Gson reads from the JSON key named in its
 * annotation and that OrmLite persists as a column. The generated id and the user string carry no
 * serialized-name annotation and are set through their setters. Apart from setId and setUser there
 * are no setters, so the counters are filled only by reflection during parsing or query mapping.
 * The same object also acts as a parent row for an expandable RecyclerView adapter, which reads
 * its children from getChildItemList and its starting state from isInitiallyExpanded.
 */
package com.galsalia.oficinavirtual.dao;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

public class Stencil implements ParentListItem{

    /**
     * OrmLite assigns this key when a row is created. A value given through setId is only a
     * placeholder until that insert.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    /**
     * No JSON key is declared, so this value normally comes from setUser rather than from the
     * parsed payload. It is stored with the counters of each row.
     */
    @DatabaseField
    protected String user;

    @SerializedName("zona")
    @DatabaseField
    protected int zona;

    @SerializedName("totalFullerettes")
    @DatabaseField
    protected int totalFullerettes;

    @SerializedName("totalFullerettesMeta")
    @DatabaseField
    protected int totalFullerettesMeta;

    @SerializedName("bajasEnPotencia")
    @DatabaseField
    protected int bajasEnPotencia;

    @SerializedName("bajasConSaldo")
    @DatabaseField
    protected int bajasConSaldo;

    @SerializedName("bajasSinSaldo")
    @DatabaseField
    protected int bajasSinSaldo;

    @SerializedName("reingresosActivos")
    @DatabaseField
    protected int reingresosActivos;

    @SerializedName("reingresosActivosMeta")
    @DatabaseField
    protected int reingresosActivosMeta;

    @SerializedName("contratosActivos")
    @DatabaseField
    protected int contratosActivos;

    @SerializedName("contratosActivosMeta")
    @DatabaseField
    protected int contratosActivosMeta;

    @SerializedName("contratosConDocumentacion")
    @DatabaseField
    protected int contratosConDocumentacion;

    @SerializedName("contratosSinDocumentacion")
    @DatabaseField
    protected int contratosSinDocumentacion;

    /**
     * getter id
     * @return _id
     */
    public long getId() {
        return _id;
    }
    /**
     * setter _id
     */
    public void setId(long _id) {
        // Lets mapping or caller code set the key. For a new object, OrmLite replaces it when the
        // generated id is written back on create.
        this._id = _id;
    }
    /**
     *getter zona
     * @return zona
     */
    public int getZona() {
        return zona;
    }

    //<editor-fold desc="Getters">
    /**
     * getter totalFullerettes
     * @return totalFullerettes
     */
    public int getTotalFullerettes() {
        return totalFullerettes;
    }

    /**
     * getter bajasEnPotencia
     * @return bajasEnPotencia
     */
    public int getBajasEnPotencia() {
        return bajasEnPotencia;
    }

    /**
     * getter bajasConSaldo
     * @return  bajasConSaldo
     */
    public int getBajasConSaldo() {
        return bajasConSaldo;
    }

    /**
     * @return bajasSinSaldo
     */
    public int getBajasSinSaldo() {
        return bajasSinSaldo;
    }

    /**
     * getter reingresosActivos
     * @return reingresosActivos
     */
    public int getReingresosActivos() {
        return reingresosActivos;
    }

    /**
     * getter reingresosActivosMeta
     * @return reingresosActivosMeta
     */
    public int getReingresosActivosMeta() {
        return reingresosActivosMeta;
    }

    /**
     *getter contratosActivos
     * @return contratosActivos
     */
    public int getContratosActivos() {
        return contratosActivos;
    }

    /**
     *getter contratosActivosMeta
     * @return contratosActivosMeta
     */
    public int getContratosActivosMeta() {
        return contratosActivosMeta;
    }

    /**
     *getter contratosConDocumentacion
     * @return  contratosConDocumentacion
     */
    public int getContratosConDocumentacion() {
        return contratosConDocumentacion;
    }

    /**
     *getter contratosSinDocumentacion
     * @return  contratosSinDocumentacion
     */
    public int getContratosSinDocumentacion() {
        return contratosSinDocumentacion;
    }
    //</editor-fold>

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

    //<editor-fold desc="OrmLite getters and setters">
    public int getTotalFullerettesMeta() {
        return totalFullerettesMeta;
    }

    /**
     * These two getters read fields declared further down. Java resolves fields regardless of
     * where they are declared, so the order has no effect.
     */
    public int getVentaPorZonaMeta() {
        return ventaPorZonaMeta;
    }

    public int getVentaPorZona() {
        return ventaPorZona;
    }


    /**
     * These fields are mapped in the same way as the counters above, and OrmLite names their
     * columns after the field names.
     */
    @SerializedName("ventaPorZonaMeta")
    @DatabaseField
    protected int ventaPorZonaMeta;

    @SerializedName("ventaPorZona")
    @DatabaseField
    protected int ventaPorZona;
    //</editor-fold>

    @Override
    public List<?> getChildItemList() {
        // Builds a new one-element list on every call, containing this same instance. The adapter
        // therefore shows the Stencil itself as the only child under its own parent row, and
        // changes made through either row affect one object.
        ArrayList<Stencil> stencils = new ArrayList<Stencil>();
        stencils.add(this);
        return stencils;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Parent rows start collapsed, so the child row is only bound after the user expands it.
        return false;
    }


}
