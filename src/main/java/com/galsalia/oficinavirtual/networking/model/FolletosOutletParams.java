/*
 * Request body for Gson that carries a campaign, a fiscal year and a zone as strings, set through
 * the setters or the public fields.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class FolletosOutletParams {
    public String campana;
    /**
     * The annotation fixes the JSON key to ano_fiscal even if the Gson instance is given a field
     * naming policy.
     */
    @SerializedName("ano_fiscal")
    public String ano_fiscal;
    public String zona;

    public String getCampana() {
        return campana;
    }

    public void setCampana(String campana) {
        this.campana = campana;
    }

    public String getAno_fiscal() {
        return ano_fiscal;
    }

    public void setAno_fiscal(String ano_fiscal) {
        this.ano_fiscal = ano_fiscal;
    }

    public String getZona() {
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }
}
