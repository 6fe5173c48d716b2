/*
 * Holds one credit-note balance summary, read from JSON through the @SerializedName keys and
 * stored through ORMLite @DatabaseField columns. It has only getters, setters and toString, with
 * no logic of its own.
 */
package com.galsalia.oficinavirtual.dao;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class ResumenSaldoNotasCredito {

    @DatabaseField(generatedId = true)
    protected long _id;

    @DatabaseField
    protected String user;

    @SerializedName("NumeroFullerette")
    @DatabaseField
    protected int numeroFullerette;

    @SerializedName("CampanaVenta")
    @DatabaseField
    protected int campanaVenta;

    /**
     * saldo, importeNotas and diferencia are boxed and stay null when their keys are absent.
     * diferencia is stored as received, and nothing here computes it from saldo and importeNotas,
     * so the three values need not agree.
     */
    @SerializedName("Saldo")
    @DatabaseField
    protected Double saldo;

    @SerializedName("ImporteNotas")
    @DatabaseField
    protected Double importeNotas;

    @SerializedName("Diferencia")
    @DatabaseField
    protected Double diferencia;

    /**
     * This local flag has no JSON name. Its column default is 0, and the Java field starts false.
     */
    @DatabaseField(defaultValue = "0")
    protected boolean modificado;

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

    public int getNumeroFullerette() {
        return numeroFullerette;
    }

    public void setNumeroFullerette(int numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    public int getCampanaVenta() {
        return campanaVenta;
    }

    public void setCampanaVenta(int campanaVenta) {
        this.campanaVenta = campanaVenta;
    }

    public Double getSaldo() {
        return saldo;
    }

    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    public Double getImporteNotas() {
        return importeNotas;
    }

    public void setImporteNotas(Double importeNotas) {
        this.importeNotas = importeNotas;
    }

    public Double getDiferencia() {
        return diferencia;
    }

    public void setDiferencia(Double diferencia) {
        this.diferencia = diferencia;
    }

    public boolean isModificado() {
        return modificado;
    }

    public void setModificado(boolean modificado) {
        this.modificado = modificado;
    }

    @Override
    public String toString() {
        // Unset boxed amounts print as null, and user prints as user='null' when not set.
        return "ResumenSaldoNotasCredito{" +
                "_id=" + _id +
                ", user='" + user + '\'' +
                ", numeroFullerette=" + numeroFullerette +
                ", campanaVenta=" + campanaVenta +
                ", saldo=" + saldo +
                ", importeNotas=" + importeNotas +
                ", diferencia=" + diferencia +
                ", modificado=" + modificado +
                '}';
    }
}
