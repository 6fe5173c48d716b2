/*
 * Keeps one catalogue entry, which ORMLite stores in the catalogos table. Each annotated field
 * becomes a column. Values are read and written only through plain getters and setters. ORMLite
 * DAOs build instances through the implicit no-argument constructor and fill the fields by
 * reflection. Nothing here validates or derives a value.
 */
package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite takes column names from the field names as written, so renaming a field renames its
 * column, and rows stored under the old name stop being read into it.
 */
@DatabaseTable(tableName = "catalogos")
public class Catalogo {

    /**
     * The database assigns this key on insert. A new object holds 0 until ORMLite's create call
     * writes the generated key back into the field.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    /**
     * Every descriptive value is kept as free text, even the year-like ano_fiscal and campana. No
     * format or range is enforced, and a null is stored as SQL NULL.
     */
    @DatabaseField
    private String ano_fiscal;
    @DatabaseField
    private String campana;
    @DatabaseField
    private String id_catalogo;
    @DatabaseField
    private String id_folleto;
    @DatabaseField
    private String nombre;
    @DatabaseField
    private String nombrePortada;
    @DatabaseField
    private String permisos;
    @DatabaseField
    private String portada;
    @DatabaseField
    private String temporada;
    @DatabaseField
    private String tipo;
    @DatabaseField
    private String urlPdf;
    @DatabaseField
    private String urlPortada;
    /**
     * Stored as a boolean column with no declared default. A new object starts false, as Java
     * primitives do, and the flag changes only through setDescargado.
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean descargado;
    /**
     * The column is declared with default 1 (true), so a row inserted without this column reads
     * back true. A freshly constructed Java object still starts with false.
     */
    @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = "1")
    private boolean only_coord;


    public long get_id() {
        return _id;
    }

    /**
     * ORMLite update and delete calls locate the row by this id, so changing it on a loaded object
     * makes them act on a different row.
     */
    public void set_id(long _id) {
        this._id = _id;
    }

    public String getAno_fiscal() {
        return ano_fiscal;
    }

    public void setAno_fiscal(String ano_fiscal) {
        this.ano_fiscal = ano_fiscal;
    }

    public String getCampana() {
        return campana;
    }

    public void setCampana(String campana) {
        this.campana = campana;
    }

    public String getId_catalogo() {
        return id_catalogo;
    }

    public void setId_catalogo(String id_catalogo) {
        this.id_catalogo = id_catalogo;
    }

    public String getId_folleto() {
        return id_folleto;
    }

    public void setId_folleto(String id_folleto) {
        this.id_folleto = id_folleto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombrePortada() {
        return nombrePortada;
    }

    public void setNombrePortada(String nombrePortada) {
        this.nombrePortada = nombrePortada;
    }

    public String getPermisos() {
        return permisos;
    }

    public void setPermisos(String permisos) {
        this.permisos = permisos;
    }

    public String getPortada() {
        return portada;
    }

    public void setPortada(String portada) {
        this.portada = portada;
    }

    public String getTemporada() {
        return temporada;
    }

    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getUrlPdf() {
        return urlPdf;
    }

    public void setUrlPdf(String urlPdf) {
        this.urlPdf = urlPdf;
    }

    public String getUrlPortada() {
        return urlPortada;
    }

    public void setUrlPortada(String urlPortada) {
        this.urlPortada = urlPortada;
    }

    public boolean isDescargado() {
        return descargado;
    }

    public void setDescargado(boolean descargado) {
        this.descargado = descargado;
    }

    public boolean isOnly_coord() {
        return only_coord;
    }

    public void setOnly_coord(boolean only_coord) {
        this.only_coord = only_coord;
    }

    /**
     * Builds a one-line dump of every field, with string values wrapped in single quotes. A null
     * string prints as 'null', which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "Catalogo{" +
                "_id=" + _id +
                ", ano_fiscal='" + ano_fiscal + '\'' +
                ", campana='" + campana + '\'' +
                ", id_catalogo='" + id_catalogo + '\'' +
                ", id_folleto='" + id_folleto + '\'' +
                ", nombre='" + nombre + '\'' +
                ", nombrePortada='" + nombrePortada + '\'' +
                ", permisos='" + permisos + '\'' +
                ", portada='" + portada + '\'' +
                ", temporada='" + temporada + '\'' +
                ", tipo='" + tipo + '\'' +
                ", urlPdf='" + urlPdf + '\'' +
                ", urlPortada='" + urlPortada + '\'' +
                ", descargado=" + descargado +
                ", only_coord=" + only_coord +
                '}';
    }
}
