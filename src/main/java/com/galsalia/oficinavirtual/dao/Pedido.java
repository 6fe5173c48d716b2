/*
 * An order record with two roles: Gson fills its fields from JSON using the keys named in
 * @SerializedName, and ORMLite stores every @DatabaseField field as a column of a local table.
 * Three fields (_id, user, esDeGerente) have no JSON key annotation, so Gson can only match them
 * by their Java names. Callers reach the data through the getters and setters, and isASchoolOrder
 * sorts orders by their tipoPedido code.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class Pedido {

    /**
     * The tipoPedido code that isASchoolOrder counts as a school order; every other value,
     * including the default 0, does not count.
     */
    public static final int ORDER_TYPE_SCHOOL = 1;

    /**
     * Local primary key that ORMLite generates on insert. It stays 0 on an object that has not
     * been stored, and it is separate from pedidoId, which comes from the JSON.
     */
    @DatabaseField(generatedId = true)
    protected long _id;

    /**
     * Has no JSON key annotation, so it keeps its Java field name in JSON and is otherwise set
     * through setUser.
     */
    @DatabaseField
    protected String user;

    @SerializedName("PedidoId")
    @DatabaseField
    protected long pedidoId;

    @SerializedName("NumeroFullerette")
    @DatabaseField
    protected int numeroFullerette;

    @SerializedName("Zona")
    @DatabaseField
    protected int zona;

    @SerializedName("ZonaTraspaso")
    @DatabaseField
    protected int zonaTraspaso;

    @SerializedName("UltimoFolio")
    @DatabaseField
    protected String ultimoFolio;

    @SerializedName("AppOrigen")
    @DatabaseField
    protected short appOrigen;

    @SerializedName("Cantidad")
    @DatabaseField
    protected int cantidad;

    /**
     * The three totals are boxed Double, so a JSON value that is missing or null stays null
     * instead of becoming 0. Only getTotalCuadernillo turns that null into 0; getTotalFolleto and
     * getTotalFull return it unchanged.
     */
    @SerializedName("TotalCuadernillo")
    @DatabaseField
    protected Double totalCuadernillo;

    @SerializedName("TotalFolleto")
    @DatabaseField
    protected Double totalFolleto;

    @SerializedName("TotalFull")
    @DatabaseField
    protected Double totalFull;

    @SerializedName("EsMenorQueElMinimo")
    @DatabaseField
    protected boolean esMenorQueElMinimo;

    @SerializedName("UltimaModificacion")
    @DatabaseField
    protected String ultimaModificacion;

    @SerializedName("UltimaModificacionNull")
    @DatabaseField
    protected String ultimaModificacionNull;

    @SerializedName("TipoPedido")
    @DatabaseField
    protected int tipoPedido;

    @SerializedName("PedidosOContratos")
    @DatabaseField
    protected int pedidosOContratos;

    @SerializedName("TipoPedidoOpiMovil")
    @DatabaseField
    protected int tipoPedidoOpiMovil;

    @SerializedName("Nombre")
    @DatabaseField
    protected String nombre;

    /**
     * The initializer runs in the implicit no-arg constructor, so this field reads false unless a
     * setter, Gson or the database sets it.
     */
    @DatabaseField
    protected boolean esDeGerente = false;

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

    public long getPedidoId() {
        return pedidoId;
    }

    public void setPedidoId(long pedidoId) {
        this.pedidoId = pedidoId;
    }

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    public int getZonaTraspaso() {
        return zonaTraspaso;
    }

    public void setZonaTraspaso(int zonaTraspaso) {
        this.zonaTraspaso = zonaTraspaso;
    }

    public String getUltimoFolio() {
        return ultimoFolio;
    }

    public void setUltimoFolio(String ultimoFolio) {
        this.ultimoFolio = ultimoFolio;
    }

    public short getAppOrigen() {
        return appOrigen;
    }

    public void setAppOrigen(short appOrigen) {
        this.appOrigen = appOrigen;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    /**
     * Returns a primitive through a null fallback, so a null total gives 0.0 and 12.5 gives 12.5,
     * with no NullPointerException from auto-unboxing. Code that unboxes the other two totals must
     * check for null itself.
     */
    public double getTotalCuadernillo() {
        return totalCuadernillo != null ? totalCuadernillo : 0d;
    }

    public void setTotalCuadernillo(Double totalCuadernillo) {
        this.totalCuadernillo = totalCuadernillo;
    }

    /**
     * May return null when the JSON or the database row held no value for this total.
     */
    public Double getTotalFolleto() {
        return totalFolleto;
    }

    public void setTotalFolleto(Double totalFolleto) {
        this.totalFolleto = totalFolleto;
    }

    /**
     * May return null, like getTotalFolleto, because this getter has no fallback to 0.
     */
    public Double getTotalFull() {
        return totalFull;
    }

    public void setTotalFull(Double totalFull) {
        this.totalFull = totalFull;
    }

    public boolean isEsMenorQueElMinimo() {
        return esMenorQueElMinimo;
    }

    public void setEsMenorQueElMinimo(boolean esMenorQueElMinimo) {
        this.esMenorQueElMinimo = esMenorQueElMinimo;
    }

    public String getUltimaModificacion() {
        return ultimaModificacion;
    }

    public void setUltimaModificacion(String ultimaModificacion) {
        this.ultimaModificacion = ultimaModificacion;
    }

    public String getUltimaModificacionNull() {
        return ultimaModificacionNull;
    }

    public void setUltimaModificacionNull(String ultimaModificacionNull) {
        this.ultimaModificacionNull = ultimaModificacionNull;
    }

    public int getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(int tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public int getPedidosOContratos() {
        return pedidosOContratos;
    }

    public void setPedidosOContratos(int pedidosOContratos) {
        this.pedidosOContratos = pedidosOContratos;
    }

    public int getTipoPedidoOpiMovil() {
        return tipoPedidoOpiMovil;
    }

    public void setTipoPedidoOpiMovil(int tipoPedidoOpiMovil) {
        this.tipoPedidoOpiMovil = tipoPedidoOpiMovil;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setEsDeGerente(boolean esDeGerente) {
        this.esDeGerente = esDeGerente;
    }

    public boolean isEsDeGerente() {
        return esDeGerente;
    }

    /**
     * Compares the raw code with ORDER_TYPE_SCHOOL: a tipoPedido of 1 gives true, and 0 or 2 give
     * false.
     */
    public boolean isASchoolOrder() {
        return getTipoPedido() == ORDER_TYPE_SCHOOL;

    }

    /**
     * Lists every persisted field. String fields are wrapped in single quotes, so a null string
     * prints as 'null'. Null totals print as null, not as the 0 that getTotalCuadernillo would
     * return.
     */
    @Override
    public String toString() {
        return "Pedido{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", pedidoId=" + pedidoId +
                ", numeroFullerette=" + numeroFullerette +
                ", zona=" + zona +
                ", zonaTraspaso=" + zonaTraspaso +
                ", ultimoFolio='" + ultimoFolio + '\'' +
                ", appOrigen=" + appOrigen +
                ", cantidad=" + cantidad +
                ", totalCuadernillo=" + totalCuadernillo +
                ", totalFolleto=" + totalFolleto +
                ", totalFull=" + totalFull +
                ", esMenorQueElMinimo=" + esMenorQueElMinimo +
                ", ultimaModificacion='" + ultimaModificacion + '\'' +
                ", ultimaModificacionNull='" + ultimaModificacionNull + '\'' +
                ", tipoPedido=" + tipoPedido +
                ", pedidosOContratos=" + pedidosOContratos +
                ", tipoPedidoOpiMovil=" + tipoPedidoOpiMovil +
                ", nombre='" + nombre + '\'' +
                '}';
    }
}
