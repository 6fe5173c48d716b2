/*
 * Payment response whose descripcion object holds a single result string, read into the inner AUX
 * class.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class CobranzaResponse extends BaseRequestResponse {

    @SerializedName("descripcion")
    public  AUX descripcion;

    public AUX getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(AUX descripcion) {
        this.descripcion = descripcion;
    }

    public class AUX {
        /**
         * The JSON key is the capitalized Resultado, so this annotation is what binds it to the
         * lowercase field.
         */
        @SerializedName("Resultado")
        public String resultado;

        public String getResultado() {
            return resultado;
        }

        public void setResultado(String resultado) {
            this.resultado = resultado;
        }
    }


}
