/*
 * Address-photo upload response whose descripcion object is read into a nested object holding the
 * stored URL, the fullerette number and a type.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class CargaFotoDomiciliosResponse extends BaseRequestResponse {

    private RespDireccionCoordinadoraDTO descripcion;

    public RespDireccionCoordinadoraDTO getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(RespDireccionCoordinadoraDTO descripcion) {
        this.descripcion = descripcion;
    }

    @Override
    public String toString() {
        // The nested class has no toString of its own, so it prints as its class name and hash.
        return "CargaFotoDomiciliosResponse{" +
                "descripcion=" + descripcion +
                '}';
    }

    /**
     * Its tipo key lives inside the descripcion object, so it is separate from the tipo status
     * inherited by the outer response.
     */
    public class RespDireccionCoordinadoraDTO {

        @SerializedName("url")
        private String url;
        @SerializedName("numeroFullerette")
        private int numeroFullerette;
        @SerializedName("tipo")
        private int tipo;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getNumeroFullerette() {
            return numeroFullerette;
        }

        public void setNumeroFullerette(int numeroFullerette) {
            this.numeroFullerette = numeroFullerette;
        }

        public int getTipo() {
            return tipo;
        }

        public void setTipo(int tipo) {
            this.tipo = tipo;
        }
    }
}
