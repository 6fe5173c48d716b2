/*
 * Request body carrying only a zone string, set through setZona or the public field.
 */
package com.galsalia.oficinavirtual.networking.model;

public class FullerettesActivasParams {
    public String zona;

    public void setZona(String zona) {
        this.zona = zona;
    }
}
