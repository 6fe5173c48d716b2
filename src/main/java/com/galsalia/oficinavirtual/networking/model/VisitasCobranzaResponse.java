/*
 * Response wrapper that maps the JSON descripcion array to a list of CobranzaSaldo; the class
 * offers no setter, so the list is populated only through Gson deserialization.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.CobranzaSaldo;

import java.util.ArrayList;

public class VisitasCobranzaResponse extends BaseRequestResponse {

    @SerializedName("descripcion")
    private ArrayList<CobranzaSaldo> descripcion;

    public VisitasCobranzaResponse(){

    }

    public ArrayList<CobranzaSaldo> getDescripcion() {
        return descripcion;
    }
}
