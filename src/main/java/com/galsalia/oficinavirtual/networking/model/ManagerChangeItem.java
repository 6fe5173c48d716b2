/*
 * Represents one change item and serves two purposes: Gson maps it from capitalised JSON keys, and
 * ORMLite stores it as a row whose columns follow the Java field names. The JSON supplies the
 * change id, a reason code, the requested and the returned article (each with code, consecutive
 * and quantity), an origin code, a fullerette number and a zone. The getters and setters only pass
 * values through, with no checks.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class ManagerChangeItem {

    /**
     * ORMLite assigns this key on insert, apart from the server's cambioId. Unless the JSON has an
     * "_id" key, a parsed item holds 0 here until it is stored.
     */
    @DatabaseField(generatedId = true)
    private long _id;
    /**
     * No unique constraint is declared, so several rows may share one cambioId; only _id
     * identifies a row.
     */
    @SerializedName("CambioId")
    @DatabaseField
    private long cambioId;
    /**
     * Kept as a raw int code; if the key is missing, Gson leaves it at 0.
     */
    @SerializedName("MotivoDevolucion")
    @DatabaseField
    private int changeMotive;
    @SerializedName("ClaveArticuloSolicitado")
    @DatabaseField
    private String requestedArticleCode;
    /**
     * The requested side and the returned side each keep their own code, consecutive and quantity
     * fields, so nothing here ties the requested article to the returned one.
     */
    @SerializedName("ConsecutivoSolicitado")
    @DatabaseField
    private int requestConsecutive;
    @SerializedName("CantidadSolicitada")
    @DatabaseField
    private int requestedQuantity;
    @SerializedName("ClaveArticuloDevuelto")
    @DatabaseField
    private String returnedArticleCode;
    @SerializedName("ConsecutivoDevuelto")
    @DatabaseField
    private int returnedConsecutive;
    @SerializedName("CantidadDevuelta")
    @DatabaseField
    private int returnedQuantity;
    @SerializedName("CodigoOrigen")
    @DatabaseField
    private int originCode;
    @SerializedName("numeroFullerette")
    @DatabaseField
    private int numeroFullerette;

    /**
     * Zone is an int here, while the request parameter classes carry it as a String.
     */
    @SerializedName("zona")
    @DatabaseField
    private int zona;

    @DatabaseField
    private String user;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public long getCambioId() {
        return cambioId;
    }

    public void setCambioId(long cambioId) {
        this.cambioId = cambioId;
    }

    public int getChangeMotive() {
        return changeMotive;
    }

    public void setChangeMotive(int changeMotive) {
        this.changeMotive = changeMotive;
    }

    public String getRequestedArticleCode() {
        return requestedArticleCode;
    }

    public void setRequestedArticleCode(String requestedArticleCode) {
        this.requestedArticleCode = requestedArticleCode;
    }

    public int getRequestConsecutive() {
        return requestConsecutive;
    }

    public void setRequestConsecutive(int requestConsecutive) {
        this.requestConsecutive = requestConsecutive;
    }

    public int getRequestedQuantity() {
        return requestedQuantity;
    }

    public void setRequestedQuantity(int requestedQuantity) {
        this.requestedQuantity = requestedQuantity;
    }

    public String getReturnedArticleCode() {
        return returnedArticleCode;
    }

    public void setReturnedArticleCode(String returnedArticleCode) {
        this.returnedArticleCode = returnedArticleCode;
    }

    public int getReturnedConsecutive() {
        return returnedConsecutive;
    }

    public void setReturnedConsecutive(int returnedConsecutive) {
        this.returnedConsecutive = returnedConsecutive;
    }

    public int getReturnedQuantity() {
        return returnedQuantity;
    }

    public void setReturnedQuantity(int returnedQuantity) {
        this.returnedQuantity = returnedQuantity;
    }

    public int getOriginCode() {
        return originCode;
    }

    public void setOriginCode(int originCode) {
        this.originCode = originCode;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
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
}
