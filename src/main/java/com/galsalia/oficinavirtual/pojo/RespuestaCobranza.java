/*
 * Holds one boolean resultado, which is false unless set to true.
 */
package com.galsalia.oficinavirtual.pojo;

public class RespuestaCobranza  {

    protected boolean resultado;

    public boolean isResultado() {
        return resultado;
    }

    public void setResultado(boolean resultado) {
        this.resultado = resultado;
    }

}
