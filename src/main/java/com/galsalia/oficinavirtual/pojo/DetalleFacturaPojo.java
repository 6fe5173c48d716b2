/*
 * Holds a response that extends BaseRequestResponse. Its "descripcion" object splits
 * ResumenArticuloNotasCredito lists into a "devueltos" part and a "noDevueltos" part and adds a
 * "Saldo" text, next to the numero_fullerette, campana and ano_fiscal numbers. The nested classes
 * mirror the JSON one level each: DetalleFacturaPojo holds a TiposCambios, which holds a Devueltos
 * and a NoDevueltos, and each of those holds a list. A payload such as
 * {"descripcion":{"devueltos":{"resumenArticuloNotasCredito":[...]},"Saldo":"..."}} fills this
 * tree. Keys missing from it leave their fields null or 0.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.ResumenArticuloNotasCredito;
import com.galsalia.oficinavirtual.networking.model.BaseRequestResponse;

import java.util.List;

public class DetalleFacturaPojo extends BaseRequestResponse {
    /**
     * Nested object. getDescripcion returns null when the key is missing, so callers walking down
     * to the lists must null-check each level.
     */
    @SerializedName("descripcion")
    private TiposCambios descripcion ;
    /**
     * Primitive int, so a missing key reads as 0 rather than null; the same holds for campana and
     * ano_fiscal.
     */
    @SerializedName("numero_fullerette")
    private int numero_fullerette;
    @SerializedName("campana")
    private int campana;
    @SerializedName("ano_fiscal")
    private int ano_fiscal;

    public TiposCambios getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(TiposCambios descripcion) {
        this.descripcion = descripcion;
    }

    public int getNumero_fullerette() {
        return numero_fullerette;
    }

    public void setNumero_fullerette(int numero_fullerette) {
        this.numero_fullerette = numero_fullerette;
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

    @Override
    public String toString() {
        return "DetalleFacturaPojo{" +
                "descripcion=" + descripcion +
                ", numero_fullerette=" + numero_fullerette +
                ", campana=" + campana +
                ", ano_fiscal=" + ano_fiscal +
                '}';
    }


    /**
     * Non-static inner class, so Java code that creates one needs an enclosing instance, as in
     * factura.new TiposCambios().
     */
    public class TiposCambios {
        @SerializedName("devueltos")
        private Devueltos devueltos;
        @SerializedName("noDevueltos")
        private NoDevueltos noDevueltos;
        /**
         * Kept as the raw JSON string; no number parsing happens here.
         */
        @SerializedName("Saldo")
        private String Saldo;

        public Devueltos getDevueltos() {
            return devueltos;
        }

        public void setDevueltos(Devueltos devueltos) {
            this.devueltos = devueltos;
        }

        public NoDevueltos getNoDevueltos() {
            return noDevueltos;
        }

        public void setNoDevueltos(NoDevueltos noDevueltos) {
            this.noDevueltos = noDevueltos;
        }

        public String getSaldo() {
            return Saldo;
        }

        public void setSaldo(String saldo) {
            Saldo = saldo;
        }
    }


    /**
     * Devueltos and NoDevueltos have the same shape and the same inner key. Only the enclosing
     * key, "devueltos" or "noDevueltos", tells the two lists apart.
     */
    public class Devueltos{
        @SerializedName("resumenArticuloNotasCredito")
        private List<ResumenArticuloNotasCredito> ResumenArticuloNotasCredito;

        public List<ResumenArticuloNotasCredito> getResumenArticuloNotasCredito() {
            return ResumenArticuloNotasCredito;
        }

        public void setResumenArticuloNotasCredito(List<ResumenArticuloNotasCredito> resumenArticuloNotasCredito) {
            ResumenArticuloNotasCredito = resumenArticuloNotasCredito;
        }
    }

    public class NoDevueltos{
        @SerializedName("resumenArticuloNotasCredito")
        private List<ResumenArticuloNotasCredito> ResumenArticuloNotasCredito;

        public List<ResumenArticuloNotasCredito> getResumenArticuloNotasCredito() {
            return ResumenArticuloNotasCredito;
        }

        public void setResumenArticuloNotasCredito(List<ResumenArticuloNotasCredito> resumenArticuloNotasCredito) {
            ResumenArticuloNotasCredito = resumenArticuloNotasCredito;
        }
    }
}
