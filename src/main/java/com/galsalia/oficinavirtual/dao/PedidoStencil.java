/*
 * Describes one order row that Gson reads from camel-case JSON keys and ORMLite stores in the
 * pedido_stencil table under a generated _id. Besides the payload, two columns are kept locally
 * with each row: user, and the sincronizado flag, which has no SerializedName and a schema default
 * of "0". Field declarations are interleaved with their accessors. metaStencil has a getter but no
 * setter, so apart from the reflection Gson and ORMLite use, only subclasses or package classes
 * can write it through its protected field.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The explicit tableName fixes the SQL name, so renaming the class does not move the rows to a
 * different table.
 */
@DatabaseTable(tableName = "pedido_stencil")
public class PedidoStencil {

    /**
     * _id is private with no setter beyond set_id; ORMLite fills it on insert, and it is 0 on an
     * instance that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private long _id;

    /**
     * metaStencil, user and nombre are protected while all other fields are private, so only these
     * three are reachable from subclasses or the same package without accessors.
     */
    @SerializedName("metaStencil")
    @DatabaseField
    protected int metaStencil;

    @DatabaseField
    protected String user;

    /**
     * DataType.BOOLEAN fixes how the flag is persisted; the "0" default applies only in the
     * schema, while a new Java instance starts with false on its own.
     */
    @DatabaseField(defaultValue = "0", dataType = DataType.BOOLEAN)
    private boolean sincronizado;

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

    @SerializedName("anoProcesos")
    @DatabaseField
    private int anoProcesos;

    public int getAnoProcesos() {
        return anoProcesos;
    }

    public void setAnoProcesos(int anoProcesos) {
        this.anoProcesos = anoProcesos;
    }

    @SerializedName("camProcesos")
    @DatabaseField
    private int camProcesos;

    public int getCamProcesos() {
        return camProcesos;
    }

    public void setCamProcesos(int camProcesos) {
        this.camProcesos = camProcesos;
    }

    @SerializedName("zona")
    @DatabaseField
    private int zona;

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    /**
     * fullerette is an int here, while OperacionPagoPendienteOPI keeps numeroFullerette as a long,
     * so a value above 2147483647 that fits there makes Gson's int parsing fail here.
     */
    @SerializedName("fullerette")
    @DatabaseField
    private int fullerette;

    public int getFullerette() {
        return fullerette;
    }

    public void setFullerette(int fullerette) {
        this.fullerette = fullerette;
    }

    @SerializedName("anoPedido")
    @DatabaseField
    private int anoPedido;

    public int getAnoPedido() {
        return anoPedido;
    }

    public void setAnoPedido(int anoPedido) {
        this.anoPedido = anoPedido;
    }

    @SerializedName("camPedido")
    @DatabaseField
    private int camPedido;

    public int getCamPedido() {
        return camPedido;
    }

    public void setCamPedido(int camPedido) {
        this.camPedido = camPedido;
    }

    @SerializedName("marcaPedido")
    @DatabaseField
    private String marcaPedido;

    public String getMarcaPedido() {
        return marcaPedido;
    }

    public void setMarcaPedido(String marcaPedido) {
        this.marcaPedido = marcaPedido;
    }

    /**
     * The billed amount is a primitive float: a missing JSON value leaves 0.0, and only about
     * seven significant decimal digits are kept, so 123456.78 is stored as the nearest float,
     * 123456.78125.
     */
    @SerializedName("montoFacturadoPedido")
    @DatabaseField
    private float montoFacturadoPedido;

    public float getMontoFacturadoPedido() {
        return montoFacturadoPedido;
    }

    public void setMontoFacturadoPedido(float montoFacturadoPedido) {
        this.montoFacturadoPedido = montoFacturadoPedido;
    }

    @SerializedName("marcaPromocion")
    @DatabaseField
    private String marcaPromocion;

    public String getMarcaPromocion() {
        return marcaPromocion;
    }

    public void setMarcaPromocion(String marcaPromocion) {
        this.marcaPromocion = marcaPromocion;
    }

    /**
     * Generation and transmission date and time are plain ints with no conversion in this class,
     * so their format comes as is from the JSON, and absent values stay 0.
     */
    @SerializedName("fechaGeneracion")
    @DatabaseField
    private int fechaGeneracion;

    public int getFechaGeneracion() {
        return fechaGeneracion;
    }

    public void setFechaGeneracion(int fechaGeneracion) {
        this.fechaGeneracion = fechaGeneracion;
    }

    @SerializedName("horaGeneracion")
    @DatabaseField
    private int horaGeneracion;

    public int getHoraGeneracion() {
        return horaGeneracion;
    }

    public void setHoraGeneracion(int horaGeneracion) {
        this.horaGeneracion = horaGeneracion;
    }

    @SerializedName("fechaTransmision")
    @DatabaseField
    private int fechaTransmision;

    public int getFechaTransmision() {
        return fechaTransmision;
    }

    public void setFechaTransmision(int fechaTransmision) {
        this.fechaTransmision = fechaTransmision;
    }

    @SerializedName("horaTransmision")
    @DatabaseField
    private int horaTransmision;

    public int getHoraTransmision() {
        return horaTransmision;
    }

    public void setHoraTransmision(int horaTransmision) {
        this.horaTransmision = horaTransmision;
    }

    /**
     * entregado is persisted as BOOLEAN with default "0" like sincronizado, but unlike it carries
     * an explicit SerializedName key.
     */
    @SerializedName("entregado")
    @DatabaseField(defaultValue = "0", dataType = DataType.BOOLEAN)
    private boolean entregado;

    public boolean isEntregado() {
        return entregado;
    }

    public void setEntregado(boolean entregado) {
        this.entregado = entregado;
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }

    @SerializedName("nombre")
    @DatabaseField
    protected String nombre;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getMetaStencil() {
        return metaStencil;
    }

    /**
     * Output follows declaration order only loosely: nombre, entregado, sincronizado and
     * metaStencil are appended last, and string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "PedidoStencil{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", anoProcesos=" + anoProcesos +
                ", camProcesos=" + camProcesos +
                ", zona=" + zona +
                ", fullerette=" + fullerette +
                ", anoPedido=" + anoPedido +
                ", camPedido=" + camPedido +
                ", marcaPedido='" + marcaPedido + '\'' +
                ", montoFacturadoPedido=" + montoFacturadoPedido +
                ", marcaPromocion='" + marcaPromocion + '\'' +
                ", fechaGeneracion=" + fechaGeneracion +
                ", horaGeneracion=" + horaGeneracion +
                ", fechaTransmision=" + fechaTransmision +
                ", horaTransmision=" + horaTransmision +
                ", nombre='" + nombre + '\'' +
                ", entregado=" + entregado +
                ", sincronizado=" + sincronizado +
                ", metaStencil=" + metaStencil +
                '}';
    }
}
