/*
 * Holds one persisted article record for ORMLite: a generated key, descriptive text, a series of
 * price columns and an int tipo, each read and written through plain getters and setters. Every
 * column except _id and tipo is a String, so prices are stored as text and must be parsed before
 * any arithmetic. Without a @DatabaseTable annotation, ORMLite derives the table name from the
 * class. No constructor is declared, so ORMLite builds objects from rows through the implicit
 * no-argument one.
 */
package com.galsalia.oficinavirtual.dao;

import com.j256.ormlite.field.DatabaseField;

public class ArticulosCampanas {
    /**
     * generatedId lets the database assign the key on insert; on a new object it stays 0 until the
     * object is created.
     */
    @DatabaseField(generatedId = true)
    protected long _id;
    /**
     * With no columnName given, each column takes its Java field name, so ano_fiscal is stored in
     * a column called ano_fiscal.
     */
    @DatabaseField
    private String ano_fiscal;
    @DatabaseField
    private String campana;
    @DatabaseField
    private String clave_articulo;
    @DatabaseField
    private String consecutivo;
    @DatabaseField
    private String descripcion;
    @DatabaseField
    private String digito_verificador;
    @DatabaseField
    private String familia;
    @DatabaseField
    private String id_folleto;
    @DatabaseField
    private String pagina;
    /**
     * Prices are held as text, so comparing them as strings orders by characters: "9.50" sorts
     * after "10.00".
     */
    @DatabaseField
    private String precio_circulo_t;
    @DatabaseField
    private String precio_comisionable;
    @DatabaseField
    private String precio_cuadernillo;
    @DatabaseField
    private String precio_devolucion;
    @DatabaseField
    private String precio_facturado;
    @DatabaseField
    private String precio_folleto;
    @DatabaseField
    private String precio_fronterizo;
    @DatabaseField
    private String precio_full;
    @DatabaseField
    private String precio_ganamas;
    /**
     * The only numeric column besides _id; an object whose tipo is never set stores 0.
     */
    @DatabaseField
    private int tipo;

    public long get_id() {
        return _id;
    }

    /**
     * ORMLite finds the row for update and delete by this id, so changing it on a stored object
     * aims those calls at a different row.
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

    public String getClave_articulo() {
        return clave_articulo;
    }

    public void setClave_articulo(String clave_articulo) {
        this.clave_articulo = clave_articulo;
    }

    public String getConsecutivo() {
        return consecutivo;
    }

    public void setConsecutivo(String consecutivo) {
        this.consecutivo = consecutivo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDigito_verificador() {
        return digito_verificador;
    }

    public void setDigito_verificador(String digito_verificador) {
        this.digito_verificador = digito_verificador;
    }

    public String getFamilia() {
        return familia;
    }

    public void setFamilia(String familia) {
        this.familia = familia;
    }

    public String getId_folleto() {
        return id_folleto;
    }

    public void setId_folleto(String id_folleto) {
        this.id_folleto = id_folleto;
    }

    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

    public String getPrecio_circulo_t() {
        return precio_circulo_t;
    }

    public void setPrecio_circulo_t(String precio_circulo_t) {
        this.precio_circulo_t = precio_circulo_t;
    }

    public String getPrecio_comisionable() {
        return precio_comisionable;
    }

    public void setPrecio_comisionable(String precio_comisionable) {
        this.precio_comisionable = precio_comisionable;
    }

    public String getPrecio_cuadernillo() {
        return precio_cuadernillo;
    }

    public void setPrecio_cuadernillo(String precio_cuadernillo) {
        this.precio_cuadernillo = precio_cuadernillo;
    }

    public String getPrecio_folleto() {
        return precio_folleto;
    }

    public void setPrecio_folleto(String precio_folleto) {
        this.precio_folleto = precio_folleto;
    }

    public String getPrecio_fronterizo() {
        return precio_fronterizo;
    }

    public void setPrecio_fronterizo(String precio_fronterizo) {
        this.precio_fronterizo = precio_fronterizo;
    }

    public String getPrecio_full() {
        return precio_full;
    }

    public void setPrecio_full(String precio_full) {
        this.precio_full = precio_full;
    }

    public String getPrecio_ganamas() {
        return precio_ganamas;
    }

    public void setPrecio_ganamas(String precio_ganamas) {
        this.precio_ganamas = precio_ganamas;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getPrecio_facturado() {
        return precio_facturado;
    }

    public void setPrecio_facturado(String precio_facturado) {
        this.precio_facturado = precio_facturado;
    }

    public String getPrecio_devolucion() {
        return precio_devolucion;
    }

    public void setPrecio_devolucion(String precio_devolucion) {
        this.precio_devolucion = precio_devolucion;
    }

    /**
     * Prints the fields in a fixed order in which precio_facturado and precio_devolucion come
     * after tipo, not where they are declared. Strings are wrapped in single quotes and unset ones
     * show as 'null': an object with _id 3 and only campana "12" set starts
     * ArticulosCampanas{_id=3, ano_fiscal='null', campana='12'.
     */
    @Override
    public String toString() {
        return "ArticulosCampanas{" +
                "_id=" + _id +
                ", ano_fiscal='" + ano_fiscal + '\'' +
                ", campana='" + campana + '\'' +
                ", clave_articulo='" + clave_articulo + '\'' +
                ", consecutivo='" + consecutivo + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", digito_verificador='" + digito_verificador + '\'' +
                ", familia='" + familia + '\'' +
                ", id_folleto='" + id_folleto + '\'' +
                ", pagina='" + pagina + '\'' +
                ", precio_circulo_t='" + precio_circulo_t + '\'' +
                ", precio_comisionable='" + precio_comisionable + '\'' +
                ", precio_cuadernillo='" + precio_cuadernillo + '\'' +
                ", precio_folleto='" + precio_folleto + '\'' +
                ", precio_fronterizo='" + precio_fronterizo + '\'' +
                ", precio_full='" + precio_full + '\'' +
                ", precio_ganamas='" + precio_ganamas + '\'' +
                ", tipo=" + tipo +
                ", precio_facturado='" + precio_facturado + '\'' +
                ", precio_devolucion='" + precio_devolucion + '\'' +
                '}';
    }
}
