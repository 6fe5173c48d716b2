/*
 * Describes one spread of a folleto as a row of the ORMLite table spread. Each row records the
 * folleto id, the fiscal year, the campaign, the page range it covers, an image URL and a
 * descargado flag. It has no @SerializedName keys, so any Gson use goes by the field names. Values
 * move in and out only through the setters and getters.
 */
package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "spread")
public class Spread {
    /**
     * _id is the local generated key. id_spread is a separate int column with no uniqueness
     * declared.
     */
    @DatabaseField(generatedId = true)
    private long _id;

    /**
     * This holds the folleto id as a plain value. No foreign-key option is declared, so ORMLite
     * neither checks it nor loads the related object.
     */
    @DatabaseField
    private long id_folleto;

    @DatabaseField
    private int ano_fiscal;

    @DatabaseField
    private int campana;

    @DatabaseField
    private int id_spread;

    /**
     * The setters accept any pair of pages, so nothing here keeps pagina_inicial at or below
     * pagina_final. A spread with pagina_inicial 4 and pagina_final 5 covers two pages only if
     * callers keep that order.
     */
    @DatabaseField
    private int pagina_final;

    @DatabaseField
    private int pagina_inicial;

    @DatabaseField
    private String url_imagen;

    /**
     * descargado is stored as BOOLEAN with no defaultValue, unlike the flags in the Resumen
     * classes. The Java field starts false.
     */
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean descargado;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getId_folleto() {
        return id_folleto;
    }

    public void setId_folleto(long id_folleto) {
        this.id_folleto = id_folleto;
    }

    public int getAno_fiscal() {
        return ano_fiscal;
    }

    public void setAno_fiscal(int ano_fiscal) {
        this.ano_fiscal = ano_fiscal;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getId_spread() {
        return id_spread;
    }

    public void setId_spread(int id_spread) {
        this.id_spread = id_spread;
    }

    public int getPagina_final() {
        return pagina_final;
    }

    public void setPagina_final(int pagina_final) {
        this.pagina_final = pagina_final;
    }

    public int getPagina_inicial() {
        return pagina_inicial;
    }

    public void setPagina_inicial(int pagina_inicial) {
        this.pagina_inicial = pagina_inicial;
    }

    public String getUrl_imagen() {
        return url_imagen;
    }

    public void setUrl_imagen(String url_imagen) {
        this.url_imagen = url_imagen;
    }

    public boolean isDescargado() {
        return descargado;
    }

    public void setDescargado(boolean descargado) {
        this.descargado = descargado;
    }

    @Override
    public String toString() {
        // Quotes url_imagen, so an unset URL prints as url_imagen='null'.
        return "Spread{" +
                "_id=" + _id +
                ", id_folleto=" + id_folleto +
                ", ano_fiscal=" + ano_fiscal +
                ", campana=" + campana +
                ", id_spread=" + id_spread +
                ", pagina_final=" + pagina_final +
                ", pagina_inicial=" + pagina_inicial +
                ", url_imagen='" + url_imagen + '\'' +
                ", descargado=" + descargado +
                '}';
    }
}
