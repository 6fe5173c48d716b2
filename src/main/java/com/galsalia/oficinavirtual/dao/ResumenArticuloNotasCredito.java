/*
 * Carries one article line of a credit-note summary between JSON, through Gson's @SerializedName
 * keys, and the ORMLite table resumen_articulo_notas_credito, whose columns take the Java field
 * names. Getters and setters copy fields in and out without checks, and toString dumps the whole
 * record. Beside the received values sit columns with no JSON name (user, cantidad_devueltos_c,
 * cantidad_devueltos_s, lista_devuelto, modificado), which are filled only through their setters.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resumen_articulo_notas_credito")
public class ResumenArticuloNotasCredito {
    /**
     * ORMLite fills this on create. An object not yet saved keeps 0 here.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    @DatabaseField
    protected String user;

    /**
     * The keys numero_fullerette and ano_fiscal are snake case here, whereas
     * ResumenArticuloCambios expects numeroFullerette and anoFiscal. A payload shaped for one
     * class leaves these two ints at 0 in the other.
     */
    @SerializedName("numero_fullerette")
    @DatabaseField
    protected int numeroFullerette;

    @SerializedName("campana")
    @DatabaseField
    protected int campana;

    @SerializedName("ano_fiscal")
    @DatabaseField
    protected int ano_fiscal;

    @SerializedName("ClaveArticulo")
    @DatabaseField
    protected String claveArticulo;

    @SerializedName("Descripcion")
    @DatabaseField
    protected String descripcion;

    /**
     * CantidadDevuelta is read from JSON in this class. In ResumenArticuloCambios the same field
     * has no JSON name and is set only through its setter.
     */
    @SerializedName("CantidadDevuelta")
    @DatabaseField
    protected int cantidadDevuelta;

    @SerializedName("PrecioDevolucion")
    @DatabaseField
    protected Double precioDevolucion;

    @SerializedName("Consecutivo")
    @DatabaseField
    protected Integer consecutivo;

    /**
     * precioCuadernillo, like importeFacturado and precioDevolucion, is a boxed Double. An absent
     * key leaves null rather than 0.0, and arithmetic on it must check for null first.
     */
    @SerializedName("PrecioCuadernillo")
    @DatabaseField
    protected Double precioCuadernillo;

    /**
     * Familia is an Integer here. Gson accepts a JSON number or a numeric string such as "12"
     * (giving 12), but a non-numeric string makes the parse fail with JsonSyntaxException.
     */
    @SerializedName("Familia")
    @DatabaseField
    protected Integer familia;

    @SerializedName("Cantidad")
    @DatabaseField
    protected int cantidad;

    @SerializedName("ImporteFacturado")
    @DatabaseField
    protected Double importeFacturado;

    /**
     * Devuelto is read from JSON as an int and can be written with setDevuelto. It has no getter,
     * so outside the class its value appears only in toString.
     */
    @SerializedName("Devuelto")
    @DatabaseField
    protected int devuelto;

    /**
     * These two counters have no JSON name and are 0 on a new object. No code here ties them to
     * cantidadDevuelta or cantidad, so any relation between them is up to the callers.
     */
    @DatabaseField
    protected int cantidad_devueltos_c;

    @DatabaseField
    protected int cantidad_devueltos_s;

    /**
     * lista_devuelto and modificado get a column default of 0 in the created table and start false
     * in Java.
     */
    @DatabaseField(defaultValue = "0")
    protected boolean lista_devuelto;

    @DatabaseField(defaultValue = "0")
    protected boolean modificado;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getAno_fiscal() {
        return ano_fiscal;
    }

    public void setAno_fiscal(int ano_fiscal) {
        this.ano_fiscal = ano_fiscal;
    }

    public String getClaveArticulo() {
        return claveArticulo;
    }

    public void setClaveArticulo(String claveArticulo) {
        this.claveArticulo = claveArticulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getCantidadDevuelta() {
        return cantidadDevuelta;
    }

    public void setCantidadDevuelta(int cantidadDevuelta) {
        this.cantidadDevuelta = cantidadDevuelta;
    }

    public Double getPrecioDevolucion() {
        return precioDevolucion;
    }

    public void setPrecioDevolucion(Double precioDevolucion) {
        this.precioDevolucion = precioDevolucion;
    }

    public Integer getConsecutivo() {
        return consecutivo;
    }

    public void setConsecutivo(Integer consecutivo) {
        this.consecutivo = consecutivo;
    }

    public Double getPrecioCuadernillo() {
        return precioCuadernillo;
    }

    public void setPrecioCuadernillo(Double precioCuadernillo) {
        this.precioCuadernillo = precioCuadernillo;
    }

    public Integer getFamilia() {
        return familia;
    }

    public void setFamilia(Integer familia) {
        this.familia = familia;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public Double getImporteFacturado() {
        return importeFacturado;
    }

    public void setImporteFacturado(Double importeFacturado) {
        this.importeFacturado = importeFacturado;
    }

    public boolean isLista_devuelto() {
        return lista_devuelto;
    }

    public void setLista_devuelto(boolean lista_devuelto) {
        this.lista_devuelto = lista_devuelto;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean isModificado() {
        return modificado;
    }

    public void setModificado(boolean modificado) {
        this.modificado = modificado;
    }

    public void setDevuelto(int devuelto) {
        this.devuelto = devuelto;
    }

    public int getCantidad_devueltos_c() {
        return cantidad_devueltos_c;
    }

    public void setCantidad_devueltos_c(int cantidad_devueltos_c) {
        this.cantidad_devueltos_c = cantidad_devueltos_c;
    }

    public int getCantidad_devueltos_s() {
        return cantidad_devueltos_s;
    }

    public void setCantidad_devueltos_s(int cantidad_devueltos_s) {
        this.cantidad_devueltos_s = cantidad_devueltos_s;
    }

    @Override
    public String toString() {
        // Prints every field, including devuelto, which has no getter. Unset Integer and Double
        // fields show as null.
        return "ResumenArticuloNotasCredito{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", numeroFullerette=" + numeroFullerette +
                ", campana=" + campana +
                ", ano_fiscal=" + ano_fiscal +
                ", claveArticulo='" + claveArticulo + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", cantidadDevuelta=" + cantidadDevuelta +
                ", precioDevolucion=" + precioDevolucion +
                ", consecutivo=" + consecutivo +
                ", precioCuadernillo=" + precioCuadernillo +
                ", familia=" + familia +
                ", cantidad=" + cantidad +
                ", importeFacturado=" + importeFacturado +
                ", devuelto=" + devuelto +
                ", cantidad_devueltos_c=" + cantidad_devueltos_c +
                ", cantidad_devueltos_s=" + cantidad_devueltos_s +
                ", lista_devuelto=" + lista_devuelto +
                ", modificado=" + modificado +
                '}';
    }
}
